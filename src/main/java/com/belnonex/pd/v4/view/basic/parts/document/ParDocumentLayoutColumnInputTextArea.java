/*
 * Supplies a multi-line text area for a document column in two steps. The edit component is
 * created and kept. Then the child tag settings are gathered and passed to it, together with cols
 * and rows taken from the column type.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextArea;

import java.util.HashMap;

import org.apache.wicket.Component;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * テキストエリア
 *
 */
public class ParDocumentLayoutColumnInputTextArea extends ParAbstractDocumentLayoutColumnInput
{
	private static final long serialVersionUID = 1L;
	/**
	 * Set in createEditComponent and used by settingComponentTagForChild, which therefore depends
	 * on that call order.
	 */
	private CmpFeedbackTextArea textArea;

	/**
	 * コンストラクタ
	 * @param id
	 * @param model
	 * @param argInputComponentMap
	 */
	public ParDocumentLayoutColumnInputTextArea(String id, IModel<ValueDocument> model, HashMap<String,ParAbstractDocumentLayoutColumnInput> argInputComponentMap)
	{
		super(id, model, argInputComponentMap);
	}

	@Override
	protected final Component createEditComponent(String id)
	{
		textArea = new CmpFeedbackTextArea(id, new Model<IValue>(getModelObject()));
		return textArea;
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

		//列数・行数
		int cols = getModelObject().getValueDocumentType().getCols();
		int rows = getModelObject().getValueDocumentType().getRows();
		// Each dimension is added only when positive, so zero or a negative value leaves it out.
		// For example, cols 40 and rows 0 yields just cols="40".
		if (cols > 0) attributes.put("cols", Integer.toString(cols));
		if (rows > 0) attributes.put("rows", Integer.toString(rows));

		//設定
		textArea.setSettingAttributes(attributes);
	}
}
