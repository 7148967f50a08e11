package com.belnonex.pd.v4.controller.flow.basic;

import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * 格納設定関連・コピー結果のインターフェース<br>
 *
 */
public interface IFlowViewStorageCopyRelationDetailBean extends IClusterable {

    /**
     * コピー設定において複写された結果のリストを返す。
     * @return コピー設定において複写された結果のリスト
     */
    public abstract List<IFlowViewStorageCopyDetailBean> getViewCopyList();

    /**
     * 関連設定において関連付けられた文書のリストを返す。
     * @return 関連設定において関連付けられた文書のリスト
     */
    public abstract List<IFlowViewStorageRelationDetailBean> getViewRelationList();

}
