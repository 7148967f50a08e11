/*
 * Asks the user for a reason text in a modal page and returns it with a cancel or OK decision. The
 * nested form has no model of its own. It takes the ReasonInOut from the panel, binds a text area
 * to the memo value in its Input, and gives both buttons that same object. Cancel writes return
 * code 1 and OK writes 0 before the object is passed to selected with the Ajax target.
 */
package com.belnonex.pd.v4.view.internal.oth.reason;

import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxExecuteSubmitButton;
import com.belnonex.pd.v4.view.basic.component.text.CmpRawTextArea;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 理由入力コンテンツパネル
 */
public final class ReasonContentPanel extends AbstractInternalSelectableContentPanel<ReasonInOut> {

	/**
	 * シリアルバージョンUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ReasonContentPanel.class);

	/**
	 * フォームID
	 */
	private static final String FORM_ID = "reasonForm";

	/**
	 * コンストラクタ
	 * @param id ID
	 * @param model モデル
	 * @param selectedListener 選択リスナー
	 */
	public ReasonContentPanel(final String id, final IModel<ReasonInOut> model, final IInternalSelectedListener<ReasonInOut> selectedListener) {
		super(id, model, selectedListener);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	public void initPanel() {
		// コンポーネントの配置
		add(new ReasonForm(FORM_ID));
	}

	@Override
	public String getFunctionCode() {
		return "";
	}

	/**
	 * フォーム
	 */
	private final class ReasonForm extends CmpForm<Void> {

		/**
		 * シリアルバージョンUID
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * パネルID（テキストエリア：理由）
		 */
		private static final String PANEL_ID_TEXTAREA_REASON = "reasonTextArea";

		/**
		 * パネルID（ボタン：中止）
		 */
		private static final String PANEL_ID_BUTTON_CANCEL = "cancelButton";

		/**
		 * パネルID（ボタン：確定）
		 */
		private static final String PANEL_ID_BUTTON_OK = "okButton";

		/**
		 * コンストラクタ
		 * @param id ID
		 */
		public ReasonForm(final String id) {
			super(id);

			// 入出力オブジェクト
			final ReasonInOut inOut = ReasonContentPanel.this.getModelObject();

			// ログメモ
			final IValue logMemo = inOut.getInput().getLogMemo();

			// 開発モード時の初期値設定
			boolean isDevelopment = DocumalConfig.getInstance().getBoolean("v4.config.development");

			// When the configuration flag v4.config.development is true, the memo is set to
			// "default." before the text area is created, replacing whatever text the caller put
			// in it.
			if (isDevelopment) {
				logMemo.setString("default.");
			}

			// 理由（テキストエリア）
			add(new CmpRawTextArea(PANEL_ID_TEXTAREA_REASON, new Model(logMemo)));

			// ボタン（中止）
			add(new CmpAjaxCancelLinkButton(PANEL_ID_BUTTON_CANCEL) {

				private static final long serialVersionUID = 1L;

				@Override
				public void onClick(final AjaxRequestTarget target) {
					// 戻り値：中止
					inOut.setReturnCode(1);
					ReasonContentPanel.this.selected(inOut, target);
				}
			});

			// ボタン（確定）
			add(new CmpAjaxExecuteSubmitButton(PANEL_ID_BUTTON_OK, this) {

				private static final long serialVersionUID = 1L;

				@Override
				public void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
					// 戻り値：確定
					inOut.setReturnCode(0);
					ReasonContentPanel.this.selected(inOut, target);
				}
			});

		}

	}

}
