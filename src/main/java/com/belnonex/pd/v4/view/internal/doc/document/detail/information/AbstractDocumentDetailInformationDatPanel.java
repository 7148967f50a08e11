/*
 * Base for panels whose model is a DocumentDocDetailBean. The constructor only passes the id and
 * model to ExtPanel. Subclasses add their components in initPanel, which this class never calls,
 * so each subclass must call it itself.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.information;

import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.model.IModel;

/**
 * 
 * @see DocumentDetailInformationDatPanel
 *
 */
public abstract class AbstractDocumentDetailInformationDatPanel extends ExtPanel<DocumentDocDetailBean> {

	/**
	 * コンストラクタです。
	 * 
	 * @param id wicket:idに指定したID
	 * @param model DocumentDocDetailBeanをラップするモデル
	 */
	public AbstractDocumentDetailInformationDatPanel(String id, IModel<DocumentDocDetailBean> model) {
		super(id, model);
	}

	/**
	 * 初期化処理を行います。
	 */
	abstract void initPanel();

}
