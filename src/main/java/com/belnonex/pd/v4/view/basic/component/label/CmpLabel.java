/*
 * Renders the string of an IValue as a tag body. The body is escaped only when model escaping is
 * on. The typed getters and setters cast Wicket's default model to IModel<IValue>, so the model
 * must hold an IValue.
 */
package com.belnonex.pd.v4.view.basic.component.label;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.MarkupStream;
import org.apache.wicket.model.IModel;
import org.apache.wicket.util.string.Strings;

/**
 * IValue の文字列を表示するラベルです。
 */
public class CmpLabel extends ExtLabel {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    public CmpLabel(final String id, final IModel<IValue> model) {
        super(id, model);
    }

    @Override
    protected final void onComponentTagBody(final MarkupStream markupStream, final ComponentTag openTag) {
        // The text comes from IValue.getString and not from the default model's toString.
        String body = getModelObject().getString();
        if (body != null && getEscapeModelStrings())

        {
            // Spaces are not turned into &nbsp; and non-ASCII characters are not turned into
            // entities.
            body = Strings.escapeMarkup(body, false, false).toString();
        }
        // A null body is passed on as it is, because escaping only runs on non-null text.
        replaceComponentTagBody(markupStream, openTag, body);
    }

    public final IModel<IValue> getModel() {
        // This is an unchecked cast. It holds only when the model passed to the constructor or
        // setModel is an IModel<IValue>.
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
