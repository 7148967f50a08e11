/*
 * Builds two labels for the document detail screen: a deletion label shown only when the delete
 * flag is "1", and one "status" label. The status label's text and CSS class are chosen by a
 * decision tree over the old-revision flag, abolition flag, completion class, replace mode, newest
 * flag and edition value. isFirstActionBox decides between editing keys and approval keys, and
 * createStatusLabel pairs each resource key with its ".class" key. When no branch produces a
 * label, a hidden empty "status" label is added so the markup still finds the component.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewAcbBean;
import com.belnonex.pd.v4.controller.flow.basic.IFlowViewActBean;
import com.belnonex.pd.v4.controller.flow.flow.FlowBean;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.IClusterable;
import org.apache.wicket.model.Model;

/**
 * <p>
 * 文書のステータスを、文書詳細画面に表示します。
 * <p>
 */
public class ParDocumentStatusPanel extends ExtPanel<ParDocumentStatusPanel.DocumentStatusBean> {
	/**
	 * シリアルID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * @param id			コンポーネント名
	 * @param flowBean		フロービーン
	 * @param docDtlBean	文書ステータスビーン
	 */
	public ParDocumentStatusPanel(String id, FlowBean flowBean, DocumentDocDetailBean docDtlBean) {
		// The two beans are wrapped in one model before init runs, because init reads them back
		// through getModelObject.
		super(id, new Model<DocumentStatusBean>(new DocumentStatusBean(flowBean, docDtlBean)));
		init();
	}

	/**
	 * 初期化を行います。
	 */
	private void init() {
		DocumentStatusBean statusBean = this.getModelObject();
		FlowBean flowBean = statusBean.getFlowBean();
		DocumentDocDetailBean docDtlBean = statusBean.getDocDtlBean();
		
		//-------------------------------------------------------------------------
		// 文書削除フラグ(CmpLabelChoiceの代わり)
		//-------------------------------------------------------------------------
		boolean isDeleted = "1".equals(docDtlBean.getDelFlag().getString());
		ExtLabel statusDeletionLabel = new ExtLabel(
				"statusDeletion",
				new Model<String>(UtilStringResource.createString("status.deletion", this).getString()));
		statusDeletionLabel.add(new AttributeModifier("class", true, 
				new Model<String>(UtilStringResource.createString("status.deletion.class", this).getString())));
		// The deletion label is always added and only its visibility changes, so its markup id is
		// always bound.
		add(statusDeletionLabel.setVisible(isDeleted));

		//-------------------------------------------------------------------------
		// その他のフラグ
		//-------------------------------------------------------------------------
		ExtLabel statusLabel = null;
		String aboFlag = docDtlBean.getAboFlag().getString();
		String staClas = docDtlBean.getStaClas().getString();
		// Old revision is tested first and overrides every flag below it; an old revision shows
		// status.old whatever its abolition or completion values.
		if (flowBean.isOldRevision()) {
			// 旧版
			statusLabel = createStatusLabel("status.old");
		} else if ("2".equals(aboFlag) || "5".equals(aboFlag)) {
			// 廃止
			if ("90".equals(staClas)) {
				// 完成：廃止
				statusLabel = createStatusLabel("status.abolition");
			}
		} else if ("1".equals(aboFlag)) {
			// 廃止中
			if ("10".equals(staClas)) {
				// Example: aboFlag "1" and staClas "10" give status.abolishingEdit when the first
				// action box is active, otherwise status.abolitionApproval. With aboFlag "2" or
				// "5" and staClas other than "90", no label is made here.
				if (isFirstActionBox(flowBean)) {
					// 編集：廃止編集中
					statusLabel = createStatusLabel("status.abolishingEdit");
				} else {
					// 承認：廃止承認中
					statusLabel = createStatusLabel("status.abolitionApproval");
				}
			} else {
				// With aboFlag "1" and any other completion class, a first-box flow gives
				// status.abolishing, and any other flow gives status.abolitionApproval.
				if (isFirstActionBox(flowBean)) {
					// 編集以外：廃止中
					statusLabel = createStatusLabel("status.abolishing");
				} else {
					// 承認：廃止承認中
					statusLabel = createStatusLabel("status.abolitionApproval");
				}
			}
		} else {
			// 取下中＋改廃中以外
			if (docDtlBean.isReplaceMode()) {
				//差替
				statusLabel = createStatusLabel("status.replace");
			} else {
				// 作成中＋改定中以外＋改廃中
				if ("1".equals(docDtlBean.getNewFlag().getString())) {
					// 最新
					if ("90".equals(staClas)) {
						// 完成：最新
						statusLabel = createStatusLabel("status.latest");
					}
				} else {
					// An edition value above 1 selects the revision keys, and 1 or less selects
					// the creation keys. Example: edition 2, staClas "10", first box not active
					// gives status.revisionApproval.
					if ("10".equals(staClas)) {
						// 編集中
						if (1 < docDtlBean.getComEdin().getValue()) {
							// 有効版あり
							if (isFirstActionBox(flowBean)) {
								// 編集：改定編集中
								statusLabel = createStatusLabel("status.revisingEdit");
							} else {
								// 承認：改定承認中
								statusLabel = createStatusLabel("status.revisionApproval");
							}
						} else {
							// 有効版なし
							if (isFirstActionBox(flowBean)) {
								// 編集：作成編集中
								statusLabel = createStatusLabel("status.creatingEdit");
							} else {
								// 承認：作成承認中
								statusLabel = createStatusLabel("status.creatingApproval");
							}
						}
					} else {
						// 編集中以外
						if (1 < docDtlBean.getComEdin().getValue()) {
							// 有効版あり
							if (isFirstActionBox(flowBean)) {
								// 編集以外：改定中
								statusLabel = createStatusLabel("status.revising");
							} else {
								// 承認：改定承認中
								statusLabel = createStatusLabel("status.revisionApproval");
							}
						} else {
							// 有効版なし
							if (isFirstActionBox(flowBean)) {
								// 編集以外：作成中
								statusLabel = createStatusLabel("status.creating");
							} else {
								// 承認：作成承認中
								statusLabel = createStatusLabel("status.creatingApproval");
							}
						}
					}
				}
				// Only labels from the replace, newest and editing branches are hidden for deleted
				// documents; old-revision and abolition labels stay visible next to the deletion
				// label.
				if(statusLabel != null) {
					statusLabel.setVisible(!isDeleted);
				}
			}
		}
		if (statusLabel == null) {
			// Covers cases such as newest flag "1" with staClas other than "90", where no key
			// applies.
			statusLabel = new ExtLabel("status", new Model<String>(""));
			statusLabel.setVisible(false);
		}
		add(statusLabel);
	}

