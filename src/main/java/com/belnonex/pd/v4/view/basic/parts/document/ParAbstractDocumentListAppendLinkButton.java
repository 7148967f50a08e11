/*
 * Abstract append button for a detail list whose selection dialog is a document selection modal
 * window. It plugs the document-specific window into the generic
 * ParAbstractDetailListAppendLinkButton. Subclasses only choose the selection mode the window is
 * opened with.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper;
import com.belnonex.pd.v4.controller.basic.AbstractReasonBean;
import com.belnonex.pd.v4.view.basic.parts.basic.ParAbstractDetailListAppendLinkButton;
import com.belnonex.pd.v4.view.internal.sel.AbstractSelectModalWindow;
import com.belnonex.pd.v4.view.internal.sel.ISelectModalWindowListener;
import com.belnonex.pd.v4.view.internal.sel.document.EnumSelectDocumentSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.document.SelectDocumentInOut;
import com.belnonex.pd.v4.view.internal.sel.document.SelectDocumentModalWindow;

import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.Model;

/**
 * documentʾ٤ɲäܥ<br>
 * 
 * @param <T>
 *            ControllerHelperReason
 * @param <H>
 *            ControllerHelper
 */
public abstract class ParAbstractDocumentListAppendLinkButton<T extends AbstractReasonBean<T>, H extends AbstractDetailListControllerHelper<T, ?, ?>>
        extends ParAbstractDetailListAppendLinkButton<SelectDocumentInOut.Output, SelectDocumentInOut, SelectDocumentModalWindow, T, H> {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;

    /**
     * The form is passed straight to the generic append button.
     */
    public ParAbstractDocumentListAppendLinkButton(String id, Form<?> form) {
        super(id, form);
    }

    /**
     * SelectionMode<br>
     * 
     * @return SelectionMode
     */
    protected abstract EnumSelectDocumentSelectionMode getSelectionMode();

    @Override
    protected final AbstractSelectModalWindow<SelectDocumentInOut> createSelectModalWindow(String id,
            ISelectModalWindowListener<SelectDocumentInOut> listener) {
        // A new SelectDocumentInOut is created from getSelectionMode each time the window is
        // built, so the mode is read at that moment. The listener supplied by the superclass is
        // handed on unchanged.
        return new SelectDocumentModalWindow(id, new Model<SelectDocumentInOut>(SelectDocumentInOut.create(getSelectionMode())), listener);
    }
}
