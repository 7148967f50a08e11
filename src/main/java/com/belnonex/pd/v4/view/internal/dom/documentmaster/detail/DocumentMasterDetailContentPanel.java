/*
 * Hosts the document master detail screen: initPanel gets a domain bean from the controller helper
 * and then builds a tabbed panel around it. New mode calls create with null; edit mode loads by
 * the input's master code, and a load failure shows the error and returns to the previous page
 * without building tabs. All four tabs share the model, this bean and one registration button, so
 * edits from every tab reach the same insert or update. Registering inserts or updates the bean
 * and, on success, cleans it and returns. Cancelling cleans it and returns even if the clean
 * fails.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.detail;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxConfirmReasonRegistrationSubmitButton;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtIAjaxRequestTargetComponent;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.tabs.ExtAjaxTabbedPanel;

import java.util.ArrayList;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.extensions.markup.html.tabs.ITab;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメント基本設定情報詳細画面の内容部のパネル。
 *
 */
public final class DocumentMasterDetailContentPanel
		extends AbstractInternalContentPanel<DocumentMasterDetailInOut> {
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumentMasterDetailContentPanel.class);
	
	/** コントローラ */
	private final DocumentMasterDomDetailControllerHelper controllerHelper = new DocumentMasterDomDetailControllerHelper();
	/** Domainエンティティ */
	private DocumentMasterDomDetailBean domBean = null;
	
	/**
	 * コンストラクタ。
	 * 
	 * @param id Wicket ID
	 * @param model モデル
	 */
	public DocumentMasterDetailContentPanel(String id, IModel<DocumentMasterDetailInOut> model) {
		super(id, model);
		
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");	
		}
	}

	@Override
	public String getFullPanelName() {
		// 帳票名を含める
		String masterName = getModelObject().getInput().getComNamm();
		// With a name such as "Sales" this gives "Sales - " plus the parent's name; a null or
		// empty name gives the parent's name alone.
		if(masterName != null && masterName.length() > 0){
			return masterName + " - " + super.getFullPanelName();
		}else{
			return super.getFullPanelName();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initPanel() {
		try {
			// The mode decides whether the bean starts from default values or is loaded from the
			// stored master named by the input's code.
			if (getModelObject().isNewProcessingMode()) {
				// 新規の場合は初期値をセット
				this.domBean = controllerHelper.create((Void)null);
				
			} else {
				// 編集の場合読み込み
				String docMcod = getModelObject().getInput().getDocMcod();
				this.domBean = controllerHelper.create(new KeyDocumentMaster(docMcod, true));
			}
			
			if (LOGGER.isDebugEnabled()) {
				// toDebugString is built only when debug logging is on.
				LOGGER.debug("DocumentMasterDomDetailBean = " + domBean.toDebugString());
			}
	
			// 画面を初期化する
			this.init();
			
		} catch (DocumalException e) {
			// エラーの場合は画面に出力
			DocumalErrorHandler.error(e, this);
			// 元の画面に戻る
			this.returnPrevPage();
		}
	}

	/**
	 * 画面の初期化。
	 */
	private void init() {
		// 保存・キャンセルボタンの親Panelを付加
		RegistrationSubmitButtonPanel registButtonPanel = new RegistrationSubmitButtonPanel("registButtonPanel");
		// The button panel is built first because every tab is given its registration button.
		add(registButtonPanel);
		
		// タブ設定
		ArrayList<ITab> tabs = new ArrayList<ITab>();
		
		// 概要
		tabs.add(DocumentMasterDetailOverViewPanel.createTab(
				UtilStringResource.createString("tabname.overview", this).getString(), 
				getModel(), domBean, registButtonPanel.registButton));

		// 基本
		tabs.add(DocumentMasterDetailBasicPanel.createTab(
				UtilStringResource.createString("tabname.basic", this).getString(), 
				getModel(), domBean, registButtonPanel.registButton));

		// アイテム構成
		tabs.add(DocumentMasterDetailItemPanel.createTab(
				UtilStringResource.createString("tabname.item", this).getString(), 
				getModel(), domBean, registButtonPanel.registButton));

		// レイアウト
		tabs.add(DocumentMasterDetailLayoutPanel.createTab(
				UtilStringResource.createString("tabname.layout", this).getString(), 
				getModel(), domBean, registButtonPanel.registButton));

		// 各タブのパネルを作成
		ExtAjaxTabbedPanel tab = new ExtAjaxTabbedPanel("tabbedPanel", tabs, false);
		// Tab indexes follow the order they were added above: 0 overview, 1 basic, 2 item, 3
		// layout, so an index of 1 opens the basic tab.
		tab.setSelectedTab(getModelObject().getInput().getSelectTabIndex());
		add(tab);

	}
	
	/**
	 * 保存・キャンセルボタンパネル。
	 *
	 */
	private class RegistrationSubmitButtonPanel
			extends ExtPanel<Void>
			implements ExtIAjaxRequestTargetComponent {
		private static final long serialVersionUID = 1L;
		
		/** 登録ボタンコンポーネント */
		private CmpAjaxConfirmReasonRegistrationSubmitButton registButton = null;

		/**
		 * コンストラクタ。
		 * 
		 * @param id Wicket ID
		 */
		RegistrationSubmitButtonPanel(String id) {
			super(id);

			this.setOutputMarkupId(true); // Ajax再描画を行うために必要。。
			
			// 各コンポーネントを作成する。

			// 登録ボタン
			registButton = new CmpAjaxConfirmReasonRegistrationSubmitButton("registButton", "APP050-Q") {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onSubmit(AjaxRequestTarget target, Form<?> form) {
					try {
						
						boolean isSuccess = false;
						
						// The mode is read from the content panel's model at submit time, matching
						// the branch that created the bean in initPanel.
						if (DocumentMasterDetailContentPanel.this.getModelObject().isNewProcessingMode()) {
							//レポート情報テーブルの挿入。
							isSuccess = controllerHelper.insert(domBean);
							
						} else {
							//レポート情報テーブルの更新。
							isSuccess = controllerHelper.update(domBean);
						}

						// A false result with no exception leaves the user on this screen with the
						// bean kept, and only a trace line is logged.
						if (isSuccess) {
							// 登録・更新成功時はデータを破棄し、元画面に戻る
							controllerHelper.clean(domBean);
							// 元の画面に戻る
							returnPrevPage();

						} else {
							if (LOGGER.isTraceEnabled()) {
								LOGGER.trace("登録時警告終了.");
							}
						}

					} catch (DocumalException e) {
						// エラーの場合は画面に出力
						DocumalErrorHandler.error(e, this);
					}
				}

			};
			add(registButton);

			// キャンセルボタン
			add(new CmpAjaxConfirmCancelLinkButton("returnButton", "VAL680-Q") {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onClick(AjaxRequestTarget target) {
					
					// A failure to clean is reported, but returnPrevPage still runs, so cancelling
					// always leaves the screen.
					try {
						// データを破棄
						controllerHelper.clean(domBean);
					} catch (DocumalException e) {
						// エラーの場合は画面に出力
						DocumalErrorHandler.error(e, this);
					}
					
					// 元の画面に戻る
					returnPrevPage();
				}

			});

		}

	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * このメソッドは、「RDOMF020」を返します。
	 * </p>
	 */
	@Override
	public String getFunctionCode() {
		// A fixed function code, the same for new and edit mode.
		return "RDOMF020";
	}

}
