/*
 * Ajax submit component with no overrides or fields; its three constructors pass the Wicket id
 * and, when supplied, the form and submit listener unchanged to the shared submit base.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * データ選択ＳＵＢＭＩＴ
 * 
 */
public class CmpAjaxDataSelectSubmitButton extends CmpAbstractAjaxSubmitFunction {

	private static final long serialVersionUID = 1L;

	public CmpAjaxDataSelectSubmitButton(String argId) {
		super(argId);
	}

	public CmpAjaxDataSelectSubmitButton(String argId, Form<?> argForm) {
		super(argId, argForm);
	}

	public CmpAjaxDataSelectSubmitButton(String argId, Form<?> argForm, 
						CmpIAjaxSubmitListener argSubmitListener) {
		super(argId, argForm, argSubmitListener);
	}
}
