package com.belnonex.pd.v4.controller.flow.basic;

import com.belnonex.pd.v4.controller.basic.value.ValueString;

import org.apache.wicket.IClusterable;

/**
 * アクションプロパティBeanインターフェース<br>
 * AbstractFlowActBean#getPropertyBeanより取り出せます。<br>
 *
 */
public interface IFlowViewActPropertyBean extends IClusterable {

    /**
     * フロー番号項目の値を取得する。
     * @return フローコード
     */
    public abstract ValueString getFlwCode();

    /**
     * 業務箱番号項目の値を取得する。
     * @return 業務箱番号
     */
    public abstract ValueString getAcbNumb();

    /**
     *  アクション番号(※RSTMN214) 内部処理用 項目の値を取得する。
     * @return  アクション番号(※RSTMN214) 内部処理用
     */
    public abstract ValueString getActNumb();
}
