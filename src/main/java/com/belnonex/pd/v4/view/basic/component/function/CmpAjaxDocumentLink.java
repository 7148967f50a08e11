/*
 * Ajax link that shows a given name: the constructors pass the id and listener to the link base
 * and add a "documentName" label holding the name.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * ドキュメント名　リンク
 * 
 */
public class CmpAjaxDocumentLink extends CmpAbstractAjaxLinkFunction {
	private static final long serialVersionUID = 1L;
	
	public CmpAjaxDocumentLink(String argId, String argName) {
		// Delegates with a null listener.
		this(argId, argName, null);
	}
	
	public CmpAjaxDocumentLink(String argId, String argName, CmpIAjaxLinkListener argAjaxLinkListener) {
		super(argId, argAjaxLinkListener);
		
		// The label is attached to the inner link, so the markup must declare a "documentName"
		// child inside that link.
		getExtAbstractAjaxLink().add(new ExtLabel("documentName", argName));
	}
	
	@Override
	protected void onClick(AjaxRequestTarget target) {
	}

}
