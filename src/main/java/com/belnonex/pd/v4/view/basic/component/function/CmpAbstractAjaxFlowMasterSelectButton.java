/*
 * Builds a flow master selection control: a modal window that lists flow masters and an inner span
 * that holds a cancel link and a select link. The select link opens the window. When the window
 * closes, the span and the page's components are queued, and the window's return code sends the
 * result to the OK hook or the cancel hook. Subclass hooks decide the cancel link's visibility and
 * action. The selection mode and both link captions come from string resources keyed by the
 * subclass's item id, so getItemId is called during construction.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.EnumSelectFlowMasterSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.SelectFlowMasterInOut;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.SelectFlowMasterListModalWindow;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.MissingResourceException;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フローマスタを選択する機能の基底クラス
 */
public abstract class CmpAbstractAjaxFlowMasterSelectButton extends CmpAbstractFunction {
	/*====================
	 * Logger
	 *====================*/
	private static final Logger LOGGER = LoggerFactory
	.getLogger(CmpAbstractAjaxFlowMasterSelectButton.class);

	/*====================
	 * 定数
	 *====================*/
	private static final String RESOURCE_KEY_FLOWMASTER_SELECTION = "flowmaster.selection";

	/** SELECTION CANCEL  ボタン */
	private static final String PANEL_ID_SELECTION_CANCEL = "selCanButton";

	/** SELECTION ボタン */
	private static final String PANEL_ID_SELECTION = "selectButton";
	
	/** MODALWINDOW_ID */
	private static final String PANEL_ID_FLOWMASTER_WINDOW = "flowMasterModalWindow";

	/*====================
	 * フィールド
	 *====================*/
	/** Window部分 */
	private SelectFlowMasterListModalWindow modalWindow = null;
	
	/**
	 * Ajaxターゲットとするボタン制御用のspan
	 */
	private ExtPanel<Void> span = null;

	/*
	 *====================
	 * インナークラス
	 *====================
	 */
	/**
	 * Ajaxターゲットとするボタン制御用のspan
	 */
	private class Span extends ExtPanel<Void> {
		/** serialVersionUID */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ.
		 * @param argId wicket:id
		 */
		Span(String argId) {
			super(argId);
			this.init();
		}

		/**
		 * ページの構築を行う.
		 */
		private void init() {
			// Ajaxターゲットとする為のフラグ設定
			this.setOutputMarkupId(true);

			// The caption comes from getSelectionCancelButtonName when the span is built, so it is
			// looked up once rather than on every render.
			this.add(new ExtAbstractAjaxLink<Void>(
					PANEL_ID_SELECTION_CANCEL) {
				/** serialVersionUID */
				private static final long serialVersionUID = 1L;
				@Override
				public boolean isVisible() {
					// Asked on each visibility check, so the subclass can show or hide the cancel
					// link as its state changes.
					return CmpAbstractAjaxFlowMasterSelectButton.this.isVisibleSelectionCancelButton();
				}
				@Override
				public void onClick(final AjaxRequestTarget ajaxRequestTarget) {
					// 親コンポーネントと最上位コンポを更新
					ajaxRequestTarget.addComponent(CmpAbstractAjaxFlowMasterSelectButton.this.span);
					// The span is queued first and the page's components next, and only then does
					// the subclass handler run, so the handler gets a target that already holds
					// these components.
					ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(
							this.getPage(), ajaxRequestTarget);

					// SELECTION CANCEL処理
					CmpAbstractAjaxFlowMasterSelectButton.this.onSelectionCancelButtonClick(ajaxRequestTarget);
				}
			}.add(new ExtLabel("selCanName",
					CmpAbstractAjaxFlowMasterSelectButton.this.getSelectionCancelButtonName())));

			this.add(new ExtAbstractAjaxLink<String>(
					PANEL_ID_SELECTION) {
				/** serialVersionUID */
				private static final long serialVersionUID = 1L;
				@Override
				public void onClick(final AjaxRequestTarget ajaxRequestTarget) {
					// modalWindow is assigned in init before this span is created, so it is set
					// whenever this link can be clicked.
					CmpAbstractAjaxFlowMasterSelectButton.this.modalWindow.show(ajaxRequestTarget);
				}
			}.add(new ExtLabel("selectName",
					CmpAbstractAjaxFlowMasterSelectButton.this.getSelectionButtonName())));
		}
	}// インナークラスの終わり

