package com.belnonex.pd.v4.view.basic.component.form;

import com.belnonex.pd.v4.controller.basic.value.ValueString;

import org.apache.wicket.IClusterable;

/**
 * ログメモを保持するインターフェースです。<br>
 */
public interface IReasonHolder extends IClusterable {

    /**
     * ログメモを取得する。<br>
     * 
     * @return 変更理由。
     */
    public ValueString getLogMemo();
}
