/*
 * Text field that renders as a password input by overriding the input type reported by its parent
 * CmpRawTextField.
 */
package com.belnonex.pd.v4.view.basic.component.text;

import com.belnonex.pd.v4.controller.basic.value.IValue;

import org.apache.wicket.model.IModel;

/**
 * パスワード入力欄のコンポーネント
 *
 */
// TODO delete
public class CmpPasswordTextField extends CmpRawTextField<IValue> {

	private static final long serialVersionUID = 1L;

	/**
	 * @see com.belnonex.pd.v4.view.basic.component.text.CmpRawTextField#CmpRawTextField(String, IModel)
	 */
	public CmpPasswordTextField(String id, IModel<IValue> model) {
		super(id, model);
	}

	/**
	 * テキストフィールドのInputタイプを返します。<br>
	 * 本クラスでは、「password」
	 *
	 * @return Inputタイプ
	 */
	protected final String getInputType() {
		// Replaces the type that the parent would otherwise report.
		return "password";
	}

}
