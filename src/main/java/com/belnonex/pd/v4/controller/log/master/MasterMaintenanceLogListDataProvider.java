/*
 * Provides master maintenance log list data by creating a MasterMaintenanceLogListController. The
 * base AbstractListDataProvider requests it via createListController.
 */
package com.belnonex.pd.v4.controller.log.master;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * マスター保守ログ一覧DataProvider
 */

public class MasterMaintenanceLogListDataProvider
        extends AbstractListDataProvider<MasterMaintenanceLogListBean, Void, MasterMaintenanceLogListController> {

    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param argSearchArgs SearchArgs
     */
    public MasterMaintenanceLogListDataProvider(final SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }

    /** ListController生成 */
    @Override
    protected final MasterMaintenanceLogListController createListController() {
        // Passes this provider's search arguments to the new controller, so both use the same
        // search conditions.
        return new MasterMaintenanceLogListController(this.getSearchArgs());
    }
}
