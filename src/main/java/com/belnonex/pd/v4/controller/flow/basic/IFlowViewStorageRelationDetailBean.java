package com.belnonex.pd.v4.controller.flow.basic;

import com.belnonex.pd.v4.controller.basic.value.ValueString;

import org.apache.wicket.IClusterable;

/**
 * 格納設定の関連付け結果Beanインターフェース<br>
 *
 */
public interface IFlowViewStorageRelationDetailBean extends IClusterable {

    /**
     * 文書名項目の値を取得する。
     * @return 文書名
     */
    public abstract ValueString getComNamm();
}
