package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * ＳＡＶＥ確認ＳＵＢＭＩＴ
 * 
 */
public class CmpAjaxConfirmSaveSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {
	/** SERIAL VERSION UID */
	private static final long serialVersionUID = 1L;

	/**
	 * ＳＡＶＥ確認ＳＵＢＭＩＴ作成します。
	 * 
	 * @param argId WICKET　ＩＤ
	 */
	public CmpAjaxConfirmSaveSubmitButton(String argId) {
		// Unlike the revision buttons, these shorter forms pass a null message key, not a fixed
		// one.
		super(argId, null, null);
	}

	/**
	 * ＳＡＶＥ確認ＳＵＢＭＩＴ作成します。
	 * 
	 * @param argId WICKET　ＩＤ
	 * @param argForm Ａｊａｘ　ＳＵＢＭＩＴ　フォーム
	 */
	public CmpAjaxConfirmSaveSubmitButton(String argId,
			Form<?> argForm) {
		super(argId, argForm, null);
	}

	/**
	 * ＳＡＶＥ確認ＳＵＢＭＩＴ作成します。
	 * 
	 * @param argId WICKET　ＩＤ
	 * @param argForm Ａｊａｘ　ＳＵＢＭＩＴ　フォーム
	 * @param argKey 確認メッセージキー
	 */
	public CmpAjaxConfirmSaveSubmitButton(String argId, 
			Form<?> argForm, String argKey) {
		// Callers choose the confirmation message key here.
		super(argId, argForm, argKey);
	}

	/**
	 * ＳＡＶＥ確認ＳＵＢＭＩＴ作成します。
	 * 
	 * @param argId WICKET　ＩＤ
	 * @param argForm Ａｊａｘ　ＳＵＢＭＩＴ　フォーム
	 * @param argKey 確認メッセージキー
	 * @param argParameters パラメータ配列
	 */
	public CmpAjaxConfirmSaveSubmitButton(String argId, 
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
		
		// This factory is final. The confirmed action is always a CmpAjaxSaveSubmitButton built
		// with the given form and listener.
		return new CmpAjaxSaveSubmitButton(argId, argForm, argListener);
	}
}
