/*
 * Data provider for the organization master B list whose only own job is building a
 * SelectFlowMasterAcbListController from the SearchArgs kept by its base class.
 */
package com.belnonex.pd.v4.controller.flowmasteracb;

import com.belnonex.pd.v4.controller.basic.AbstractListDataProvider;
import com.belnonex.pd.v4.model.args.SearchArgs;

/**
 * Flowisu審査システム用組織マスタB一覧データプロバイダ
 */
public class SelectFlowMasterAcbListDataProvider
    extends AbstractListDataProvider<SelectFlowMasterAcbListBean, Void, SelectFlowMasterAcbListController>
{
    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * DataProvider用のコンストラクタ
     * @param argSearchArgs 検索条件
     */
    public SelectFlowMasterAcbListDataProvider(SearchArgs argSearchArgs)
    {
        super(argSearchArgs);
    }

    /**
     * 一覧アクセスに利用するControllerを生成します
     * @return AbstractListController
     */
    @Override
    protected final SelectFlowMasterAcbListController createListController()
    {
        // A new controller is created on each call and fed the search arguments the base stored in
        // the constructor.
        return new SelectFlowMasterAcbListController(super.getSearchArgs());
    }

}
