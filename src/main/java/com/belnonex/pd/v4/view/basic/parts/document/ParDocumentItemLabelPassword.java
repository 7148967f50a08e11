/*
 * Shows a document item through a password label, with the item model given to the shared label
 * base.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.view.basic.component.label.CmpPasswordLabel;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 項目出力用ラベルコンポーネント<br>
 * パスワード型
 */
public class ParDocumentItemLabelPassword extends ParAbstractDocumentItemLabel {
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * @param inWicketId WicketID
	 * @param inModel モデル
	 */
	public ParDocumentItemLabelPassword(String inWicketId, IModel<ValueDocument> inModel) {
		super(inWicketId, inModel);
		// The current model object is cast to IValue and wrapped in its own Model, so the child
		// holds that object rather than the parent model.
		add(new CmpPasswordLabel("label", new Model<IValue>((IValue) this.getModelObject())));
	}

}
