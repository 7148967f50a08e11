/*
 * Ajax link component whose two constructors pass the Wicket id and optional link listener to the
 * link base; its click hook is overridden empty.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * 削除リンク
 * 
 */
public class CmpAjaxDeleteLinkButton extends CmpAbstractAjaxLinkFunction {
	private static final long serialVersionUID = 1L;

	public CmpAjaxDeleteLinkButton(String argId) {
		super(argId);
	}
	public CmpAjaxDeleteLinkButton(String argId, CmpIAjaxLinkListener argLinkListener) {
		super(argId, argLinkListener);
	}
	
	/**
	 * Empty override of the base click hook, so clicking this link runs no code of its own.
	 */
	@Override
	protected void onClick(AjaxRequestTarget target) {
	}

}
