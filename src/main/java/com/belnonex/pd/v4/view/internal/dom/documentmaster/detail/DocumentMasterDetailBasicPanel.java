/*
 * Builds the basic-settings tab of the document master detail screen and checks its input.
 * Tab.createPanel returns this panel, and initPanelImpl gives it a ReasonForm built from the
 * current model object and the domain bean shared with the other tabs. The form shows fields read
 * from that bean, plus a PDF option sub-panel and a script file selector. Its save runs the
 * controller helper's insert or update check according to the processing mode, and reports any
 * DocumalException on the form. The same form is the registration target, the tab submit form, and
 * what onTabSubmit validates, so reasonForm must be set before any of those calls.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailControllerHelper;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.checkbox.CmpFeedbackCheckBox;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackRadioChoice;
import com.belnonex.pd.v4.view.basic.component.form.CmpReasonForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxSaveSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextArea;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.parts.document.ParAbstractDocumentSelectHiddenField;
import com.belnonex.pd.v4.view.basic.parts.etc.ParScriptFileSelectPanel;
import com.belnonex.pd.v4.view.internal.sel.document.SelectDocumentInOut;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメント基本設定情報詳細画面の基本情報タブのパネル。
 *
 */
public final class DocumentMasterDetailBasicPanel extends AbstractDocumentMasterDetailPanel
		implements ExtITabSubmitListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Passes the title, model, shared domain bean and registration button it was given straight to
	 * the parent, and hands the last three to each panel it creates.
	 */
	public static final class Tab extends AbstractDocumentMasterDetailPanel.AbstractTab {
		private static final long serialVersionUID = 1L;
		
		/**
		 * コンストラクタ。
		 * 
		 * @param argModel モデル
		 */
		public Tab(IModel<String> title, IModel<DocumentMasterDetailInOut> argModel, DocumentMasterDomDetailBean argDomBean, CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton) {
			super(title, argModel, argDomBean, argRegistButton);
		}
		
		@Override
		protected DocumentMasterDetailBasicPanel createPanel(String panelId, IModel<DocumentMasterDetailInOut> argModel, DocumentMasterDomDetailBean argDomBean, CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton) {
			return new DocumentMasterDetailBasicPanel(panelId, argModel, argDomBean, argRegistButton);
		}
		
	}

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentMasterDetailBasicPanel.class);

	/** フォームコンポーネント */
	private ReasonForm reasonForm = null;
	
	/**
	 * コンストラクタ。
	 * 
	 * @param argModel モデル
	 */
	public DocumentMasterDetailBasicPanel(String id, IModel<DocumentMasterDetailInOut> argModel, DocumentMasterDomDetailBean argDomBean, CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton) {
		super(id, argModel, argDomBean, argRegistButton);
		
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");	
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void initPanelImpl() {
		// The model object is read once here, so the form keeps this DocumentMasterDetailInOut
		// instance rather than the model.
		reasonForm = new ReasonForm("reasonForm", getModelObject(), getDomBean());
		add(reasonForm);
	}

	@Override
	protected Form<?> getRegistTargetForm() {
		// The registration button's target form and the tab submit form are the same ReasonForm,
		// so both paths validate the same fields.
		return reasonForm;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Form<?> getTabSubmitForm() {
		return this.reasonForm;
	}
	
	/**
	 * {@inheritDoc}
	 * <p>
	 * フォームのチェック結果を返します。
	 * </p>
	 */
	@Override
	public boolean onTabSubmit(AjaxRequestTarget target, Form<?> argForm) {
		
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Tab clicked.");
		}
		
		// Returns true only when the insert or update check throws no DocumalException; reasonForm
		// is assigned only in initPanelImpl, so this needs the panel to be initialised first.
		return this.reasonForm.save();
	}

	// -------------------------------------------------
	// フォーム
	// -------------------------------------------------
	/**
	 * 理由入力がある場合のフォーム。
	 * 
	 *
	 */
	static class ReasonForm extends CmpReasonForm<Void> {
		private static final long serialVersionUID = 1L;
		
		// フィールド
		/** 入出力情報 */
		private DocumentMasterDetailInOut inOut = null;
		/** Domainデータコレクション */
		private DocumentMasterDomDetailBean domBean = null;
		/** コントローラ */
		private final DocumentMasterDomDetailControllerHelper controllerHelper = new DocumentMasterDomDetailControllerHelper();

		/**
		 * コンストラクタ。
		 * 
		 * @param id Wicket ID
		 * @param argInOut 入出力クラス
		 * @param argDomBean Domain
		 */
		public ReasonForm(String id, DocumentMasterDetailInOut argInOut, DocumentMasterDomDetailBean argDomBean) {
			super(id);
			
			this.inOut = argInOut;
			this.domBean = argDomBean;
			
			// The log memo comes from the bean before any child is added, so the form starts with
			// the stored memo.
			setLogMemo(this.domBean.getLogMemo());

			this.init();
		}

		// 初期化と保存
		/**
		 * 画面の初期化。
		 */
		private void init() {
			// 各コンポーネントを作成する

			// 連携名称
			Component cmp = new CmpFeedbackTextField("comNamm", new Model(domBean.getComNamm()));
			// Each label gets the same value as its field, with the field as its target; the cast
			// needs every field type here to implement CmpILabelTarget, or construction fails with
			// ClassCastException.
			add(new CmpItemLabel("lbComNamm", new Model(domBean.getComNamm()), (CmpILabelTarget)cmp));
			add(cmp);

			// 帳票種類名
			cmp = new CmpFeedbackTextField("docKinm", new Model(domBean.getDocKinm()));
			add(new CmpItemLabel("lbDocKinm", new Model(domBean.getDocKinm()), (CmpILabelTarget)cmp));
			add(cmp);
			
			// 差し込みリスト連携シート
			cmp = new CmpFeedbackTextField("docFedi", new Model(domBean.getDocFedi()));
			add(new CmpItemLabel("lbDocFedi", new Model(domBean.getDocFedi()), (CmpILabelTarget)cmp));
			add(cmp);

			// 差込みリスト最大値
			cmp = new CmpFeedbackTextField("docAmax", new Model(domBean.getDocAmax()));
			add(new CmpItemLabel("lbDocAmax", new Model(domBean.getDocAmax()), (CmpILabelTarget)cmp));
			add(cmp);

			// 可変アイテム余白設定
			cmp = new CmpFeedbackDropDownChoice("docAedt", new Model(domBean.getDocAedt()));
			add(new CmpItemLabel("lbDocAedt", new Model(domBean.getDocAedt()), (CmpILabelTarget)cmp));
			add(cmp);

			// アイテム編集調整フラグ
			cmp = new CmpFeedbackDropDownChoice("docAflg", new Model(domBean.getDocAflg()));
			add(new CmpItemLabel("lbDocAflg", new Model(domBean.getDocAflg()), (CmpILabelTarget)cmp));
			add(cmp);

			// 編集画面可変アイテム書式
			cmp = new CmpFeedbackRadioChoice("dseFlag", new Model(domBean.getDseFlag()));
			add(new CmpItemLabel("lbDseFlag", new Model(domBean.getDseFlag()), (CmpILabelTarget)cmp));
			add(cmp);

			// 連携メモ
			cmp = new CmpFeedbackTextArea("comMemm", new Model(domBean.getComMemm()));
			add(new CmpItemLabel("lbComMemm", new Model(domBean.getComMemm()), (CmpILabelTarget)cmp));
			add(cmp);
			
			// 個別出力設定
			add(new PdfOptionPanel("pdfOptionPanel", this.domBean));
			
			// The hidden field shows the bean's document name and holds its forDocd value;
			// checkSelectOutput always returns true, so any document chosen in the selector is
			// accepted.
			cmp = new ParAbstractDocumentSelectHiddenField("forDocd", new Model(this.domBean.getDocNamm()), new Model(this.domBean.getForDocd())) {
				private static final long serialVersionUID = 1L;
				@Override
				protected boolean checkSelectOutput(AjaxRequestTarget target, SelectDocumentInOut.Output out) {
					return true;
				}
			};
			add(new CmpItemLabel("lbForDocd", new Model(this.domBean.getForDocd()), (CmpILabelTarget)cmp));
			add(cmp);
			
			// スクリプトファイル選択Panel
			cmp = new ParScriptFileSelectPanel("scriptFileSelectPanel", new Model(this.domBean.getScrFnam()),
			this.domBean.getDocMcod().getString(), true);
			// The selector is given the master code string, so getDocMcod() must return a non-null
			// value for the panel to build.
			add(cmp);
			
			// When the config flag v4.config.saas.enabled is true, the selector stays in the
			// component tree to match the markup but is not rendered.
			if (DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
				cmp.setVisible(false);
			}
			
			// 保存
			add(new CmpAjaxSaveSubmitButton("saveButton") {
				private static final long serialVersionUID = 1L;

				// Only validates; save's boolean is dropped and nothing is stored here, since
				// storing is done by the registration button.
				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// フォームの保存処理
					ReasonForm.this.save();
				}
			});
		}

		/**
		 * 保存処理。
		 * 
		 * @return チェックに成功したらtrue（エラー時はfalse）
		 */
		public final boolean save() {
			try {
				// New mode runs checkForInsert and edit mode runs checkForUpdate; neither branch
				// writes to the database here.
				if (inOut.isNewProcessingMode()) {
					//レポート情報テーブルのチェック。
					controllerHelper.checkForInsert(domBean);
				} else {
					//レポート情報テーブルの更新前チェック。
					controllerHelper.checkForUpdate(domBean);
				}
				
				return true;
				
			} catch (DocumalException e) {
				// エラーの場合は画面に出力
				DocumalErrorHandler.error(e, this);
				// The error is shown on this form, and false lets callers such as onTabSubmit
				// react to the failed check.
				return false;
			}
		}

	}
	
	public static Tab createTab(String title, IModel<DocumentMasterDetailInOut> argModel, DocumentMasterDomDetailBean argDomBean, CmpAjaxConfirmReasonRegistrationSubmitButton argRegistButton) {
		// The plain title string is wrapped in a Model because the Tab constructor takes an IModel
		// title.
		return new Tab(new Model(title), argModel, argDomBean, argRegistButton);
	}
	
	/**
	 * PDF個別出力設定
	 *
	 */
	private static class PdfOptionPanel extends ExtPanel<Void> {
		private static final long serialVersionUID = 1L;
		
		/** Domainデータコレクション */
		private DocumentMasterDomDetailBean domBean = null;
		
		/**
		 * コンストラクタ。
		 * 
		 * @param argId ID
		 * @param argDomBean Domain
		 */
		PdfOptionPanel(String argId, DocumentMasterDomDetailBean argDomBean) {
			super(argId);
			
			// The bean is stored before init so the fields below can read their starting values
			// from it.
			this.domBean = argDomBean;
			init();
		}
		
		/**
		 * 初期化処理
		 */
		private void init() {
			Component cmp;
			
			// PDFセキュリティフラグ
			cmp = new CmpFeedbackDropDownChoice("pdfSecu", new Model(domBean.getPdfSecu()));
			add(new CmpItemLabel("lbPdfSecu", new Model(domBean.getPdfSecu()), (CmpILabelTarget)cmp));
			add(cmp);
			
			// 印影抑制フラグ
			cmp = new CmpFeedbackCheckBox("pdfOrg", new Model(domBean.getPdfOrg()));
			// Unlike the other fields, this checkbox is added without a CmpItemLabel.
			add(cmp);
		}
		
		/**
		 * {@inheritDoc}
		 * <p>
		 * PDFライセンスが無い場合は表示しない。
		 * </p>
		 */
		@Override
		public boolean isVisible() {
			// PDFライセンスが無い場合は非表示
			if (!DocumalLicenseManager.getInstance().isPdf()) {
				// The license is checked on every visibility query, so the components are always
				// built but are rendered only when a PDF license is present.
				return false;
			}
			
			return super.isVisible();
		}
		
	}

}
