/*
 * Supplies list data for the document-transfer master screen by keeping the search arguments and,
 * when the base class asks, building a FlowMasterListController from them.
 */
package com.belnonex.pd.v4.controller.flow.flowmaster;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * 文書管理システム 文書転送マスタ一覧 データプロバイダ
 */
public class FlowMasterListDataProvider extends AbstractListDataProvider<FlowMasterListBean, Void, FlowMasterListController> {

    /**
     * 直列化ID
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ
     * @param argSearchArgs 検索引数
     */
    public FlowMasterListDataProvider(SearchArgs argSearchArgs) {
        super(argSearchArgs);
    }

    /**
     * 文書転送マスタ一覧 コントローラの作成
     */
    @Override
    protected final FlowMasterListController createListController() {
        // Each call creates a fresh controller from the stored search arguments.
        return new FlowMasterListController(getSearchArgs());
    }
}
