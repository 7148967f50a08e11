/*
 * Builds the user-select editor for a document item: createEditComponent creates the text field
 * with this component's model and the input component map and stores it, and
 * settingComponentTagForChild later hands that field its size attributes.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.ValueDocument;

import java.util.HashMap;

import org.apache.wicket.Component;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;

/**
 * ドキュメント用テンプレート項目コンポーネント<br>
 * ユーザ選択型
 */
public class ParDocumentLayoutColumnInputDataSelectUser extends ParAbstractDocumentLayoutColumnInput {
	private static final long serialVersionUID = 1L;
	/**
	 * Set only by createEditComponent, which must have run before the tag hook uses it.
	 */
	private ParDocumentLayoutDataSelectUserTextField textField;

	/**
	 * コンストラクタ
	 * @param inWicketId WicketID
	 * @param inModel Model
	 * @param inInputComponentMap hidden化用マップ
	 */
	public ParDocumentLayoutColumnInputDataSelectUser(String inWicketId, IModel<ValueDocument> inModel,
			HashMap<String, ParAbstractDocumentLayoutColumnInput> inInputComponentMap) {
		super(inWicketId, inModel, inInputComponentMap);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.basic.parts.document.ParAbstractDocumentLayoutColumnInput#createEditComponent(java.lang.String)
	 */
	@Override
	protected final Component createEditComponent(final String inWicketId) {
		textField = new ParDocumentLayoutDataSelectUserTextField(inWicketId, getModel(), getInputComponentMap());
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
		// Kept only for body-only rendering, where this container's own tag is dropped and its
		// attributes would otherwise be lost.
		if (!getRenderBodyOnly()) {
			attributes.clear();						// 引き継がない
		}
		int cols = getModelObject().getValueDocumentType().getCols();
		// Size choice, e.g. cols 15 gives size="15"; cols 0 and a length over
		// DEFAULT_TEXT_DISPLAY_SIZE give size equal to that default; cols 0 and a length at or
		// below it leave size unset.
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
