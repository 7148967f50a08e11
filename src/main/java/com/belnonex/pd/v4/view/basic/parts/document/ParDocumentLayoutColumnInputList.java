/*
 * Builds the list-choice editor for a document item. createEditComponent takes the choices from
 * the item's document type, renders each by label with its value as id, and stores the list choice
 * in a field; settingComponentTagForChild later sets that list's visible row count from
 * getSelectRows, so the edit component must be created before the tag hook runs.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.controller.basic.value.ValueDocumentType;
import com.belnonex.pd.v4.view.basic.component.choice.CmpSimpleFeedbackListChoice;

import java.util.HashMap;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * ドキュメント用の項目コンポーネント<br>
 * リスト選択型
 */
public class ParDocumentLayoutColumnInputList extends ParAbstractDocumentLayoutColumnInput {
	private static final long serialVersionUID = 1L;
	/**
	 * Assigned in createEditComponent; null until then.
	 */
	private IChoiceRenderer<ValueDocumentType.Select> choiceRenderer;
	private CmpSimpleFeedbackListChoice<ValueDocumentType.Select> listChoice;

	/**
	 * コンストラクタ
	 * @param inWicketId WicketID
	 * @param inModel Model
	 * @param inInputComponentMap hidden化用マップ
	 */
	public ParDocumentLayoutColumnInputList(String inWicketId, IModel<ValueDocument> inModel,
			HashMap<String, ParAbstractDocumentLayoutColumnInput> inInputComponentMap) {
		super(inWicketId, inModel, inInputComponentMap);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.basic.parts.document.ParAbstractDocumentLayoutColumnInput#createEditComponent(java.lang.String)
	 */
	@Override
	protected final Component createEditComponent(final String inWicketId) {
		ValueDocument value = getModelObject();
		ValueDocumentType docType = value.getValueDocumentType();
		// Choices come straight from the document type, in its list order.
		List<ValueDocumentType.Select> choiceList = docType.getSelectList();
		choiceRenderer = new IChoiceRenderer<ValueDocumentType.Select>() {
			private static final long serialVersionUID = 1L;
			@Override
			public final Object getDisplayValue(ValueDocumentType.Select inSelect) {
				return inSelect.getLabel();
			}
			@Override
			public final String getIdValue(ValueDocumentType.Select inSelect, int index) {
				// The value is the id sent back on submit, so duplicates in the list would make
				// the selection ambiguous.
				return inSelect.getValue();
			}
		};

		// Wraps the value read above in a new Model instead of reusing this component's model.
		listChoice = new CmpSimpleFeedbackListChoice<ValueDocumentType.Select>(
				inWicketId, new Model<ValueDocument>(value), choiceList, choiceRenderer);
		return listChoice;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.basic.parts.document.ParAbstractDocumentLayoutColumnInput#checkComponentTag(org.apache.wicket.markup.ComponentTag)
	 */
	@Override
	protected final void checkComponentTag(ComponentTag inTag) {
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.basic.parts.document.ParAbstractDocumentLayoutColumnInput#settingComponentTagForChild(org.apache.wicket.markup.ComponentTag)
	 */
	@Override
	protected final void settingComponentTagForChild(ComponentTag inTag) {
		HashMap<String, String> attributes = createSettingAttributesForChild(inTag);
		if (!getRenderBodyOnly()) {
			// Only body-only rendering keeps the tag's attributes for the child, since otherwise
			// this container's own tag is written with them.
			attributes.clear();						// 引き継がない
		}
		int selectRows = getModelObject().getValueDocumentType().getSelectRows();
		// A positive selectRows becomes the size, e.g. 8 gives size="8"; with 0 the size attribute
		// is left unset.
		if (selectRows > 0) {
			attributes.put("size", Integer.toString(selectRows));
		}
		listChoice.setSettingAttributes(attributes);
	}

}
