/*
 * Supplies disk usage log list data by building a DiskUsageLogListController. The base
 * AbstractListDataProvider requests it through createListController.
 */
package com.belnonex.pd.v4.controller.log.diskusagelog;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * ディスク使用率ログ一覧DataProvider
 */

public class DiskUsageLogListDataProvider
        extends AbstractListDataProvider<DiskUsageLogListBean, Void, DiskUsageLogListController> {

    /** SerialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param argSearchArgs SearchArgs
     */
    public DiskUsageLogListDataProvider(final SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }

    /** ListController生成 */
    @Override
    protected final DiskUsageLogListController createListController() {
        // The controller is given this provider's own search arguments, so both work from the same
        // search conditions.
        return new DiskUsageLogListController(this.getSearchArgs());
    }
}