	/**
	 * コンストラクター
	 * @param id Wicket ID
	 */
	public CmpAbstractAjaxFlowMasterSelectButton(final String id) {
		super(id);

		// init calls the abstract getItemId while the subclass is still being constructed, so that
		// implementation must not rely on subclass fields.
		this.init();
	}

	// =====private=====
	/**
	 * 初期化を行う.
	 */
	private void init() {
		// フローマスタリスト表示のウィンドの作成
		this.modalWindow = new SelectFlowMasterListModalWindow(PANEL_ID_FLOWMASTER_WINDOW,
				new Model<SelectFlowMasterInOut>(
						SelectFlowMasterInOut.create(this.getFlowMasterSelectionMode()))) {
			/** serialVersionID */
			private static final long serialVersionUID = 1L;
			/**
			 * Windowを閉じるときの処理を実装する.
			 * @param ajaxRequestTarget AjaxRequestTarget
			 */
			@Override
			public void closedModalWindowImpl(final AjaxRequestTarget ajaxRequestTarget) {
				// 親コンポーネントと最上位コンポを更新
				ajaxRequestTarget.addComponent(CmpAbstractAjaxFlowMasterSelectButton.this.span);
				// Queues the span so both links redraw, then the page's components, before the
				// result is read from the window's model.
				ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(
						this.getPage(),
						ajaxRequestTarget);

				// モーダルウインドウからの結果を取得
				final SelectFlowMasterInOut inout = this.getModelObject();
				// A return code equal to 0 sends the result to closedModalWindowOk; any other code
				// goes to closedModalWindowCancel, which does nothing unless it is overridden.
				int retCode = 0;
				if (inout.isReturnCode(retCode)) {
					if (LOGGER.isTraceEnabled()) {
						LOGGER.trace("OK.");
					}
					// 続きの処理を実行する
					CmpAbstractAjaxFlowMasterSelectButton.this.closedModalWindowOk(ajaxRequestTarget, inout);
				} else {
					if (LOGGER.isTraceEnabled()) {
						LOGGER.trace("CANCEL.");
					}
					// 続きの処理を実行する
					CmpAbstractAjaxFlowMasterSelectButton.this.closedModalWindowCancel(ajaxRequestTarget, inout);
				}
			}

		};
		this.add(this.modalWindow);// ウインドウを追加

		this.span = new Span("span");
		// getFunctionTarget returns this span, so a caller that refreshes the function redraws
		// both links together.
		this.add(this.span);

	}

	// =====集約ベースクラス=====
	/**
	 * 機能がAjaxターゲットとするコンポーネントを返す.
	 * @return Component
	 */
	public final Component getFunctionTarget() {
		// フローマスタリスト表示機能は、インナークラスのpanelをAjaxターゲットとする。
		return this.span;
	}

	/**
	 * マスタ選択のキャンセルボタンが表示可能かどうか.
	 * @return 表示可能な場合はtrue,表示不能な場合はfalse
	 */
	protected abstract boolean isVisibleSelectionCancelButton();

	/**
	 * マスタ選択のキャンセルボタンを実行した場合のイベント.
	 * @param ajaxRequestTarget AjaxRequestTarget
	 */
	protected abstract void onSelectionCancelButtonClick(
			final AjaxRequestTarget ajaxRequestTarget);

	/**
	 * WindowをOKボタンで閉じたときの処理の実装.
	 * @param target AjaxRequestTarget
	 * @param inOut SelectFlowMasterInOut
	 */
	protected abstract void closedModalWindowOk(
			final AjaxRequestTarget target,
			final SelectFlowMasterInOut inOut);
	
	/**
	 * WindowをCancelボタンで閉じたときの処理の実装.
	 * デフォルトでは何もしない。
	 * @param target AjaxRequestTarget
	 * @param inOut SelectFlowMasterInOut
	 */
	protected void closedModalWindowCancel(
			final AjaxRequestTarget target,
			final SelectFlowMasterInOut inOut) {
		
	}
	
	/**
	 * アイテムIDを返す
	 * @return アイテムID
	 */
	protected abstract String getItemId();

