/*
 * An Ajax link function whose inner link shows the given name as its 'documentName' label; its own
 * onClick runs no code.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 *  子フローリンク.
 */
public class CmpAjaxDocumentSubFlowLink extends CmpAbstractAjaxLinkFunction {
    private static final long serialVersionUID = 1L;
    public CmpAjaxDocumentSubFlowLink(final String argId, final String argName) {
        // Delegates with a null listener, so the superclass receives no CmpIAjaxLinkListener.
        this(argId, argName, null);
    }
    public CmpAjaxDocumentSubFlowLink(final String argId, final String argName, final CmpIAjaxLinkListener argAjaxLinkListener) {
        super(argId, argAjaxLinkListener);
        getExtAbstractAjaxLink().add(new ExtLabel("documentName", argName));
    }
    @Override
    protected void onClick(final AjaxRequestTarget target) {
    }
}
