/*
 * Ajax submit component whose constructors forward the Wicket id, optional form and optional
 * submit listener to the shared submit base without any override or extra state.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 作成ＳＵＢＭＩＴ
 * 
 */
public class CmpAjaxCreateSubmit extends CmpAbstractAjaxSubmitFunction {

	private static final long serialVersionUID = 1L;

	public CmpAjaxCreateSubmit(String argId) {
		super(argId);
	}

	public CmpAjaxCreateSubmit(String argId, Form<?> argForm) {
		super(argId, argForm);
	}

	public CmpAjaxCreateSubmit(String argId, Form<?> argForm, 
						CmpIAjaxSubmitListener argSubmitListener) {
		super(argId, argForm, argSubmitListener);
	}

}
