/*
 * Produces one text label for a document's status. Throwaway choice components are built for the
 * completion class, abolition flag and delete flag only to read their display text. The completion
 * text leads. The abolition and deletion texts, or a resource "under revision" text when both are
 * empty, form a suffix in brackets, optionally followed by ":" and the reviser value when a
 * property is set. Example: completion text A, empty abolition text and deletion text B give
 * "A(B)".
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.controller.document.IDocumentDocStatus;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.choice.CmpLabelChoice;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 文書のステータスを表すラベルです。
 */
public class ParDocumentSummaryStatusLabel extends ExtPanel<IDocumentDocStatus> {
	/** シリアルID */
	private static final long serialVersionUID = 1L;

	private static final String COMPONENT_ID_STATUS_LABEL = "statusLabel";
	
	/**
	 * コンストラクタ
	 * @param id			ID
	 * @param model			モデル
	 */
	public ParDocumentSummaryStatusLabel(String id, IModel<IDocumentDocStatus> model) {
		super(id, model);
		init();
	}

	/**
	 * 初期化を行います。
	 */
	private void init() {

		StringBuffer sb0 = new StringBuffer();
		StringBuffer sb1 = new StringBuffer();
		
		IDocumentDocStatus docStatus = getModelObject();
		
		//完成区分
		ValueString valStaClas = docStatus.getStaClas();
		// These CmpLabelChoice components are never added to the panel; they exist only so their
		// display text can be read.
		CmpLabelChoice cmpStaClas = new CmpLabelChoice("staClas", new Model<ValueString>(valStaClas));
		sb0.append(cmpStaClas.getLabelTargetComponent().getDefaultModelObjectAsString());
		
		//廃止フラグ
		ValueString valAboFlag = docStatus.getAboFlag();
		CmpLabelChoice cmpAboFlag = new CmpLabelChoice("aboFlag", new Model<ValueString>(valAboFlag));
		sb1.append(cmpAboFlag.getLabelTargetComponent().getDefaultModelObjectAsString());
		
		//削除フラグ
		ValueString valDelFlag = docStatus.getDelFlag();
		CmpLabelChoice cmpDelFlag = new CmpLabelChoice("delFlag", new Model<ValueString>(valDelFlag));
		sb1.append(cmpDelFlag.getLabelTargetComponent().getDefaultModelObjectAsString());
		
		//改訂中状態
		boolean isUnderRevision = docStatus.isUnderRevision();
		// The under-revision text is used only when neither abolition nor deletion text is
		// present, so it never sits beside them.
		if(sb1.length() == 0 && isUnderRevision) {
			sb1.append(UtilStringResource.createString("documentsummarystatus.underrevision.label", this).getString());
		}
		
		//改訂中状態の場合は、改定中ユーザを表示するなら添える
        if(isUnderRevision
        		&& DocumalProperties.getInstance().getBoolean("/common/dispreuser", false)) {
        	// Only reached while under revision and with property /common/dispreuser set (default
        	// false). Example: text U plus reviser R gives a suffix of "U:R".
        	sb1.append(":");
        	sb1.append(docStatus.getRevComCumm());
        }
        
        //()づけ表示状態の場合は、()追加。()内に何か記載がある場合のみ。
        if (0 != sb1.length()) {
        	// Brackets are added only for a non-empty suffix, so a document with no flags shows
        	// just the completion text.
        	sb0.append("(");
        	sb0.append(sb1);
        	sb0.append(")");
        }

		
		// The text is computed once in the constructor, so later changes to the model object do
		// not update the label.
		add(new ExtLabel(COMPONENT_ID_STATUS_LABEL, sb0.toString()));
	}

}
