package com.belnonex.pd.v4.view.basic.component.label;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.utility.UtilHtml;
import com.belnonex.pd.v4.view.markup.html.label.ExtMultiLineLabel;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.MarkupStream;
import org.apache.wicket.model.IModel;
import org.apache.wicket.util.string.Strings;

/**
 * 改行を扱うための特別な Label。テキストの改行コードを {@code <br />}に置換えて出力します。
 *
 * {@code <br />}タグ以外の特殊文字はエスケープして出力します。
 *
 * <br /><br />
 *
 */
public class CmpMultiLineLabel extends ExtMultiLineLabel {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    public CmpMultiLineLabel(final String id, final IModel<IValue> model) {
        super(id, model);
    }

    /**
     * 改行を扱うための特別な Label。テキストの改行コードを {@code <br />}に置換えて出力します。
     *
     * <br />
     * {@code <br />}タグ以外の特殊文字はエスケープして出力します。
     *
     * <br />
     */
    @Override
    protected final void onComponentTagBody(final MarkupStream markupStream, final ComponentTag openTag) {
        String body = getModelObject().getString();
        if (body != null) {
            if (getEscapeModelStrings()) {
                // Spaces become &nbsp; so runs of spaces survive in HTML. Escaped text goes to the
                // NoEscape variant; raw text goes to toSpecialCharLink.
                body = Strings.escapeMarkup(body, true, false).toString();
                body = UtilHtml.toSpecialCharLinkNoEscape(body).toString();
            } else {
                body = UtilHtml.toSpecialCharLink(body).toString();
            }
        }
        // Applied after escaping so the inserted br tags are not escaped. It is also called when
        // body is null.
        CharSequence result = UtilHtml.toBr(body);

        replaceComponentTagBody(markupStream, openTag, result);
    }

    public final IModel<IValue> getModel() {
        return (IModel<IValue>) this.getDefaultModel();
    }

    public final void setModel(final IModel<IValue> model) {
        this.setDefaultModel(model);
    }

    /**
     * Unchecked cast. The constructor only accepts IModel<IValue>.
     */
    public final IValue getModelObject() {
        return (IValue) this.getDefaultModelObject();
    }

    public final void setModelObject(final IValue object) {
        this.setDefaultModelObject(object);
    }
}
