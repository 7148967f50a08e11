/*
 * Provides a submit function whose button opens a sort/filter modal window and shares one
 * SearchArgs model with that window. Construction stores the model, builds a
 * SortFilterDisplayInOut from the model's current SearchArgs, runs the initImpl hook, then asks
 * the subclass for the window and adds it as a child. setSearchArgs later pushes new arguments
 * into both the model and the in/out input so the two stay in step. Subclasses supply the window
 * and the OK and cancel handlers.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.ser.AbstractSortFilterDisplayModalWindow;
import com.belnonex.pd.v4.view.internal.ser.SortFilterDisplayInOut;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;

/**
 * フィルター機能の登録ボタン
 */
public abstract class CmpAbstractAjaxFilterSubmitButton extends
		CmpAbstractAjaxSubmitFunction {
	
	/** LOCALMODEL */
	private IModel<SearchArgs> localModel = null;

	/** MODALWINDOW_ID */
	protected static final String PANEL_ID_FILTER_WINDOW = "filterModalWindow";
	
	/** Window部分 */
	private AbstractSortFilterDisplayModalWindow modalWindow = null;
	
	/** sortFilterDisplayInOut */
	private SortFilterDisplayInOut sortFilterDisplayInOut = null;
	
	/**
	 * コンストラクタ
	 * @param id Wicket ID.
	 * @param argModel IModel<SearchArgs>
	 */
	public CmpAbstractAjaxFilterSubmitButton(final String id,
			final IModel<SearchArgs> argModel) {
		super(id);
		// With this flag set, a submit does not queue the form and the page's components into the
		// Ajax target; the base submit link still redraws the button itself.
		this.setNoAdditionalAjaxTarget(true);
		this.localModel = argModel;
		// init reads the model at once, so the model must be stored first; a null argModel fails
		// here.
		this.init();
	}
	
	/**
	 * LocalModelをセットする.
	 * @param argLocalModel IModel<SearchArgs>
	 */
	protected final void setLocalModel(final IModel<SearchArgs> argLocalModel) {
		this.localModel = argLocalModel;
	}

	/**
	 * LocalModelを取得する.
	 * @return IModel<SearchArgs>
	 */
	protected final IModel<SearchArgs> getLocalModel() {
		return this.localModel;
	}

	// =====集約ベースクラス=====
	/**
	 * 初期化を行う.
	 */
	private void init() {
		// モデルの作成
		final SearchArgs args = this.getLocalModel().getObject();
		// Built from the arguments present at construction; later changes reach it only through
		// setSearchArgs.
		this.sortFilterDisplayInOut = SortFilterDisplayInOut.create(args);
		
		// Runs before createModalWindow, so a subclass can prepare what the window needs; because
		// this runs inside the constructor, the subclass's field initializers have not run yet.
		this.initImpl();
		
		// フィルターモーダルウィンドウの作成
		this.setModalWindow(this.createModalWindow());
		this.add(this.getModalWindow());
	}
	
	/**
	 * 初期化処理の実装部分.
	 */
	protected void initImpl() {
	}
	
	/**
	 * SortFilterDisplayInOutを取得する.
	 * @return sortFilterDisplayInOut
	 */
	protected final SortFilterDisplayInOut getSortFilterDisplayInOut() {
		return this.sortFilterDisplayInOut;
	}
	
	/**
	 * フィルター情報を再設定する.
	 * @param argSearchArgs フィルター情報のオブジェクト
	 */
	public final void setSearchArgs(final SearchArgs argSearchArgs) {

		final IModel<SearchArgs> model = this.getLocalModel();
		model.setObject(argSearchArgs);

		// The in/out input is updated along with the model, so the window's input sees the same
		// arguments as the model.
		this.sortFilterDisplayInOut.getInput().setSearchArgs(argSearchArgs);
	}

	// =====画面部品の生成=====
	// ===window部分の生成===
	/**
	 * モーダルウィンドウの作成
	 * @return Window
	 */
	protected abstract AbstractSortFilterDisplayModalWindow createModalWindow();
	
	/**
	 * ModalWindowのセット
	 * @param argModalWindow ModalWindow
	 */
	protected final void setModalWindow(
			final AbstractSortFilterDisplayModalWindow argModalWindow) {
		this.modalWindow = argModalWindow;
	}

	/**
	 * ModalWindowのゲット
	 * @return ModalWindow
	 */
	protected final AbstractSortFilterDisplayModalWindow getModalWindow() {
		return this.modalWindow;
	}
	
	/**
	 * WindowをOKボタンで閉じた際の処理の実装部分.
	 * @param target AjaxRequestTarget
	 * @param inOut SortFilterDisplayInOut
	 */
	protected abstract void closedModalWindowOk(AjaxRequestTarget target,
			SortFilterDisplayInOut inOut);
	
	/**
	 * Windowをキャンセルボタンで閉じた際の処理の実装部分.
	 * @param target AjaxRequestTarget
	 * @param inOut SortFilterDisplayInOut
	 */
	protected abstract void closedModalWindowCancel(
			final AjaxRequestTarget target,
			final SortFilterDisplayInOut inOut);
	
	/**
	 * 登録ボタンを実行した場合のイベント.
	 * @param target AjaxRequestTarget
	 * @param form Form
	 */
	@Override
	protected final void onSubmit(
			final AjaxRequestTarget target,
			final Form<?> form) {
		// Windowを開く
		this.getModalWindow().show(target);
	}

}
