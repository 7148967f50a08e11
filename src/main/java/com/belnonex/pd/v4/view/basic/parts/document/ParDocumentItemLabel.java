package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.view.basic.component.label.CmpLabel;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * <p>
 * Item-value panel for web page of document.
 * </p>
 * 
 *
 */
public class ParDocumentItemLabel
  extends ParAbstractDocumentItemLabel {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * <p>
   * ParDocumentItemLabelは、ParAbstractDocumentItemLabel を継承。 document having single line label expression with markup.
   * </p>
   * 
   * @param id
   *          component id
   * @param model
   *          document value model
   */
  public ParDocumentItemLabel(String id, IModel<ValueDocument> model) {
    super(id, model);
    // The value is wrapped in a new Model here. Replacing the panel model's object later does not
    // reach the label.
    add(new CmpLabel("label", new Model((IValue) getModelObject())));
  }
}
