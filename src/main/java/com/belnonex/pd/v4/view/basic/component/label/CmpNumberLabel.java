/*
 * Renders an IValue's string as a number with comma separators, escaping the result when model
 * escaping is on. The same typed model accessors as the other labels cast Wicket's default model
 * to IModel<IValue>.
 */
package com.belnonex.pd.v4.view.basic.component.label;

import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.MarkupStream;
import org.apache.wicket.model.IModel;
import org.apache.wicket.util.string.Strings;

/**
 * 数値をカンマ区切りで表示するラベルです。
 */
public class CmpNumberLabel extends ExtLabel {

    /**
     * @serial
     */
    private static final long serialVersionUID = 1L;

    /** 文字列中の小数点 */
    private static final char DOC_TEXT_NUMBER_DELIM = '.';

    public CmpNumberLabel(final String id, final IModel<IValue> model) {
        super(id, model);
    }

    @Override
    protected final void onComponentTagBody(final MarkupStream markupStream, final ComponentTag openTag) {
        // The '.' constant tells the helper which character marks the decimal point in the text.
        // Formatting happens before escaping, so the formatted string is what gets escaped.
        String body = UtlString.getCommaString(DOC_TEXT_NUMBER_DELIM, getModelObject().getString());
        if (body != null && getEscapeModelStrings())
        {
            // Spaces are left as they are and non-ASCII characters are not turned into entities,
            // the same as in CmpLabel.
            body = Strings.escapeMarkup(body, false, false).toString();
        }

        replaceComponentTagBody(markupStream, openTag, body);
    }

    public final IModel<IValue> getModel() {
        // This unchecked cast assumes the constructor or setModel was given an IModel<IValue>.
        return (IModel<IValue>) this.getDefaultModel();
    }

    public final void setModel(final IModel<IValue> model) {
        this.setDefaultModel(model);
    }

    public final IValue getModelObject() {
        return (IValue) this.getDefaultModelObject();
    }

    public final void setModelObject(final IValue object) {
        this.setDefaultModelObject(object);
    }
}
