/*
 * Builds the data-select-button editor for a document item. createEditComponent creates the text
 * field and keeps it in a field, passing along the map of input components;
 * settingComponentTagForChild later pushes a size attribute into that same field, so it depends on
 * createEditComponent having run first.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.ValueDocument;

import java.util.HashMap;

import org.apache.wicket.Component;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;

/**
 * ドキュメント用テンプレート項目コンポーネント<br>
 * データ選択ボタン型
 */
public class ParDocumentLayoutColumnInputDataSelectButton extends ParAbstractDocumentLayoutColumnInput {
	private static final long serialVersionUID = 1L;
	/**
	 * Assigned only in createEditComponent; still null if the tag hook runs earlier.
	 */
	private ParDocumentLayoutDataSelectButtonTextField textField;

	/**
	 * コンストラクタ
	 * @param inWicketId WicketID
	 * @param inModel Model
	 * @param inInputComponentMap hidden化用マップ
	 */
	public ParDocumentLayoutColumnInputDataSelectButton(String inWicketId, IModel<ValueDocument> inModel,
			HashMap<String, ParAbstractDocumentLayoutColumnInput> inInputComponentMap) {
		super(inWicketId, inModel, inInputComponentMap);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.basic.parts.document.ParAbstractDocumentLayoutColumnInput#createEditComponent(java.lang.String)
	 */
	@Override
	protected final Component createEditComponent(final String inWicketId) {
		textField = new ParDocumentLayoutDataSelectButtonTextField(inWicketId, getModel(), getInputComponentMap());
		return textField;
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
		// When this container renders only its body, its own tag is not written, so the gathered
		// attributes are kept for the child; otherwise they are dropped.
		if (!getRenderBodyOnly()) {
			attributes.clear();						// 引き継がない
		}
		int cols = getModelObject().getValueDocumentType().getCols();
		// Example: cols 20 gives size="20"; cols 0 with a length above DEFAULT_TEXT_DISPLAY_SIZE
		// caps size at that default; cols 0 with a shorter length adds no size.
		if (cols > 0) {
			attributes.put("size", Integer.toString(cols));
		} else {
			if (getModelObject().getValueDocumentType().getLength() > DEFAULT_TEXT_DISPLAY_SIZE) {
				attributes.put("size", Integer.toString(DEFAULT_TEXT_DISPLAY_SIZE));
			}
		}
		textField.setSettingAttributes(attributes);
	}
}
