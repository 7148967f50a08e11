/*
 * Shows a document value through a single-choice label component. Its options come from the select
 * list of the value's document type. Each option is displayed by its label and identified by its
 * value string.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.controller.basic.value.ValueDocumentType;
import com.belnonex.pd.v4.view.basic.component.choice.CmpSimpleLabelChoice;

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
public class ParDocumentItemLabelChoice
  extends ParAbstractDocumentItemLabel {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * <p>
   * ParDocumentItemLabelChoiceは、ParAbstractDocumentItemLabel を継承。 document having a select box.
   * </p>
   * 
   * @param id
   *          component id
   * @param model
   *          document value model
   */
  public ParDocumentItemLabelChoice(String id, IModel<ValueDocument> model) {
    super(id, model);

    ValueDocument value = getModelObject();

    // The value and its document type must not be null, or this line throws.
    List<ValueDocumentType.Select> choiceList = value.getValueDocumentType().getSelectList();

    // The model wraps the whole ValueDocument, not a Select entry, and the component is given the
    // option list and renderer to work from.
    CmpSimpleLabelChoice<ValueDocumentType.Select> label = new CmpSimpleLabelChoice<>(
        "label", new Model(value), choiceList, new IChoiceRenderer<ValueDocumentType.Select>() {
          private static final long serialVersionUID = 1L;

          // This text is what is shown for a matching option.
          @Override
          public Object getDisplayValue(ValueDocumentType.Select choice) {
            return choice.getLabel();
          }

          // The index is ignored; options are identified only by their value string.
          @Override
          public String getIdValue(ValueDocumentType.Select object, int index) {
            return object.getValue();
          }
        });

    // Turns on the component's value display mode before the label is added.
    label.setValueDispEnabled(true);

    add(label);
  }
}
