/*
 * Abstract hidden field paired with a display label, filled by picking one document from a
 * selection dialog. It adds a document-select button whose callbacks write the chosen document
 * code into the hidden model and its name into the label value, after a subclass validation hook.
 * A clear button, offered only for nullable fields that hold a value, empties both. Every callback
 * ends by adding the label and label-target components to the Ajax response so the page redraws
 * them.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxDocumentSelectLinkButton;
import com.belnonex.pd.v4.view.basic.component.hidden.CmpFeedbackHiddenField;
import com.belnonex.pd.v4.view.internal.sel.document.SelectDocumentInOut;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * documentʥơ֥뤫Τ̶̩interfaceƤ<br>
 * 1ؤ̶に̤Ǿ<br>
 * ɽΥ٥ͤʸ<br>
 * ΥͤȤƤΥƥ֤줿ࡼɳƤ<br>
 * 
 * @see SelectDocumentInOut
 */
public abstract class ParAbstractDocumentSelectHiddenField extends CmpFeedbackHiddenField {

    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    /** component id */
    private static final String COMPONENT_ID_BUTTON = "button";

    /**
     * 
     * @param id
     *            id
     * @param labelModel
     *            ɽͭlabel component̥
     */
    public ParAbstractDocumentSelectHiddenField(String id, IModel<IValue> labelModel) {
        super(id, labelModel);
        // init runs after super in both constructors, so the button is added once the label and
        // hidden models are in place.
        init();
    }

    /**
     * 
     * @param id
     *            id
     * @param labelModel
     *            ɽͭlabel component̥
     * @param hiddenModel
     *            ̳ͭhidden component̥
     */
    public ParAbstractDocumentSelectHiddenField(String id, IModel<IValue> labelModel, IModel<IValue> hiddenModel) {
        super(id, labelModel, hiddenModel);
        init();
    }

    /**
     * ½<br>
     */
    private void init() {

        // ɽܥ
        add(new CmpAbstractAjaxDocumentSelectLinkButton(COMPONENT_ID_BUTTON) {

            /** serialVersionUID */
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean isVisibleSelectionCancelButton() {
                IValue v = ParAbstractDocumentSelectHiddenField.this.getHiddenValue();
                // The clear button appears only when the hidden value's type allows null and
                // UtilString.s2n of its string is not null. A required field hides it whatever its
                // value.
                if (!v.getType().isTypeNotNull() && UtilString.s2n(v.getString()) != null) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            protected void closedModalWindowOk(AjaxRequestTarget target, SelectDocumentInOut inOut) {
                // ɥ֤Ͼ2Ĥʾ⤤礤
                List<SelectDocumentInOut.Output> l = (List) inOut.getOutput();
                // Exactly one selected document is expected. A null list, or a list of zero or two
                // or more entries, throws IllegalArgumentException instead of picking one.
                if (l == null || l.size() != 1) {
                    throw new IllegalArgumentException();
                }
                // When checkSelectOutput returns false nothing is stored, but the two components
                // are still redrawn below.
                SelectDocumentInOut.Output o = l.get(0);
                // ֤ѥǡå
                if (ParAbstractDocumentSelectHiddenField.this.checkSelectOutput(target, o)) {
                    // ͤ
                    ParAbstractDocumentSelectHiddenField.this.getModelObject().setString(o.getCode());
                    // The code is written into the existing IValue in place, which Wicket cannot
                    // detect by itself, so modelChanged is called explicitly before the label
                    // value is updated.
                    ParAbstractDocumentSelectHiddenField.this.modelChanged();
                    ParAbstractDocumentSelectHiddenField.this.getLabelValue().setString(o.getName());
                }
                target.addComponent(ParAbstractDocumentSelectHiddenField.this.getLabelComponent());
                target.addComponent(ParAbstractDocumentSelectHiddenField.this.getLabelTargetComponent());
            }

            @Override
            protected void closedModalWindowCancel(AjaxRequestTarget target, SelectDocumentInOut inOut) {
                // Cancel changes no value but redraws the same two components as the other
                // callbacks.
                target.addComponent(ParAbstractDocumentSelectHiddenField.this.getLabelComponent());
                target.addComponent(ParAbstractDocumentSelectHiddenField.this.getLabelTargetComponent());
            }

            @Override
            protected void onSelectionCancelButtonClick(AjaxRequestTarget target) {
                // ͤ饤֥
                ParAbstractDocumentSelectHiddenField.this.getModelObject().setString("");
                // Clearing writes empty strings, not null, into both the hidden value and the
                // label value.
                ParAbstractDocumentSelectHiddenField.this.modelChanged();
                ParAbstractDocumentSelectHiddenField.this.getLabelValue().setString("");
                target.addComponent(ParAbstractDocumentSelectHiddenField.this.getLabelComponent());
                target.addComponent(ParAbstractDocumentSelectHiddenField.this.getLabelTargetComponent());
            }
        });
    }

    /**
     * <br>
     * 
     * @param target
     *            AjaxRequestTarget
     * @param selectOutput
     *            SelectDocumentInOut.Output
     * @return false:ǡ̵
     */
    protected abstract boolean checkSelectOutput(AjaxRequestTarget target, SelectDocumentInOut.Output selectOutput);

}
