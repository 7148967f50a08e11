package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 改訂確認ＳＵＢＭＩＴ
 * 
 */
public class CmpAjaxConfirmRevisionSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {
	/** SERIAL VERSION UID */
	private static final long serialVersionUID = 1L;

	/**
	 * 改訂確認ＳＵＢＭＩＴ作成します。
	 * 
	 * @param argId WICKET　ＩＤ
	 */
	public CmpAjaxConfirmRevisionSubmitButton(String argId) {
		// A null form is passed on. The confirmation key is fixed to APP030-Q in both
		// constructors, and callers cannot override it.
		super(argId, null, "APP030-Q");
	}

	/**
	 * 改訂確認ＳＵＢＭＩＴ作成します。
	 * 
	 * @param argId WICKET　ＩＤ
	 * @param argForm Ａｊａｘ　ＳＵＢＭＩＴ　フォーム
	 */
	public CmpAjaxConfirmRevisionSubmitButton(String argId,
			Form<?> argForm) {
		super(argId, argForm, "APP030-Q");
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxConfirmSubmitFunction#createAjaxSubmitFunction(java.lang.String, org.apache.wicket.markup.html.form.Form, com.belnonex.pd.v4.view.basic.component.function.CmpIAjaxSubmitListener)
	 */
	@Override
	protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String argId, Form<?> argForm,
			CmpIAjaxSubmitListener argListener) {
		
		// This factory is final, so the confirmed action is always a CmpAjaxRevisionSubmitButton
		// built with the same form and listener.
		return new CmpAjaxRevisionSubmitButton(argId, argForm, argListener);
	}
}
