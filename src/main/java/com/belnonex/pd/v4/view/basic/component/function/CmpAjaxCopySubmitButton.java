/*
 * Ajax submit component with three constructors that pass the Wicket id, an optional form and an
 * optional submit listener unchanged to the shared submit base; it adds no behaviour of its own.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * コピーＳＵＢＭＩＴ
 * 
 */
public class CmpAjaxCopySubmitButton extends CmpAbstractAjaxSubmitFunction {

	private static final long serialVersionUID = 1L;

	public CmpAjaxCopySubmitButton(String argId) {
		super(argId);
	}

	public CmpAjaxCopySubmitButton(String argId, Form<?> argForm) {
		super(argId, argForm);
	}

	public CmpAjaxCopySubmitButton(String argId, Form<?> argForm, 
						CmpIAjaxSubmitListener argSubmitListener) {
		super(argId, argForm, argSubmitListener);
	}

}
