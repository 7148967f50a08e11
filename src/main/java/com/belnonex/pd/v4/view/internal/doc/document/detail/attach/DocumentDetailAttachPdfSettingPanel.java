/*
 * Shows and saves the PDF conversion setting of a document's attachments as one tab. SettingForm's
 * constructor loads the stored setting with keys taken from the detail bean and sets two flags.
 * enableIndividual is true when the loaded setting has a non-empty SSP_SETI, and showIndividual
 * when the document's own SSP_SETI is non-empty. init builds the setting panel, a read-only level
 * dropdown, an individual/standard button pair, a hidden sample link and a register button. Their
 * visibility comes from the edit mode and those flags. regist writes either the panel's value or
 * an empty string, updates it, and refreshes the detail bean. It runs from the register button and
 * from onTabSubmit.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.attach;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.document.DocumentDatAttachPdfSettingDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDatAttachPdfSettingDetailControllerHelper;
import com.belnonex.pd.v4.controller.document.DocumentDatFacilityController;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailControllerHelper;
import com.belnonex.pd.v4.model.params.ParamsDocumentDatAttachPdfSetting;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.parts.pdfsetting.ParPdfSettingPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAbstractTab;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtITabSubmitListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* PDF変換設定変更
*/
@SuppressWarnings("serial")
public class DocumentDetailAttachPdfSettingPanel extends AbstractInternalPanel<DocumentDetailAttachInOut> 
		implements ExtITabSubmitListener  {

    private static final long serialVersionUID = 1L;

	// ------------------------------------------------------------------------------------------------------
	// 内部クラス
	// ------------------------------------------------------------------------------------------------------
    
    /**
     * タブを構築するための内部クラスです。
     */
    public static class Tab extends ExtAbstractTab<DocumentDetailAttachInOut> {
    	
    	/**
    	 * シリアルバージョンID
    	 */
        private static final long serialVersionUID = 1L;

        /**
         * コンストラクタです
         * @param title タブ名
         * @param argInOut 入出力
         */
        public Tab(IModel<String> title, IModel<DocumentDetailAttachInOut> argInOut) {
            super(title, argInOut);
        }

		/*
		 * {@inheritDoc}
		 */
		@Override
        public final DocumentDetailAttachPdfSettingPanel getPanel(String panelId) {
            // A new panel is built on each call, sharing the tab's model.
            return new DocumentDetailAttachPdfSettingPanel(panelId, getModel());
        }

    }

	// ------------------------------------------------------------------------------------------------------
	// フィールド
	// ------------------------------------------------------------------------------------------------------
    
    /** ロガーです */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailAttachPdfSettingPanel.class);
    
    /** フォームID */
    private static final String FORM_ID = "settingForm";

    // ------------------------------------------------------------------------------------------------------
    // メソッド
    // ------------------------------------------------------------------------------------------------------
    
    /**
     * コンストラクタです。
     * @param id パネルID
     * @param argInOut 入出力パラメータ
     */
    public DocumentDetailAttachPdfSettingPanel(String id, IModel<DocumentDetailAttachInOut> argInOut) {
        
        super(id, argInOut);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        
    }

    /*
     * {@inheritDoc}
     */
    @Override
    public final void initPanel() {

    	// The id must match FORM_ID so that getTabSubmitForm can find this form.
    	add(new SettingForm(FORM_ID, getModel()));

    }


    /*
     * {@inheritDoc}
     */
    public final Form<?> getTabSubmitForm() {
        return (Form<?>)get(FORM_ID);
    }

    /*
     * {@inheritDoc}
     */
    public final boolean onTabSubmit(AjaxRequestTarget target, Form<?> form) {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Tab clicked.");
        }
        
        boolean isSuccess = false;
        // Only a SettingForm is saved; any other form, or null, leaves isSuccess false and the tab
        // submit reports failure.
        if (form instanceof SettingForm) {
        	
        	// regist returns true without writing anything when the mode is not edit or individual
        	// selection is disabled, so a tab switch then succeeds.
        	isSuccess = ((SettingForm)form).regist();
        	
        }
        
        return isSuccess;
        
    }

    /*
     * {@inheritDoc}
     */
	@Override
	public final String getFunctionCode() {
		return "RDOCF340";
	}

    /**
     * タブを作成します。
     * @param title タイトル
     * @param inOut 入出力
     * @return タブ
     */
    public static final Tab createTab(String title, IModel<DocumentDetailAttachInOut> inOut) {
        return new Tab(new Model<String>(title), inOut);
    }

	/**
	 * 登録フォーム
	 */
	private final class SettingForm extends CmpForm<DocumentDetailAttachInOut> {
		
		/**
		 * generated serial version UID
		 */
		private static final long serialVersionUID = 1L;

		/** PDF変換設定パネルID */
		private static final String PANEL_ID_PDF_SETTING = "pdfSettingPanel";
		
		/** 編集フラグを保持するフィールドです */
		private final boolean isEdit;

		/** 文書詳細画面表示データを保持するフィールドです */
		private DocumentDocDetailBean docBean;
		
		/** PDF変換設定詳細データを保持するフィールドです */
		private DocumentDatAttachPdfSettingDetailBean bean;         // T_SSPテーブルの情報 (スクリプトおよびPDFプロパティ)

		/** 個別選択ボタン表示可否を保持するフィールドです */
		private boolean enableIndividual;

		/** PDF変換設定パネルの表示可否を保持するフィールドです */
		private boolean showIndividual;
		
		/** 個別選択ボタンを保持するフィールドです */
		private ExtAbstractAjaxSubmitLink individualButton = null;

		/** 自動選択ボタンを保持するフィールドです */
		private ExtAbstractAjaxSubmitLink standardButton = null;

		/**
		 * コンストラクタ
		 * @param id ID
		 * @param argInOut 入出力
		 */
		public SettingForm(String id, IModel<DocumentDetailAttachInOut> argInOut) {
			
			// ------------------------------------------------------------------------------------------------------
			// 生成処理
			// ------------------------------------------------------------------------------------------------------
			
			super(id, argInOut);
			
			// docBean must be non-null here, because the load parameters below are built from its
			// category, codes, edition, language and record version.
			docBean = getModelObject().getInput().getDocumentDocDetailBean();
			
			// isEdit is final and read once, so later changes to the processing mode do not change
			// any visibility in this form.
			isEdit = getModelObject().isEditProcessingMode();
			
			// PDF変換設定情報を取得する
			// 文書情報より、共通.自動選択(T_SSP.SSP_SETI)と個別選択(T_DOC.SSP_SETI)を取得する。
			ParamsDocumentDatAttachPdfSetting params = new ParamsDocumentDatAttachPdfSetting(
					docBean.getCatCode(), docBean.getDocMcod().getString(), docBean.getDocCode().getString(),
					docBean.getComEdin().getValue(), docBean.getComLang().getString(),
					docBean.getRecVers().getValue());
			try {
				DocumentDatAttachPdfSettingDetailControllerHelper controllerHelper =
						new DocumentDatAttachPdfSettingDetailControllerHelper();
				bean = controllerHelper.create(params);
			} catch(DocumalException e) {
				// The error is reported against the outer panel, and the previous page is then
				// requested.
				DocumalErrorHandler.error(e, DocumentDetailAttachPdfSettingPanel.this);

				// 前画面に戻る
				DocumentDetailAttachPdfSettingPanel.this.returnPrevPage();
			}
	        // 個別選択が可能かを取得する ((T_SSP.SSP_SETI)が設定されているかで判定）
			IValue sspSspSeti = bean.getSspSeti();
	        if (LOGGER.isDebugEnabled()) {
	            LOGGER.debug(new StringBuilder("T_SSP.SSP_SETI=").append(sspSspSeti.getString()).toString());
	        }
	        // Null and empty string both count as not set; for example, "" gives false and hides
	        // every button except the dropdown.
	        enableIndividual = sspSspSeti.getString() != null && sspSspSeti.getString().length() > 0;
	        
	        // PDF変換設定パネル(個別)の表示有無を取得する ((T_DOC.SSP_SETI)が設定されているかで判定）
	        IValue docSspSeti = docBean.getSspSeti();
	        if (LOGGER.isDebugEnabled()) {
	            LOGGER.debug(new StringBuilder("T_DOC.SSP_SETI=").append(docSspSeti.getString()).toString());
	        }
	        // For example, a document whose SSP_SETI is non-empty, in edit mode with
	        // enableIndividual true, starts with the setting panel and the standard button
	        // visible.
	        showIndividual = docSspSeti.getString() != null && docSspSeti.getString().length() > 0;
	        
			// ------------------------------------------------------------------------------------------------------
			// 初期化処理
			// ------------------------------------------------------------------------------------------------------
	        
	        init();
			
		}
		
		/**
		 * 初期化処理です。
		 */
		private void init() {
			
			// ------------------------------------------------------------------------------------------------------
			// コンポーネント生成
			// ------------------------------------------------------------------------------------------------------
	        
	      	// PDF変換設定パネル
			setPdfSettingPanel(docBean.getSspSeti().getString());

	      	// PDF変換設定ドロップダウン
			final CmpStandardFeedbackDropDownChoice pdfSecuDropDown
					= new CmpStandardFeedbackDropDownChoice("pdfSecu", new Model<IValue>(bean.getPdfSecu()));
			// The dropdown's model holds the bean's pdfSecu value, which the individual button
			// later parses as an int.
			add(pdfSecuDropDown);
			pdfSecuDropDown.setEditFlag(false);

			// 個別選択ボタン
			individualButton = new ExtAbstractAjaxSubmitLink("individualButton", this){
				private static final long serialVersionUID = 1L;

				@Override
				public void onSubmit(AjaxRequestTarget target, Form<?> argForm) {
					
					// 個別選択ボタン、自動選択ボタンを切り替える
					setShowIndividual(true);
					// changeButton flips both visibilities instead of setting them, so it relies
					// on exactly one button being visible beforehand, as the initial conditions
					// guarantee whenever either can be clicked. setShowIndividual(true) must come
					// before the setPdfSettingPanel call below, because that method reads the flag
					// when it sets the new panel's visibility.
					changeButton(target);
					
					// 選択された条件からPDF変換設定IDを取得し、PDF変換設定パネルを作成し直す
					DocumentDatFacilityController controller = new DocumentDatFacilityController();
					try {
						// A non-numeric or null dropdown string makes parseInt throw a
						// NumberFormatException, which the DocumalException handler does not
						// catch.
						int pdfSecu = Integer.parseInt(pdfSecuDropDown.getModelObject().getString());

						// 選択値からPDF変換設定IDを取得する
						String sspSeti = controller.getSspSeti(pdfSecu);
						// PDF変換設定パネルを再作成する
						setPdfSettingPanel(sspSeti);
					} catch(DocumalException e) {
						DocumalErrorHandler.error(e, DocumentDetailAttachPdfSettingPanel.this);

						// 前画面に戻る
						DocumentDetailAttachPdfSettingPanel.this.returnPrevPage();
					} finally {
						// The controller is destroyed whether or not the lookup succeeded.
						controller.destroy();
					}
					// Re-rendering the whole form sends both buttons and the replaced setting
					// panel in one Ajax response.
					target.addComponent(argForm);
				}
			};
			individualButton.setVisible(isEdit && enableIndividual && !showIndividual);
			add(individualButton);

			// 自動選択ボタン
			standardButton = new ExtAbstractAjaxSubmitLink("standardButton", this){
				private static final long serialVersionUID = 1L;

				@Override
				public void onSubmit(AjaxRequestTarget target, Form<?> argForm) {
					
					// 個別選択ボタン、自動選択ボタンを切り替える
					setShowIndividual(false);
					changeButton(target);

					// PDF変換設定パネルを非表示にする
					getPdfSettingPanel().setVisible(false);
					// The panel is only hidden, not replaced. regist checks showIndividual rather
					// than the panel, so the hidden panel's value is not saved.
					target.addComponent(argForm);
				}
			};
			standardButton.setVisible(isEdit && enableIndividual && showIndividual);
			add(standardButton);

			// サンプルボタン(非表示)
			final ExtAbstractLink<Void> pdfSampleButton = new ExtAbstractLink<Void>("sampleButton"){
				private static final long serialVersionUID = 1L;

				@Override
				public void onClick() {
					// 処理なし
				}
			};
			pdfSampleButton.setVisible(false);
			add(pdfSampleButton);

			// 登録ボタン
			final CmpAjaxRegistrationSubmitButton registrationSubmitButton
					= new CmpAjaxRegistrationSubmitButton("submitButton", this){
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					
					// When update returns false without throwing, no message is added here. Errors
					// appear only through the exception path inside regist.
					boolean isSuccess = regist();
					if( isSuccess ){
						info(new Message("APP010-I").getMessage());	// 正常終了メッセージ
					}
				}
			};
			// The button shows under the same condition that lets regist write, so the button is
			// hidden whenever regist would skip the update.
			registrationSubmitButton.setVisible(isEdit && enableIndividual);
			add(registrationSubmitButton);

		}

		/**
		 * PDF変換設定パネルを返します。
		 * @return PDF変換設定パネル
		 */
		private PdfSettingPanel getPdfSettingPanel() {
			// Returns null if no panel has been added under the id yet.
			return (PdfSettingPanel)get(PANEL_ID_PDF_SETTING);
		}

		/**
		 * PDF変換設定パネルを設定します。
		 * @param sspSeti PDF変換設定ID
		 */
		private void setPdfSettingPanel(String sspSeti) {
			
			// addOrReplace lets this run both from init and after each individual click; each call
			// swaps out the earlier panel under the same id.
			PdfSettingPanel pdfSettingPanel = new PdfSettingPanel(PANEL_ID_PDF_SETTING, new Model<String>(sspSeti));
			pdfSettingPanel.setOutputMarkupId(true);
			// Visibility is computed from the flags as they stand at call time, so callers must
			// update showIndividual first.
			pdfSettingPanel.setVisible(isEdit && enableIndividual && showIndividual);
			addOrReplace(pdfSettingPanel);
		}

		/**
		 * PDF変換設定パネルの表示可否を設定します。
		 * @param showIndividual PDF変換設定パネルの表示可否
		 */
		private void setShowIndividual(boolean showIndividual) {
			this.showIndividual = showIndividual;
		}

		/**
		 * ボタンを切り替えます。
		 * @param target Ajaxリクエストターゲット
		 */
		private void changeButton(AjaxRequestTarget target) {
			
			// Each call inverts the current state; for example, individual visible and standard
			// hidden becomes individual hidden and standard visible.
			individualButton.setVisible(!individualButton.isVisible());
			standardButton.setVisible(!standardButton.isVisible());

		}

		/**
		 * 登録処理です。
		 * 
		 * @return true:登録成功, false:登録失敗
		 */
		public boolean regist() {

			// Starts as true, so a form that is not in edit mode or has individual selection
			// disabled reports success with no database write.
			boolean isSuccess = true;
			
			if( isEdit && enableIndividual ){
			
				// DB登録処理
				try {
					// PDFプロパティの選択スクリプトを取得する
					if (showIndividual) {
						// In individual mode, the value converted by the setting panel becomes the
						// bean's SSP_SETI.
						bean.setSspSeti(getPdfSettingPanel().getPdfProp());
					} else {
						// NOTE:個別選択ではない場合は、空文字を設定することで、共通を有効にする。
						bean.setSspSeti("");
					}
					// The document's record version is copied into the bean just before update, so
					// the helper receives the version held by the detail bean.
					bean.setRecVers(docBean.getRecVers().getValue());

					// PDF変換設定を登録する
					DocumentDatAttachPdfSettingDetailControllerHelper controllerHelper =
							new DocumentDatAttachPdfSettingDetailControllerHelper();
					// A false result skips the refresh and is returned as is.
					isSuccess = controllerHelper.update(bean);
					
					// 更新したPDF変換設定の反映する
					if( isSuccess ){
						DocumentDocDetailControllerHelper documentDocDetailControllerHelper
								= new DocumentDocDetailControllerHelper();

						// The same docBean instance that the input holds is passed in, together
						// with the input's flow bean.
						documentDocDetailControllerHelper.refreshBean(docBean, getModelObject().getInput().getFlowBean());
					}
					
				} catch(DocumalException e) {
					DocumalErrorHandler.error(e, DocumentDetailAttachPdfSettingPanel.this);
					// After the error is reported, false is returned so that callers show no
					// success message.
					isSuccess = false;
				}
			}

			return isSuccess;
			
		}

	}
	
	/**
	 * PDF変換設定パネル
	 */
	private static class PdfSettingPanel extends ParPdfSettingPanel {
		
		/**
		 * generated serial version UID
		 */
		private static final long serialVersionUID = 1L;
		
		/**
		 * コンストラクタです。
		 * @param id ID
		 * @param model モデル
		 */
		public PdfSettingPanel(String id, IModel<String> model) {
			super(id, model);
		}
		
		/**
		 * PDFプロパティを返します。
		 * @return PDFプロパティ
		 */
		public String getPdfProp() {
			
			return convertValue(null);
		}
		
	}
}
