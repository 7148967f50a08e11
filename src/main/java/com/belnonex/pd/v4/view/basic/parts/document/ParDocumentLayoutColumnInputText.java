/*
 * Supplies a single-line text input for a document column. The base class first asks for the edit
 * component, which is a feedback text field bound to the column's value. It then asks for child
 * tag settings, which become attributes handed to that field. The field width comes from the
 * column type's cols or, failing that, its length.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;

import java.util.HashMap;

import org.apache.wicket.Component;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 各種テキストフィールド
 *
 */
public class ParDocumentLayoutColumnInputText extends ParAbstractDocumentLayoutColumnInput
{
	private static final long serialVersionUID = 1L;

	/**
	 * Assigned in createEditComponent and written to by settingComponentTagForChild, so that call
	 * must come first.
	 */
	private CmpFeedbackTextField textField;

	/**
	 * コンストラクタ
	 * @param id
	 * @param model
	 * @param argInputComponentMap
	 */
	public ParDocumentLayoutColumnInputText(String id, IModel<ValueDocument> model, HashMap<String,ParAbstractDocumentLayoutColumnInput> argInputComponentMap)
	{
		super(id, model, argInputComponentMap);
	}

	@Override
	protected final Component createEditComponent(String id)
	{
		textField = new CmpFeedbackTextField(id, new Model<IValue>(getModelObject()));
		return textField;
	}

	@Override
	protected final void checkComponentTag(ComponentTag tag)
	{
	}

	@Override
	protected final void settingComponentTagForChild(ComponentTag tag)
	{
		HashMap<String, String> attributes = createSettingAttributesForChild(tag);

		//Bodyのみ出力でない場合はタグ属性をクリアする
		if (!getRenderBodyOnly())
			attributes.clear();

		//列数
		int cols = getModelObject().getValueDocumentType().getCols();
		// A positive cols wins. Otherwise a size is set only when the length exceeds
		// DEFAULT_TEXT_DISPLAY_SIZE. For example, cols 0 with a longer length gives size equal to
		// that default, while a shorter length adds no size attribute.
		if (cols > 0)
		{
			attributes.put("size", Integer.toString(cols));
		}
		else if (getModelObject().getValueDocumentType().getLength() > DEFAULT_TEXT_DISPLAY_SIZE)
		{
			attributes.put("size", Integer.toString(DEFAULT_TEXT_DISPLAY_SIZE));
		}

		//設定
		textField.setSettingAttributes(attributes);
	}
}
