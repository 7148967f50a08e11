package com.belnonex.pd.v4.view.basic.component.repeater.table;

import org.apache.wicket.IClusterable;

/**
 * カラムデータ列の表示可／否が設定可能な「CmpDataTable」用カラムインターフェース。 <br>
 *
 *
 */
public interface CmpIHideColumn extends IClusterable {

    /**
     * 列を非表示にするか判定する。
     *
     * @return 非表示にする場合true
     */
    boolean isHide();
}
