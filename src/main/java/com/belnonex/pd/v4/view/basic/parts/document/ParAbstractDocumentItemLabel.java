/*
 * Abstract Wicket panel over a ValueDocument whose visibility follows the document's type. It is
 * hidden whenever the inherited visibility is off. Otherwise it is shown, unless a non-null
 * document's ValueDocumentType reports itself not visible.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.controller.basic.value.ValueDocumentType;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.model.IModel;

/**
 * Abstruct documentͥ<br>
 */
public abstract class ParAbstractDocumentItemLabel extends ExtPanel<ValueDocument> {
    /**
     * 
     * @param id
     *            id
     * @param model
     *            panel model
     */
    public ParAbstractDocumentItemLabel(String id, IModel<ValueDocument> model) {
        super(id, model);
    }

    @Override
    public final boolean isVisible() {
        if (!super.isVisible()) {
            return false;
        }
        ValueDocument value = getModelObject();
        // A null model object counts as visible. A non-null document must have a non-null type
        // here, or dt.isVisible() throws a NullPointerException.
        if (value != null) {
            ValueDocumentType dt = value.getValueDocumentType();
            return dt.isVisible();
        } else {
            return true;
        }
    }

}
