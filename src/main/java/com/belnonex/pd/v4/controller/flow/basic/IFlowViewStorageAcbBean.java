package com.belnonex.pd.v4.controller.flow.basic;

/**
 * 格納設定の業務箱<br>
 *
 */
public interface IFlowViewStorageAcbBean extends IFlowViewAcbBean {

    /**
     * 格納設定関連設定結果を取得する。<br>
     *
     * @return 格納設定関連設定結果
     */
    public abstract IFlowViewStorageCopyRelationDetailBean getCopyRelationBean();
}
