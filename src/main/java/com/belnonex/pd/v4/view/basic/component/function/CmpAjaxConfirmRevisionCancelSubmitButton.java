package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 改訂取消確認ＳＵＢＭＩＴ
 * 
 */
public class CmpAjaxConfirmRevisionCancelSubmitButton extends CmpAbstractAjaxConfirmSubmitFunction {
	/** SERIAL VERSION UID */
	private static final long serialVersionUID = 1L;

	/**
	 * 改訂取消確認ＳＵＢＭＩＴ作成します。
	 * 
	 * @param argId WICKET　ＩＤ
	 */
	public CmpAjaxConfirmRevisionCancelSubmitButton(String argId) {
		// A null form is passed on. The confirmation key is fixed to APP240-Q in both
		// constructors, and callers cannot choose their own.
		super(argId, null, "APP240-Q");
	}

	/**
	 * 改訂取消確認ＳＵＢＭＩＴ作成します。
	 * 
	 * @param argId WICKET　ＩＤ
	 * @param argForm Ａｊａｘ　ＳＵＢＭＩＴ　フォーム
	 */
	public CmpAjaxConfirmRevisionCancelSubmitButton(String argId,
			Form<?> argForm) {
		super(argId, argForm, "APP240-Q");
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxConfirmSubmitFunction#createAjaxSubmitFunction(java.lang.String, org.apache.wicket.markup.html.form.Form, com.belnonex.pd.v4.view.basic.component.function.CmpIAjaxSubmitListener)
	 */
	@Override
	protected final CmpAbstractAjaxSubmitFunction createAjaxSubmitFunction(String argId, Form<?> argForm,
			CmpIAjaxSubmitListener argListener) {
		
		// This factory is final, so the confirmed action is always a
		// CmpAjaxRevisionCancelSubmitButton built with the same form and listener.
		return new CmpAjaxRevisionCancelSubmitButton(argId, argForm, argListener);
	}
}