	/**
	 * リソースからフローマスタ選択モードを返す
	 * @return 選択モード.
	 */
	private EnumSelectFlowMasterSelectionMode getFlowMasterSelectionMode() {
		final String id = this.getItemId();
		// SINGLE_SUB_SELECTIONをデフォルトにする.
		EnumSelectFlowMasterSelectionMode enumMode = EnumSelectFlowMasterSelectionMode.SINGLE_SUB_SELECTION;
		String mode = null;
		try {
			// For an item id of abc the key becomes flowmaster.selection.abc.mode. A missing key
			// throws MissingResourceException, which is only logged at debug level, and mode stays
			// null.
			mode = UtilStringResource.createString(
					new StringBuilder(RESOURCE_KEY_FLOWMASTER_SELECTION).append(".")
							.append(id).append(".mode")
							.toString(), this).getString();
			// The looked-up text passes through UtilString.s2n, and only a non-null result is
			// compared below.
			mode = UtilString.s2n(mode);
		} catch (MissingResourceException err) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(err.getMessage(), err);
			}
		}

		if (mode != null) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(mode);
			}
			// Matching uses exact, case-sensitive equals against each constant's toString. A value
			// that matches none keeps the SINGLE_SUB_SELECTION default, as does a missing key.
			if (mode.equals(EnumSelectFlowMasterSelectionMode.MULTI_MAIN_SELECTION.toString())) {
				enumMode = EnumSelectFlowMasterSelectionMode.MULTI_MAIN_SELECTION;
			} else if (mode.equals(EnumSelectFlowMasterSelectionMode.MULTI_SUB_SELECTION.toString())) {
				enumMode = EnumSelectFlowMasterSelectionMode.MULTI_SUB_SELECTION;
			} else if (mode.equals(EnumSelectFlowMasterSelectionMode.MULTI_MAIN_SUB_SELECTION.toString())) {
				enumMode = EnumSelectFlowMasterSelectionMode.MULTI_MAIN_SUB_SELECTION;
			}else if (mode.equals(EnumSelectFlowMasterSelectionMode.SINGLE_MAIN_SELECTION.toString())) {
				enumMode = EnumSelectFlowMasterSelectionMode.SINGLE_MAIN_SELECTION;
			}else if (mode.equals(EnumSelectFlowMasterSelectionMode.SINGLE_SUB_SELECTION.toString())) {
				enumMode = EnumSelectFlowMasterSelectionMode.SINGLE_SUB_SELECTION;
			}else if (mode.equals(EnumSelectFlowMasterSelectionMode.SINGLE_MAIN_SUB_SELECTION.toString())) {
				enumMode = EnumSelectFlowMasterSelectionMode.SINGLE_MAIN_SUB_SELECTION;
			}
		}


		return enumMode;
	}
	
	/**
	 * フローマスタ選択キャンセルボタンの名称を取得します。
	 * @return 選択キャンセルボタン名称
	 */
	protected final String getSelectionCancelButtonName() {
		// Starts empty, so a missing resource gives an empty caption instead of an exception.
		String label = "";
		final String id = this.getItemId();
		try {
			// For item id abc the key is flowmaster.selection.abc.cancel.label; a missing key is
			// logged at debug level and the empty label is kept.
			label = UtilStringResource.createString(
					(new StringBuilder(RESOURCE_KEY_FLOWMASTER_SELECTION).append(".")
							.append(id).append(".cancel.label")).toString(),
					this).getString();
		} catch (MissingResourceException err) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(err.getMessage(), err);
			}
		}
		return label;
	}

	/**
	 * フローマスタ選択ボタンの名称を取得します。
	 * @return 選択ボタン名称
	 */
	protected final String getSelectionButtonName() {
		String label = "";
		final String id = this.getItemId();
		try {
			// For item id abc the key is flowmaster.selection.abc.selection.label; a missing key
			// is logged at debug level and the empty label is kept.
			label = UtilStringResource.createString(
					(new StringBuilder(RESOURCE_KEY_FLOWMASTER_SELECTION).append(".")
							.append(id).append(".selection.label")).toString(),
					this).getString();
		} catch (MissingResourceException err) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(err.getMessage(), err);
			}
		}
		return label;
	}
}
