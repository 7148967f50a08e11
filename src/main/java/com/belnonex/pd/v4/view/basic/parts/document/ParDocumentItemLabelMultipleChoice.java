/*
 * Shows a document value through a multiple-choice label component. Its options come from the
 * select list of the value's document type. Each option is displayed by its label and identified
 * by its value string.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.controller.basic.value.ValueDocumentType;
import com.belnonex.pd.v4.view.basic.component.choice.CmpSimpleLabelMultipleChoice;

import java.util.List;

import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * <p>
 * Item-value panel for web page of document.
 * </p>
 * 
 *
 */
public class ParDocumentItemLabelMultipleChoice
  extends ParAbstractDocumentItemLabel {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * <p>
   * ParDocumentItemLabel Multipleは、ParAbstractDocumentItemLabel を継承。
   * </p>
   * 
   * @param id
   *          component id
   * @param model
   *          document value model
   */
  public ParDocumentItemLabelMultipleChoice(String id, IModel<ValueDocument> model) {
    super(id, model);

    ValueDocument value = getModelObject();

    // The value and its document type must not be null, or this line throws.
    List<ValueDocumentType.Select> choiceList = value.getValueDocumentType().getSelectList();

    // The model holds the whole ValueDocument, and the component is given the options and a
    // renderer.
    CmpSimpleLabelMultipleChoice<ValueDocumentType.Select> label = new CmpSimpleLabelMultipleChoice<>(
        "label", new Model(value), choiceList, new IChoiceRenderer<ValueDocumentType.Select>() {
      private static final long serialVersionUID = 1L;

      @Override
      public Object getDisplayValue(ValueDocumentType.Select choice) {
        // This text is what is shown for each matching option.
        return choice.getLabel();
      }

      @Override
      public String getIdValue(ValueDocumentType.Select object, int index) {
        // The index is ignored; each option is identified by its value string.
        return object.getValue();
      }
    });

    // Turns on the component's value display mode before the label is added.
    label.setValueDispEnabled(true);

    add(label);
  }
}
