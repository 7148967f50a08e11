/*
 * Ajax submit component with no state or overrides; each constructor hands the Wicket id and the
 * given form and submit listener, if any, directly to the submit base.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 削除ＳＵＢＭＩＴ
 * 
 */
public class CmpAjaxDeleteSubmitButton extends CmpAbstractAjaxSubmitFunction {

	private static final long serialVersionUID = 1L;

	public CmpAjaxDeleteSubmitButton(String argId) {
		super(argId);
	}

	public CmpAjaxDeleteSubmitButton(String argId, Form<?> argForm) {
		super(argId, argForm);
	}

	public CmpAjaxDeleteSubmitButton(String argId, Form<?> argForm, 
						CmpIAjaxSubmitListener argSubmitListener) {
		super(argId, argForm, argSubmitListener);
	}

}
