/*
 * Ajax link component whose constructors forward the Wicket id and optional link listener to the
 * link base; its click hook is overridden with an empty body.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * ドキュメント属性リンク　ＳＵＢＭＩＴ
 * 
 */
public class CmpAjaxDocumentInfoLinkButton extends CmpAbstractAjaxLinkFunction {

	private static final long serialVersionUID = 1L;
	
	public CmpAjaxDocumentInfoLinkButton(String argId) {
		super(argId);
	}

	public CmpAjaxDocumentInfoLinkButton(String argId, CmpIAjaxLinkListener argLinkListener ) {
		super(argId, argLinkListener);
	}
	
	@Override
	protected void onClick(AjaxRequestTarget target) {
	}

}
