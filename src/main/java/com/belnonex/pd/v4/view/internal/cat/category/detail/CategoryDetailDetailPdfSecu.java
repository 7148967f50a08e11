/*
 * Builds one detail table row holding a PDF security dropdown and a PDF original checkbox,
 * labelled through addLabel. Both models are kept so the category form's reflect button can read
 * their ids through the getters.
 */
package com.belnonex.pd.v4.view.internal.cat.category.detail;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.component.panel.CmpAbstractDetailTableRowPanel;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackDropDownChoice;

import org.apache.wicket.Component;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CategoryDetailDetailPdfSecu extends CmpAbstractDetailTableRowPanel {

	/** serialVersionUID . */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(CategoryDetailDetailPdfSecu.class);

	/**
	 * These match the component ids the constructor gives the dropdown and the checkbox.
	 */
	public static final String PANEL_ID_PDF_SECU = "pdfSecu";

	public static final String PANEL_ID_PDF_ORG = "pdfOrg";

	private Model<IValue> pdfSecuModel = null;

	private Model<IValue> pdfOrgModel = null;

	/**
	 * コンストラクタ.
	 *
	 * @param argPanelId パネルID
	 * @param argLabel ラベルのモデル
	 * @param argCheckboxVisible チェックボックスの表示有無
	 * @param argPdfSecuModel PDFセキュリティのモデル
	 * @param argPdfOrgModel PDFオリジナルのモデル
	 */
	public CategoryDetailDetailPdfSecu(final String argPanelId, final Model<IValue> argLabel,
		final boolean argCheckboxVisible, final Model<IValue> argPdfSecuModel,
		final Model<IValue> argPdfOrgModel) {
		super(argPanelId);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		// The models are stored as given, and the dropdown and checkbox are bound to these same
		// instances.
		this.pdfSecuModel = argPdfSecuModel;
		this.pdfOrgModel = argPdfOrgModel;

		// ドロップダウンリスト
		Component cmp = new CmpStandardFeedbackDropDownChoice("pdfSecu", argPdfSecuModel);
		add(new Component[] {
			cmp
		});
		// The label is attached to the dropdown and receives argCheckboxVisible; the category form
		// passes !isNew.
		addLabel(argLabel, cmp, argCheckboxVisible);

		// チェックボックス
		cmp = new CmpFeedbackCheckBox("pdfOrg", argPdfOrgModel);
		add(new Component[] {
			cmp
		});

	}

	/**
	 * Read by the reflect button, after isCheck, to add the dropdown's and checkbox's value ids.
	 */
	public final Model<IValue> getPdfSecuModel() {
		return this.pdfSecuModel;
	}

	public final Model<IValue> getPdfOrgModel() {
		return this.pdfOrgModel;
	}

}
