/*
 * Pairs a link button with a modal window for picking document masters in multi-selection mode.
 * Clicking the button shows the window. When the window closes, every component on the page is
 * added to the Ajax target and the result goes to onSelected or onCancel. Both hooks do nothing
 * here, so subclasses override them to act on the choice.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractFunction;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxFilterDocumentMasterSelectLinkButton;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.EnumSelectDocumentMasterSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterInOut;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterModalWindow;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;

import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.Model;

public class ParFilterDocumentMasterSelectLinkButton extends CmpAbstractFunction {



    private static final long serialVersionUID = 1L;


    private static final String COMPONENT_ID_BUTTON = "button";

    private static final String COMPONENT_ID_MODALWINDOW = "modalWindow";


    private CmpAjaxFilterDocumentMasterSelectLinkButton button = null;


    public ParFilterDocumentMasterSelectLinkButton(final String argId) {
        super(argId);

        // Declared final so the button's anonymous class below can capture it and show it on
        // click.
        final SelectDocumentMasterModalWindow modalWindow = new SelectDocumentMasterModalWindow(COMPONENT_ID_MODALWINDOW,
                new Model(SelectDocumentMasterInOut.create(EnumSelectDocumentMasterSelectionMode.MULTI_SELECTION))) {
            private static final long serialVersionUID = 1L;

            @SuppressWarnings("unchecked")
            @Override
            public void closedModalWindow(final AjaxRequestTarget target) {
                // Adds all page components to the target before either hook runs, so the page is
                // refreshed whether the user selected or cancelled.
                ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);

                SelectDocumentMasterInOut inOut = getModelObject();

                // Return code 0 sends the output list to onSelected, and any other code goes to
                // onCancel.
                if (inOut.isReturnCode(0)) {
                    // The output is read as a raw List and passed on without a checked cast, which
                    // the suppressed warning covers.
                    ParFilterDocumentMasterSelectLinkButton.this.onSelected((List) inOut.getOutput(), target);
                }

                else {
                    ParFilterDocumentMasterSelectLinkButton.this.onCancel(target);
                }
            }

        };

        add(modalWindow);

        button = new CmpAjaxFilterDocumentMasterSelectLinkButton(COMPONENT_ID_BUTTON) {

            private static final long serialVersionUID = 1L;

            @Override
            protected void onClick(final AjaxRequestTarget target) {
                modalWindow.show(target);
            }

        };

        add(button);

    }

    /**
     * Receives the window's output list when it closes with return code 0, and does nothing by
     * default.
     */
    protected void onSelected(final List<SelectDocumentMasterInOut.Output> argSelected, final AjaxRequestTarget argTarget) {

    }

    protected void onCancel(final AjaxRequestTarget argTarget) {

    }


    /**
     * Delegates to the inner button, which the constructor always assigns, so the button is
     * non-null once construction finishes.
     */
    public final Component getFunctionTarget() {
        return button.getFunctionTarget();
    }
}
