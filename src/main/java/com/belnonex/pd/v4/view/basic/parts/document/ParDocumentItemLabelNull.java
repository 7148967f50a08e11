/*
 * Shows a document item as empty text: the item model goes to the shared label base, and one child
 * label with wicket id "label" is added whose text is always the empty string.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.model.IModel;

/**
 * 項目出力用ラベルコンポーネント<br>
 * 空文字列を表示する
 */
public class ParDocumentItemLabelNull extends ParAbstractDocumentItemLabel {
	private static final long serialVersionUID = 1L;
	private static final String NULL_LABEL_STRING = "";

	/**
	 * コンストラクタ
	 * @param inWicketId WicketID
	 * @param inModel モデル
	 */
	public ParDocumentItemLabelNull(String inWicketId, IModel<ValueDocument> inModel) {
		super(inWicketId, inModel);
		add(new ExtLabel("label", NULL_LABEL_STRING));
	}

}
