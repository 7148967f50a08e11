/*
 * Shows a document item as a number label, handing the item model to the shared label base and
 * building the child label from it.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.view.basic.component.label.CmpNumberLabel;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 項目出力用ラベルコンポーネント<br>
 * 数値型
 */
public class ParDocumentItemLabelNumber extends ParAbstractDocumentItemLabel {
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * @param inWicketId WicketID
	 * @param inModel モデル
	 */
	public ParDocumentItemLabelNumber(String inWicketId, IModel<ValueDocument> inModel) {
		super(inWicketId, inModel);
		// The model object is read once here and wrapped in a fresh Model, which relies on the
		// document value also being an IValue.
		add(new CmpNumberLabel("label", new Model<IValue>((IValue) this.getModelObject())));
	}

}
