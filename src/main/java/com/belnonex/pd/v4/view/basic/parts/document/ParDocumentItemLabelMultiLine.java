package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.view.basic.component.label.CmpMultiLineLabel;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * <p>
 * Item-value panel for web page of document.
 * </p>
 * 
 *
 */
public class ParDocumentItemLabelMultiLine
  extends ParAbstractDocumentItemLabel {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * <p>
   * ParDocumentItemLabelMultiLineは、ParAbstractDocumentItemLabelを継承。 document having single line label expression with markup and replacing line-feed with
   * 'br' tag.
   * </p>
   * 
   * @param id
   *          component id
   * @param model
   *          document value model
   */
  public ParDocumentItemLabelMultiLine(String id, IModel<ValueDocument> model) {
    super(id, model);

    // Same wrapping as ParDocumentItemLabel, but the value goes to CmpMultiLineLabel for text that
    // spans several lines. A later change to the panel model's object does not reach it.
    add(new CmpMultiLineLabel("label", new Model((IValue) getModelObject())));
  }

}
