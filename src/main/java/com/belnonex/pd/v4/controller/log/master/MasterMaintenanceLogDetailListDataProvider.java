/*
 * Feeds the master maintenance log detail list by creating a
 * MasterMaintenanceLogDetailListController. AbstractListDataProvider asks for that controller
 * through createListController.
 */
package com.belnonex.pd.v4.controller.log.master;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * マスター保守ログ明細集計マスター一覧DataProvider
 */

public class MasterMaintenanceLogDetailListDataProvider extends
        AbstractListDataProvider<MasterMaintenanceLogDetailListBean, Void, MasterMaintenanceLogDetailListController> {

    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param argSearchArgs SearchArgs
     */
    public MasterMaintenanceLogDetailListDataProvider(final SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }

    /** ListController生成 */
    @Override
    protected final MasterMaintenanceLogDetailListController createListController() {
        // The new controller receives the search arguments held by this provider, so provider and
        // controller share one set of search conditions.
        return new MasterMaintenanceLogDetailListController(this.getSearchArgs());
    }

}
