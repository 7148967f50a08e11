/*
 * Shows a column's item name as a label bound to the column value, rendering only its body without
 * its own wrapper markup. Visibility follows the column type's setting. Callers can point the
 * label at an input component and toggle the label panel.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 項目名
 *
 */
public class ParDocumentLayoutColumnName extends ExtPanel<ValueDocument>
{
	private static final long serialVersionUID = 1L;
	private CmpItemLabel label;

	public ParDocumentLayoutColumnName(String id, IModel<ValueDocument> model)
	{
		super(id, model);
		setRenderBodyOnly(true);

		label = new CmpItemLabel("label", new Model<IValue>(model.getObject()));
		add(new Component[]{label});
	}

	//ラベルターゲット
	public final void setLabelTarget(CmpILabelTarget argLabelTarget)
	{
		label.setLabeltarget(argLabelTarget);
	}

	@Override
	public final boolean isVisible()
	{
		return getModelObject().getValueDocumentType().isVisible();
	}

	@Override
	protected final void onComponentTag(ComponentTag tag)
	{
		// Hands this panel's markup tag to the label before the default tag handling runs, so the
		// label can use its attributes.
		label.setSettingComponentTag(tag);
		super.onComponentTag(tag);
	}

	public final void setLabelPanelVisible(boolean visible)
	{
		label.setLabelPanelVisible(visible);
	}
}
