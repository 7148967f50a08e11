/*
 * Builds the date editor for a document item. createEditComponent wraps the current document value
 * as an IValueDate in a new Model for a feedback date field and keeps the field;
 * settingComponentTagForChild then gives that field its size attribute from the column or length
 * settings of the document type.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.IValueDate;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackDateField;

import java.util.HashMap;

import org.apache.wicket.Component;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * ドキュメント用の項目コンポーネント<br>
 * 日付型
 */
public class ParDocumentLayoutColumnInputDate extends ParAbstractDocumentLayoutColumnInput {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until createEditComponent runs; the tag hook calls it without a check.
	 */
	private CmpFeedbackDateField dateField;

	/**
	 * コンストラクタ
	 * @param inWicketId WicketID
	 * @param inModel Model
	 * @param inInputComponentMap hidden化用マップ
	 */
	public ParDocumentLayoutColumnInputDate(String inWicketId, IModel<ValueDocument> inModel,
			HashMap<String, ParAbstractDocumentLayoutColumnInput> inInputComponentMap) {
		super(inWicketId, inModel, inInputComponentMap);
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.view.basic.parts.document.ParAbstractDocumentLayoutColumnInput#createEditComponent(java.lang.String)
	 */
	@Override
	protected final Component createEditComponent(final String inWicketId) {
		 // The cast requires the document value to be an IValueDate; the new Model holds the
		 // object read now, not the parent model.
		 dateField = new CmpFeedbackDateField(inWicketId, new Model<IValueDate>((IValueDate) getModelObject()));
		 return dateField;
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
		// Tag attributes reach the field only in body-only rendering; otherwise they stay on this
		// container's tag.
		if (!getRenderBodyOnly()) {
			attributes.clear();						// 引き継がない
		}
		int cols = getModelObject().getValueDocumentType().getCols();
		// Example: cols 10 gives size="10"; cols 0 sets a size, equal to
		// DEFAULT_TEXT_DISPLAY_SIZE, only when the length is larger than that default.
		if (cols > 0) {
			attributes.put("size", Integer.toString(cols));
		} else {
			if (getModelObject().getValueDocumentType().getLength() > DEFAULT_TEXT_DISPLAY_SIZE) {
				attributes.put("size", Integer.toString(DEFAULT_TEXT_DISPLAY_SIZE));
			}
		}
		dateField.setSettingAttributes(attributes);
	}
}
