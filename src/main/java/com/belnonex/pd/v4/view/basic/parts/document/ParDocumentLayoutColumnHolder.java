/*
 * Wraps a document item in a plain markup container whose visibility follows the item's document
 * type.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.ValueDocument;

import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.model.IModel;

/**
 * 項目コンポーネント
 */
public class ParDocumentLayoutColumnHolder extends WebMarkupContainer {
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * @param inWicketId WicketID
	 * @param inModel Model
	 */
	public ParDocumentLayoutColumnHolder(String inWicketId, IModel<ValueDocument> inModel) {
		super(inWicketId, inModel);
	}

	/* (非 Javadoc)
	 * @see org.apache.wicket.Component#isVisible()
	 */
	@Override
	public final boolean isVisible() {
		// Checked on every visibility query; a null model object or document type throws a
		// NullPointerException here, and final keeps subclasses from changing the rule.
		return ((ValueDocument) getDefaultModelObject()).getValueDocumentType().isVisible();
	}

}
