/*
 * An Ajax link function, built with or without a CmpIAjaxLinkListener, whose onClick override does
 * nothing itself.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 *  実行リンク.
 */
public class CmpAjaxExecuteLinkButton extends CmpAbstractAjaxLinkFunction {
    private static final long serialVersionUID = 1L;
    public CmpAjaxExecuteLinkButton(final String id) {
        super(id);
    }
    /**
     * The listener is handed to the superclass unchanged.
     */
    public CmpAjaxExecuteLinkButton(final String id, final CmpIAjaxLinkListener argLinkListener) {
        super(id, argLinkListener);
    }
    @Override
    protected void onClick(final AjaxRequestTarget target) {
    }
}
