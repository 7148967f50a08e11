package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 起動確認ＳＵＢＭＩＴ
 * 
 */
public class CmpAjaxConfirmStartSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {
	/** SERIAL VERSION UID */
	private static final long serialVersionUID = 1L;

	/**
	 * 起動確認ＳＵＢＭＩＴ作成します。
	 * 
	 * @param argId WICKET　ＩＤ
	 */
	public CmpAjaxConfirmStartSubmitButton(String argId) {
		// These shorter forms pass a null form and a null message key. No fixed key is applied.
		super(argId, null, null);
	}

	/**
	 * 起動確認ＳＵＢＭＩＴ作成します。
	 * 
	 * @param argId WICKET　ＩＤ
	 * @param argForm Ａｊａｘ　ＳＵＢＭＩＴ　フォーム
	 */
	public CmpAjaxConfirmStartSubmitButton(String argId,
			Form<?> argForm) {
		super(argId, argForm, null);
	}

	/**
	 * 起動確認ＳＵＢＭＩＴ作成します。
	 * 
	 * @param argId WICKET　ＩＤ
	 * @param argForm Ａｊａｘ　ＳＵＢＭＩＴ　フォーム
	 * @param argKey 確認メッセージキー
	 */
	public CmpAjaxConfirmStartSubmitButton(String argId, 
			Form<?> argForm, String argKey) {
		// Callers choose the confirmation message key here.
		super(argId, argForm, argKey);
	}

	/**
	 * 起動確認ＳＵＢＭＩＴ作成します。
	 * 
	 * @param argId WICKET　ＩＤ
	 * @param argForm Ａｊａｘ　ＳＵＢＭＩＴ　フォーム
	 * @param argKey 確認メッセージキー
	 * @param argParameters パラメータ配列
	 */
	public CmpAjaxConfirmStartSubmitButton(String argId, 
			Form<?> argForm, String argKey, Object[] argParameters) {
		// The parameter array is handed on together with the message key.
		super(argId, argForm, argKey, argParameters);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxConfirmSubmitFunction#createAjaxSubmitFunction(java.lang.String, org.apache.wicket.markup.html.form.Form, com.belnonex.pd.v4.view.basic.component.function.CmpIAjaxSubmitListener)
	 */
	@Override
	protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String argId, Form<?> argForm,
			CmpIAjaxSubmitListener argListener) {
		
		// The wrapped action is CmpAjaxStartServiceSubmitButton, whose name does not mirror this
		// class's name. This factory is final.
		return new CmpAjaxStartServiceSubmitButton(argId, argForm, argListener);
	}
}
