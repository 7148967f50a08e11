/*
 * Edits the full-text search word of a SearchArgs model through a text field bound to a local
 * string value. init seeds that value from the full-text filter, and convertValueImpl writes the
 * edited text back into the filter as a new ArgValue. getFilter supplies the filter to both,
 * building and storing one when the model has none enabled.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.ArgItem;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.ArgValue;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

public class ParFilterMobilePanelSearchWord extends ParAbstractFilterPanel {



    private static final long serialVersionUID = 1L;


    private IModel<IValue> localModel;


    public ParFilterMobilePanelSearchWord(final String argId, final IModel<SearchArgs> argModelHolder) {
        super(argId, argModelHolder);
        // Renders only the child markup, without the panel's own tag.
        setRenderBodyOnly(true);
    }

    public ParFilterMobilePanelSearchWord(final String argId, final IModel<SearchArgs> argModelHolder, final String argItemId) {
        super(argId, argModelHolder, argItemId);
        setRenderBodyOnly(true);
    }


    @Override
    protected final void init() {
        // Local value the text field edits, so typing leaves the SearchArgs untouched until
        // convertValueImpl runs.
        localModel = new Model(ValLocalValueCreator.createValueString("LOCAL_FILTER_SEARCHWORD_SHORTLENGTH_STRING"));

        ArgSFilterFullText f = getFilter();
        localModel.getObject().setString(f.getValue().toString());

        CmpFeedbackTextField searchText = new CmpFeedbackTextField("searchText", localModel, false);
        add(searchText);
    }

    @Override
    protected final void convertValueImpl() {
        String value = localModel.getObject().getString();

        ArgSFilterFullText f = getFilter();
        f.setValue(new ArgValue(value));
    }

    protected final ArgSFilterFullText getFilter() {
        if (getModelObject().isFullTextFilterEnabled()) {
            return getModelObject().getFullTextFilter();
        }

        // When no full-text filter is enabled, a new one with an empty value is built, tied to the
        // item id when one was given, and stored on the model through setFullTextFilter.
        ArgSFilterFullText f = new ArgSFilterFullText(new ArgValue());
        if (getItemId() != null) {
            f.setItem(new ArgItem(getItemId()));
        }

        getModelObject().setFullTextFilter(f);
        return f;
    }

}
