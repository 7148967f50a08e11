/*
 * Builds a mobile search bar over a SearchArgs model from a search-word panel that shares this
 * model and an Ajax submit button. The button forwards its submit to this panel's onSubmit, which
 * does nothing here, so subclasses override it to run the search. The item id given to the last
 * constructor is passed to the search-word panel, which uses it when it has to create a full-text
 * filter. The other constructors pass null.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSearchSubmitButton;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.search.ExtISearchable;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.form.IFormSubmittingComponent;
import org.apache.wicket.model.IModel;

public class ParFilterMobilePanelSearcher extends ExtPanel<SearchArgs> {



    private static final long serialVersionUID = 1L;


    /**
     * Must be assigned before init runs, because init reads it when building the search-word
     * panel.
     */
    private String itemId = null;

    private CmpAjaxSearchSubmitButton submitButton = null;


    public ParFilterMobilePanelSearcher(final String argId,
            final IModel<SearchArgs> argValueHolder) {
        super(argId, argValueHolder);

        itemId = null;

        init();
    }

    public ParFilterMobilePanelSearcher(final String argId,
            final IModel<SearchArgs> argValueHolder,
            final ExtISearchable argSearchable) {
        super(argId, argValueHolder);

        itemId = null;

        init();
    }

    public ParFilterMobilePanelSearcher(final String argId,
            final IModel<SearchArgs> argValueHolder,
            final ExtISearchable argSearchable,
            final String argItemId) {
        super(argId, argValueHolder);

        itemId = argItemId;

        init();
    }



    protected final void init() {
        // Passes this panel's own model, so the word edited there lands in the same SearchArgs
        // this panel holds.
        ParFilterMobilePanelSearchWord searchText = new ParFilterMobilePanelSearchWord("searchText", getModel(), itemId);
        add(searchText);

        submitButton = new CmpAjaxSearchSubmitButton("searchButton") {
            private static final long serialVersionUID = 1L;

            @Override
            protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
                ParFilterMobilePanelSearcher.this.onSubmit(target, form);
            }
        };
        add(submitButton);
    }

    /**
     * Hook run on each Ajax submit of the search button, and empty by default.
     */
    protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
    }

    public final IFormSubmittingComponent getFunctionTarget() {
        // Casts the button's function target to a form-submitting component, so that target is
        // expected to be one.
        return (IFormSubmittingComponent) submitButton.getFunctionTarget();
    }
}
