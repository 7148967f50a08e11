/*
 * Ajax submit component, used as an icon button, whose three constructors pass the Wicket id,
 * optional form and optional submit listener unchanged to the submit base.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 削除ＳＵＢＭＩＴアイコンボタン
 * 
 */
public class CmpAjaxDeleteSubmitIconButton extends CmpAbstractAjaxSubmitFunction {

	private static final long serialVersionUID = 1L;

	public CmpAjaxDeleteSubmitIconButton(String argId) {
		super(argId);
	}

	public CmpAjaxDeleteSubmitIconButton(String argId, Form<?> argForm) {
		super(argId, argForm);
	}

	public CmpAjaxDeleteSubmitIconButton(String argId, Form<?> argForm, 
						CmpIAjaxSubmitListener argSubmitListener) {
		super(argId, argForm, argSubmitListener);
	}

}
