/*
 * Wraps a text field with a link that opens a dialog for picking a value from past document data.
 * The dialog is identified by the document type's code and this value's id and name. On a
 * successful close, the chosen string is written into this column's value and the field is
 * re-rendered over Ajax; otherwise onCancel runs. Tag handling passes the panel's input tag
 * attributes through to the inner text field.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDataSelectLink;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.internal.sel.dataselectpast.SelectDataSelectPastInOut;
import com.belnonex.pd.v4.view.internal.sel.dataselectpast.SelectDataSelectPastModalWindow;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.HashMap;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * ドキュメント選択過去データ参照のダイアログ付きテキストフィールド
 *
 */
public class ParDocumentLayoutDataSelectPastTextField extends ExtPanel<ValueDocument> implements CmpILabelTarget
{
	private static final long serialVersionUID = 1L;

	private final static String COMPONENT_ID_TEXTFIELD = "textField";
	private final static String COMPONENT_ID_LINK = "dataSelectLink";
	private final static String COMPONENT_ID_MODALWINDOW = "modalWindow";

	/**
	 * テキストフィールド
	 */
	private CmpFeedbackTextField textField;

	/**
	 * タグ属性添加
	 */
	private HashMap<String, String> settingAttributes = null;

	@SuppressWarnings("unchecked")
	public ParDocumentLayoutDataSelectPastTextField(String id, IModel<ValueDocument> model)
	{
		super(id, model);
		setRenderBodyOnly(true);

		textField = new CmpFeedbackTextField(COMPONENT_ID_TEXTFIELD, new Model<IValue>(getModelObject()));
		add(textField);

		ValueDocument val = this.getModelObject();

		// The dialog input is created once, from the document code, id and name read at
		// construction.
		final SelectDataSelectPastModalWindow modalWindow = new SelectDataSelectPastModalWindow(COMPONENT_ID_MODALWINDOW, new Model(SelectDataSelectPastInOut.create(
				val.getValueDocumentType().getDocMcod(), val.getId(), val.getName()))) {

			private static final long serialVersionUID = 1L;

			@Override
			public void closedModalWindow(AjaxRequestTarget target)
			{
				SelectDataSelectPastInOut inOut = getModelObject();
				// Return code 0 means a value was chosen; any other code goes to onCancel.
				if (inOut.isReturnCode(0))
					onSelected(inOut.getOutput(), target);
				else
					onCancel(target);
			}
		};
		add(modalWindow);

		add(new CmpAjaxDataSelectLink(COMPONENT_ID_LINK)
		{
			private static final long serialVersionUID = 1L;

			@Override
			protected void onClick(AjaxRequestTarget target)
			{
				modalWindow.show(target);
			}
		});
	}

	public final void setSettingAttributes(HashMap<String, String> argSettingAttributes)
	{
		settingAttributes = argSettingAttributes;
	}

	@Override
	public final Component getLabelTargetComponent()
	{
		return textField.getLabelTargetComponent();
	}

	@Override
	protected final void onComponentTag(ComponentTag tag)
	{
		checkComponentTag(tag, "input");
		if (tag.getAttributes().containsKey("type"))
			checkComponentTagAttribute(tag, "type", "text");

		// Copies extra attributes onto the tag, skipping keys that start with wicket:. For
		// example, {maxlength=10, wicket:id=x} adds only maxlength.
		if (settingAttributes != null)
		{
			Object[] keys = settingAttributes.keySet().toArray();
			for (int i = 0; i < keys.length; i++)
			{
				if (!keys[i].toString().startsWith("wicket:"))
					tag.put(keys[i].toString(), settingAttributes.get(keys[i]));
			}
		}

		// Passes a snapshot of all tag attributes, copied ones included, to the inner text field.
		Object keys[] = tag.getAttributes().keySet().toArray();
		HashMap<String, String> map = new HashMap<String, String>(keys.length);
		for (int i = 0; i < keys.length; i++)
			map.put(keys[i].toString(), tag.getString(keys[i].toString()).toString());

		textField.setSettingAttributes(map);
		super.onComponentTag(tag);
	}

	protected final void onSelected(String value, AjaxRequestTarget target)
	{
		getModelObject().setString(value);

		// modelChanged triggers onModelChanged below, which tells the inner field to refresh
		// before it is queued for re-rendering.
		modelChanged();
		target.addComponent(getLabelTargetComponent());
	}

	/**
	 * Hook for subclasses; empty here.
	 */
	protected void onCancel(AjaxRequestTarget target)
	{
	}

	@Override
	protected final void onModelChanged()
	{
		getLabelTargetComponent().modelChanged();
		super.onModelChanged();
	}


}
