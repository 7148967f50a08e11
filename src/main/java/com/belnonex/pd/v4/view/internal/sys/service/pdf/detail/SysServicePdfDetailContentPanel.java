/*
 * Shows the edit form for one service PDF entry and saves it. The inner form's constructor reads
 * the processing mode from the shared InOut model. It loads an empty bean for a new entry, or a
 * bean keyed by the input data number otherwise, then builds labels, the name field, the PDF
 * settings panel and two buttons from that bean. The bean, the settings model and the isNew flag
 * are captured by the submit button. It writes the settings string back into the bean, then
 * inserts or updates it through the controller helper. If loading fails, the error is reported on
 * this panel and returnPrevPage is called instead of building the components.
 */
package com.belnonex.pd.v4.view.internal.sys.service.pdf.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.sysservice.SysServicePdfDetailBean;
import com.belnonex.pd.v4.controller.sysservice.SysServicePdfDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyServicePdf;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.component.label.CmpItemLabel;
import com.belnonex.pd.v4.view.basic.component.label.CmpLabel;
import com.belnonex.pd.v4.view.basic.component.standard.CmpStandardFeedbackTextField;
import com.belnonex.pd.v4.view.basic.parts.pdfsetting.ParPdfSettingPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービスPDF登録 - サービスPDFコンテンツパネル.
 */
@SuppressWarnings("serial")
public final class SysServicePdfDetailContentPanel extends AbstractInternalContentPanel<SysServicePdfDetailInOut> {
	/**
	 * serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * logger.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysServicePdfDetailContentPanel.class);

	/**
	 * サービスPDF登録・編集Form Id.
	 */
	private static final String FORM_ID = "sysServicePdfDetailForm";

	/**
	 * SysServicePdfDetailContentPanel constructor.
	 * 
	 * @param wicketId Wicket Id
	 * @param model    内部画面データモデル
	 */
	public SysServicePdfDetailContentPanel(String wicketId, IModel<SysServicePdfDetailInOut> model) {
		super(wicketId, model);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンポーネントを初期化する.
	 */
	@Override
	public void initPanel() {

		// サービスPDF登録・編集Form構築
		add(new SysServicePdfForm(FORM_ID, getModel()));
	}

	/**
	 * サービスPDF登録・編集Formクラス.
	 */
	private final class SysServicePdfForm extends CmpForm<SysServicePdfDetailInOut> {

		private static final long serialVersionUID = 1L;

		/**
		 * One helper instance serves both the load in the constructor and the insert or update in
		 * the submit handler.
		 */
		private SysServicePdfDetailControllerHelper controllerHelper = new SysServicePdfDetailControllerHelper();

		/**
		 * Set once in the constructor from the processing mode and read again at submit, so the
		 * choice between insert and update follows the mode the page was opened with.
		 */
		private boolean isNew;

		/**
		 * SysServicePdfForm constructor.
		 * 
		 * @param wicketId Wicket ID
		 * @param model    内部画面データモデル
		 */
		public SysServicePdfForm(String wicketId, IModel<SysServicePdfDetailInOut> model) {
			super(wicketId, model);

			try {
				// 新規なら空のBean、編集ならデータNoからBeanを取得
				SysServicePdfDetailBean bean = null;
				isNew = getModelObject().isNewProcessingMode();
				if (isNew) {
					// The cast to Void picks the create overload that yields a new, empty bean
					// rather than the keyed one.
					bean = controllerHelper.create((Void) null);
				} else {
					// In edit mode the data number from the InOut input is wrapped in a
					// KeyServicePdf to fetch the existing entry.
					bean = controllerHelper
							.create(new KeyServicePdf(model.getObject().getInput().getSspNumb()));
				}

				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug(new StringBuilder().append("SysServicePdfDetailBean = ")
							.append(bean.toDebugString()).toString());
				}

				// コンポーネントの初期化
				init(bean);
			} catch (DocumalException e) {
				// The error is attached to the outer content panel, not to this form, and init is
				// skipped, so none of its components are added on this path.
				DocumalErrorHandler.error(e, SysServicePdfDetailContentPanel.this);
				// 前画面に戻る
				returnPrevPage();
			}
		}

		/**
		 * なかみを初期化する.
		 */
		private void init(SysServicePdfDetailBean bean) {
			add(new CmpItemLabel("lbSspNumb", new Model(bean.getSspNumb())));

			add(new CmpLabel("sspNumb", new Model(bean.getSspNumb())));

			add(new CmpItemLabel("lbSspNamm", new Model(bean.getSspNamm())));

			add(new CmpStandardFeedbackTextField("sspNamm", new Model(bean.getSspNamm())));

			// PDF設定 設定
			Model<String> panelModel = new Model<String>(bean.getSspSeti().getString());
			// The settings panel edits panelModel, a separate string model seeded from the bean,
			// so its edits reach the bean only when the submit handler copies them back.
			add(new ParPdfSettingPanel("pdfSettingPanel", panelModel, true));

			// 戻るリンクボタン.
			add(new CmpAjaxCancelLinkButton("returnButton") {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onClick(AjaxRequestTarget target) {

					// 戻る画面へ遷移する.
					returnPrevPage();
				}
			});

			// 登録ボタン.
			CmpAjaxRegistrationSubmitButton cmpRegButton = new CmpAjaxRegistrationSubmitButton("submitButton", this) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					// The settings string is copied from the panel model into the bean first;
					// without this step, insert or update would save the settings as they were
					// loaded.
					try {
						// PDF設定表示出力条件
						bean.getSspSeti().setString(panelModel.getObject());

						boolean isSuccess = false;

						// データベース更新
						if (isNew) {
							isSuccess = controllerHelper.insert(bean);
						} else {
							isSuccess = controllerHelper.update(bean);
						}

						// A false result from the helper means the save ended with a warning: the
						// page stays open and only a trace line is logged.
						if (isSuccess) {
							// 前画面に戻る
							returnRedirectPrevPage();
						} else {
							// 登録時警告終了の場合、画面遷移しない.
							if (LOGGER.isTraceEnabled()) {
								LOGGER.trace("登録時警告終了.");
							}
						}
					} catch (DocumalException e) {
						// Save failures are reported on the outer panel and the user stays on this
						// page, unlike load failures, which go back.
						DocumalErrorHandler.error(e, SysServicePdfDetailContentPanel.this);
					}
				}
			};
			add(cmpRegButton);
		}
	}

	/**
	 * ファンクションコードを取得する.
	 *
	 * @return ファンクションコード
	 */
	@Override
	public String getFunctionCode() {
		return "RSYSF122";
	}
}