	/**
	 * ステータスラベルを作成します。
	 * @param statusKey	ステータス文字列キー
	 * @return	ステータスラベル
	 */
	private ExtLabel createStatusLabel(String statusKey) {
		// Text and class both come from resources; for example, status.latest also reads
		// status.latest.class. Passing true to AttributeModifier adds the class attribute when the
		// tag lacks one.
		ExtLabel label = new ExtLabel("status",
				new Model<String>(UtilStringResource.createString(statusKey, this).getString()));
		label.add(new AttributeModifier("class", true, 
				new Model<String>(UtilStringResource.createString(statusKey + ".class", this).getString())));
		return label;
	}

	/**
	 * 第一箱かどうかを判定します。
	 * @param flowBean	フロービーン
	 * @return	第一箱ならtrue、それ以外はfalse
	 */
	private boolean isFirstActionBox(FlowBean flowBean) {
		// Returns true only when some action with staClas "10" sits in the box numbered 1. An
		// empty box list gives false, which selects the approval keys.
		List<IFlowViewAcbBean> acbList = flowBean.getViewAcbList();
		for (int i = 0; i < acbList.size(); i++) {
			IFlowViewAcbBean acbBean = acbList.get(i);
			List<IFlowViewActBean> actList = acbBean.getViewActList();
			for (int j = 0; j < actList.size(); j++) {
				IFlowViewActBean actBean = actList.get(j);
				if ("10".equals(actBean.getStaClas().getString()) && acbBean.getAcbNumb().getValue() == 1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 文書詳細画面の文書ステータスビーン
	 *
	 */
	public static class DocumentStatusBean implements IClusterable {
		/**
		 * シリアルID
		 */
		private static final long serialVersionUID = 1L;
		
		/**
		 * フロービーン
		 */
		private FlowBean flowBean = null;

		/**
		 * 文書詳細ビーン
		 */
		private DocumentDocDetailBean docDtlBean = null;

		/**
		 * コンストラクタ
		 * @param argFlowBean		フロービーン
		 * @param argDocDtlBean		文書ステータスビーン
		 */
		public DocumentStatusBean(FlowBean argFlowBean, DocumentDocDetailBean argDocDtlBean) {
			// Stores both bean references so the panel model can carry them as a single
			// IClusterable object.
			this.flowBean = argFlowBean;
			this.docDtlBean = argDocDtlBean;
		}

		/**
		 * フロービーンを返します。
		 * @return	フロービーン
		 */
		public final FlowBean getFlowBean() {
			return flowBean;
		}

		/**
		 * 文書ステータスビーンを返します。
		 * @return	文書ステータスビーン
		 */
		public final DocumentDocDetailBean getDocDtlBean() {
			return docDtlBean;
		}

	}

}
