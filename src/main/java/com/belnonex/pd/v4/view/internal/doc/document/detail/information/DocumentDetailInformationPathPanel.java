/*
 * Shows the document's name, two document URLs, a category path bar and a top link, all read from
 * the docBean in the model's input. An edit flag can be passed to the constructor. The
 * package-private initPanel builds the components; the panel adds none until it is called. Popup
 * mode, the edit flag and the mobile flag decide how the path bar is built and which parts are
 * hidden.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.information;

import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.document.DocumentDatUrlCreater;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.parts.document.ParDocumentCategoryTreePathBar;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.link.ExternalLink;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DocumentDetailInformationPathPanel extends
		ExtPanel<DocumentDetailInformationInOut> {

	private static final long serialVersionUID = 1L;

	/** ロガー. */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(DocumentDetailInformationPathPanel.class);

	/** 編集かどうか */
	private boolean isEdit = false;

	/**
	 * @param id
	 *            wicket:id
	 * @param argInout
	 *            入出力Bean
	 */
	public DocumentDetailInformationPathPanel(final String id,
			final IModel<DocumentDetailInformationInOut> argInout) {
		super(id, argInout);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * @param id
	 *            wicket:id
	 * @param argInout
	 *            入出力Bean
	 * @param argIsEdit
	 *            編集かどうか
	 */
	public DocumentDetailInformationPathPanel(final String id,
			final IModel<DocumentDetailInformationInOut> argInout,
			final boolean argIsEdit) {
		super(id, argInout);

		// Stays false when the two-argument constructor is used.
		isEdit = argIsEdit;

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/** パネル初期化. */
	void initPanel() {

		add(new ExtLabel("docUrlDocumentName", getModelObject().getInput()
				.getDocBean().getComNamm().getString()));

		add(new ExtLabel("docUrl", getDocumentUrl()));

		add(new ExtLabel("docNewUrl", getDocumentNewUrl()));

		boolean isPopUp = DocumentDetailInformationInOut.EnumMode.POPPUP.equals(getModelObject().getInput()
				.getMode());
		boolean isMobile = this.getModelObject().getInput().isMobile();
		// The path bar gets false only in a normal, non-edit, non-mobile view; popup, edit or
		// mobile each give it true.
		if (!isPopUp && !isEdit && !isMobile) {
			add(new ParDocumentCategoryTreePathBar("catPath",
					getModelObject().getInput().getDocBean().getCatCode(), false));
		} else {
			add(new ParDocumentCategoryTreePathBar("catPath",
					getModelObject().getInput().getDocBean().getCatCode(), true));
		}

		String toplabel = UtilStringResource.createString("toplink.label",
				this).getString();
		ExternalLink topLink = new ExternalLink("toplink", "#", toplabel);
		add(topLink);
		// The mobile flag does not affect the top link; only popup or edit hides it.
		if (isPopUp || isEdit) {
			topLink.setVisible(false);
		}
		// The property defaults to true when it is not set. Only popup mode with the property
		// false hides the whole panel, and its children are still added.
		boolean isvisible = DocumalProperties.getInstance().getBoolean( "/common/printpreview/docurl", true);
		//printpreviewを非表示の場合、パスも非表示
		if (isPopUp && !isvisible) {
			setVisible(false);
		}

	}

	private String getDocumentUrl() {
		return DocumentDatUrlCreater.getDocumentUrl(getModelObject().getInput()
				.getDocBean().getDocCode().getString(), getModelObject()
				.getInput().getDocBean().getComEdin().getValue());
	}

	/**
	 * Same document code as getDocumentUrl, but with the edition argument fixed at 0, so docNewUrl
	 * differs from docUrl only in that argument.
	 */
	private String getDocumentNewUrl() {
		return DocumentDatUrlCreater.getDocumentUrl(getModelObject().getInput()
				.getDocBean().getDocCode().getString(), 0);
	}

}
