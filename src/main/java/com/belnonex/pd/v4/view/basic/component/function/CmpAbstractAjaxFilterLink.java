package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.ser.AbstractSortFilterDisplayModalWindow;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * Ajax リンクボタン。
 */
public abstract class CmpAbstractAjaxFilterLink extends CmpAbstractAjaxLinkFunction {

	/**
	 * 検索ウインドウのバックアップモデル。
	 */
	private IModel<SearchArgs> localModel = null;

	/**
	 * フィルター設定モーダルウィンドウのIDを定義する。
	 */
	protected static final String PANEL_ID_FILTER_WINDOW = "filterModalWindow";

	/**
	 * フィルター設定を開くモーダルウィンドウ。
	 */
	private AbstractSortFilterDisplayModalWindow modalWindow = null;

	/**
	 * コンストラクタ。
	 * @param argId コンポーネントID。
	 * @param model Modal window のデフォルトモデル。
	 */
	public CmpAbstractAjaxFilterLink(final String argId, final IModel<SearchArgs> model) {
		super(argId);

		// backup model の保持
		localModel = model;

		init();
	}

	/**
	 * modalのユーザーモデルを設定する。
	 * @param model modalのユーザーモデル。
	 */
	protected final void setLocalModel(final IModel<SearchArgs> model) {
		// Replacing the model after construction does not rebuild the modal window that was
		// already created.
		localModel = model;
	}

	/**
	 * modalのユーザーモデルを取得する。
	 * @return modalのユーザーモデル。
	 */
	protected final IModel<SearchArgs> getLocalModel() {
		return localModel;
	}

	/**
	 * コンポーネントの初期化。
	 */
	private void init() {

		///////////////////////////
		// fields initialize
		///////////////////////////

		// modal window の生成
		setModalWindow(createModalWindow());

		// このパネルにモーダルを追加
		add(getModalWindow());
	}

	/**
	 * フィルター/ソートダイアログを生成。
	 * @return フィルター/ソートダイアログ。
	 */
	protected abstract AbstractSortFilterDisplayModalWindow createModalWindow();



	/**
	 * フィルター/ソートモーダルを設定。
	 * @param argModalWindow フィルター/ソートモーダル。
	 */
	protected final void setModalWindow(final AbstractSortFilterDisplayModalWindow argModalWindow) {
		modalWindow = argModalWindow;
	}

	/**
	 * フィルター/ソートモーダルを取得。
	 * @return フィルター/ソートモーダル。
	 */
	protected final AbstractSortFilterDisplayModalWindow getModalWindow() {
		return modalWindow;
	}

	/**
	 * モーダルウィンドウが閉じられた時（OK）の処理。
	 * @param target AjaxRequestTarget。
	 * @param inOut IN/OUTデータ。
	 */
    protected abstract void closedModalWindowOk(final AjaxRequestTarget target, final SortFilterDisplayInOut inOut);

    /**
     * モーダルウィンドウが閉じられた時（キャンセル）の処理。
     * @param target AjaxRequestTarget。
     * @param inOut IN/OUTデータ。
     */
    protected abstract void closedModalWindowCancel(final AjaxRequestTarget target, final SortFilterDisplayInOut inOut);

	/**
	 * クリック時の処理。
	 * @param target Ajaxリクエストターゲット。
	 */
	@Override
	protected final void onClick(final AjaxRequestTarget target) {
		// The window is the one returned by createModalWindow, unless setModalWindow replaced it
		// later.
		getModalWindow().show(target);
	}
}
