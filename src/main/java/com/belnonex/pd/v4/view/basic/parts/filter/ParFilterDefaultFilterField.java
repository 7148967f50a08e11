/*
 * Lets a user attach a stored default filter to an IValue whose string holds a SearchArgs
 * serialized as XML. The constructor parses that string, or falls back to the search-list defaults
 * when it is empty, and gives the result to a settings button that opens the filter dialog. On OK
 * the dialog's search args are serialized back into the same IValue string and the panel is
 * re-rendered. The clear button empties the string and resets the dialog to the defaults. A label
 * shows a fixed mask while a filter is stored and nothing otherwise.
 */
package com.belnonex.pd.v4.view.basic.parts.filter;

import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxClearLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDocumentFilterSubmitButton;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListSearchArgs;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.io.ByteArrayInputStream;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

public class ParFilterDefaultFilterField extends ExtPanel<IValue> {


    private static final long serialVersionUID = 1L;


    /**
     * Encoding used to turn the stored XML string into bytes before SearchArgs.load reads it.
     */
    private static final String SER_STOR_LOAD_CHARSET_NAME = "UTF-8";


    /**
     * Lazily filled cache of the search-list defaults, shared by the constructor and the clear
     * button so that, once loaded, they are reused rather than reloaded.
     */
    private SearchArgs defaultSearchArgs = null;

    private final ExtLabel label;


    public ParFilterDefaultFilterField(String argId, IModel<IValue> argValueHolder) {
        super(argId, argValueHolder);

        setOutputMarkupId(true);

        // Created first because setLabel writes into this label, and both constructor branches
        // call setLabel before init adds the label to the panel.
        label = new ExtLabel("label", new Model(""));

        SearchArgs searchArgs = null;
        // A null or empty string means no filter is stored, so the dialog starts from the defaults
        // and the label stays blank.
        String xml = argValueHolder.getObject().getString();
        if (xml != null && xml.length() > 0) {
            searchArgs = getSearchArgs(xml);
            setLabel(searchArgs);
        } else {
            searchArgs = getDefaultSearchArgs();
            setLabel(null);
        }
        init(searchArgs);
    }


    private SearchArgs getSearchArgs(final String argXml) {
        try {
            // Any encoding or parse failure is rethrown unchecked, so a malformed stored string
            // makes the constructor fail instead of falling back to defaults.
            return SearchArgs.load(new ByteArrayInputStream(argXml.getBytes(SER_STOR_LOAD_CHARSET_NAME)), null);
        } catch (Exception e) {
            throw new DocumalRuntimeException(e);
        }
    }

    private SearchArgs getDefaultSearchArgs() {
        if (defaultSearchArgs == null) {
            DocumentSearchListSearchArgs docSearchArgs = new DocumentSearchListSearchArgs();
            defaultSearchArgs = docSearchArgs.loadDefault();
        }
        return defaultSearchArgs;
    }

    private void init(final SearchArgs argSearchArgs) {
        add(label);

        // The button's model holds the search args the dialog opens with, and the clear button
        // later replaces them through setSearchArgs.
        final CmpAjaxDocumentFilterSubmitButton settingButton = new CmpAjaxDocumentFilterSubmitButton("settingButton", new Model(argSearchArgs)) {
            private static final long serialVersionUID = 1L;

            @Override
            protected final void initImpl() {
                // Turns on the attach-file check in this button's sort/filter in-out object.
                getSortFilterDisplayInOut().setAttachFileCheck(true);
            }

            @Override
            protected void closedModalWindowOk(final AjaxRequestTarget target, final SortFilterDisplayInOut argInOut) {
                // Copies the dialog's output back into its input, so reopening the dialog shows
                // the last accepted filter.
                argInOut.getInput().setSearchArgs(argInOut.getOutput().getSearchArgs());

                String saveToString = "";
                try {
                    saveToString = argInOut.getOutput().getSearchArgs().saveToString();
                } catch (Exception e) {
                    throw new DocumalRuntimeException(e);
                }

                // Stores the serialized args in the panel's IValue, and this non-empty string is
                // what makes the clear button visible on the next render.
                ParFilterDefaultFilterField.this.getModelObject().setString(saveToString);

                ParFilterDefaultFilterField.this.setLabel(argInOut.getOutput().getSearchArgs());

                // Re-renders the whole panel, which relies on the markup id being output, so that
                // the label and the clear button's visibility both update.
                target.addComponent(ParFilterDefaultFilterField.this);
            }

        };
        add(settingButton);

        final CmpAjaxClearLinkButton clearButton = new CmpAjaxClearLinkButton("clearButton") {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isVisible() {
                // Visibility is recomputed from the stored string on each render rather than being
                // kept in a field.
                String xml = ParFilterDefaultFilterField.this.getModelObject().getString();
                if (xml != null && xml.length() > 0) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onClick(final AjaxRequestTarget target) {
                // Resets the dialog's starting args to the cached defaults, so the next open does
                // not show the cleared filter.
                settingButton.setSearchArgs(ParFilterDefaultFilterField.this.getDefaultSearchArgs());

                ParFilterDefaultFilterField.this.getModelObject().setString("");

                ParFilterDefaultFilterField.this.setLabel(null);

                target.addComponent(ParFilterDefaultFilterField.this);
            }
        };
        add(clearButton);
    }

    private void setLabel(final SearchArgs argSerachArgs) {
        String display = "";
        if (argSerachArgs != null) {
            // Only the presence of args is shown, as a fixed mask, and their contents are never
            // rendered.
            display = "*****";
        }
        label.setDefaultModelObject(display);
    }

}
