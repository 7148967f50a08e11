/*
 * Ajax submit component that only forwards its Wicket id, optional form and optional submit
 * listener to the shared submit base, adding no state or overrides.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 削除ＳＵＢＭＩＴ
 * 
 */
public class CmpAjaxDeleteSubmit extends CmpAbstractAjaxSubmitFunction {

	private static final long serialVersionUID = 1L;

	public CmpAjaxDeleteSubmit(String argId) {
		super(argId);
	}

	public CmpAjaxDeleteSubmit(String argId, Form<?> argForm) {
		super(argId, argForm);
	}

	public CmpAjaxDeleteSubmit(String argId, Form<?> argForm, 
						CmpIAjaxSubmitListener argSubmitListener) {
		super(argId, argForm, argSubmitListener);
	}
}
