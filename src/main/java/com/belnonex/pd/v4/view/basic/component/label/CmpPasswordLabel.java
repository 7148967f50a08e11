/*
 * Shows a fixed mask instead of the model's password. The rendered body never reads the model, so
 * its length and content do not depend on the stored value.
 */
package com.belnonex.pd.v4.view.basic.component.label;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.MarkupStream;
import org.apache.wicket.model.IModel;
import org.apache.wicket.util.string.Strings;

/**
 * パスワードを伏せ字で表示するラベルです。
 */
public class CmpPasswordLabel extends ExtLabel {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    public CmpPasswordLabel(final String id, final IModel<IValue> model) {
        super(id, model);
    }

    @Override
    protected final void onComponentTagBody(final MarkupStream markupStream, final ComponentTag openTag) {
        // The mask is always ten asterisks, whatever the stored password is, so the null check
        // below always passes.
        String body = "**********";
        if (body != null && getEscapeModelStrings())
        {
            // Escaping leaves the asterisks unchanged. The call only keeps the same shape as the
            // other labels.
            body = Strings.escapeMarkup(body, false, false).toString();
        }

        replaceComponentTagBody(markupStream, openTag, body);
    }

    public final IModel<IValue> getModel() {
        // The model is still held and exposed even though rendering ignores it.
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
