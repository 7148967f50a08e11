package com.belnonex.pd.v4.view.basic.component.validator;

import com.belnonex.pd.v4.controller.basic.value.IValue;

import org.apache.wicket.IClusterable;

/**
 * 検証される値のインターフェース。
 * 
 * 検証するコンポーネントによって実装すること。
 */
public interface CmpIValueValidatable extends IClusterable {

    /**
     * 検証される値を取得する。
     * 
     * @return 値
     */
    public IValue getValidateValue();

}
