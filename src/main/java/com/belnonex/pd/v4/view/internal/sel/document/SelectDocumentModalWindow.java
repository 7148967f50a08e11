/*
 * Modal window that hosts the document selection panel. newContentPage builds the inner WebPage
 * with the window's own model. That page creates a SelectDocumentContentPanel and registers itself
 * as the panel's selection listener. When the panel fires selected, for a confirmed choice or a
 * cancel, the page closes the window through the AJAX target. Both constructors apply the same
 * fixed initial size.
 */
package com.belnonex.pd.v4.view.internal.sel.document;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.sel.AbstractSelectModalWindow;
import com.belnonex.pd.v4.view.internal.sel.ISelectModalWindowListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
  * 内部ドキュメント選択用モーダルウィンドウ<br>
 * 
 */
public class SelectDocumentModalWindow extends AbstractSelectModalWindow<SelectDocumentInOut> {

	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** 初期の高さ */
	private static final int INITIAL_HEIGHT = 500;
	/** 初期の幅 */
	private static final int INITIAL_WIDTH = 800;
	
	/**
	 * ドキュメント選択モーダルウィンドウWebPage<br>
	 */
	private static class WebPage
			extends AbstractInternalModalWindowWebPage<SelectDocumentInOut>
			implements IInternalSelectedListener<SelectDocumentInOut> {
		/**
		 * ドキュメント選択モーダルウィンドウWebPageを構築する。<br>
		 * 
		 * 画面初期化を行う。<br>
		 * 
		 * @param argModalWindow SelectDocumentModalWindow 関連付けられたモーダルウィンドウ
		 * @param model IModel&lt;SelectDocumentInOut&gt; 入出力情報モデル
		 */
		public WebPage(SelectDocumentModalWindow argModalWindow, final IModel<SelectDocumentInOut> model) {
			super(argModalWindow, model);
		}
		/**
		 * ドキュメント選択コンテントパネルを生成して返す。<br>
		 * 
		 * @return SelectDocumentContentPanel ドキュメント選択コンテントパネル
		 * @see AbstractInternalModalWindowWebPage#newContentPanel(String)
		 */
		@Override
		protected SelectDocumentContentPanel newContentPanel(final String id) {
			// Passing this page as the listener routes the panel's selected calls to the method
			// below.
			return new SelectDocumentContentPanel(id, getModel(), this);
		}
		/**
		 * 選択イベント発生時の処理を行う。<br>
		 * 
		 * 関連付けられたモーダルウィンドウのクローズ処理をコールする。<br>
		 * 
		 * @see IInternalSelectedListener#selected
		 */
		public void selected(SelectDocumentInOut inOut, AjaxRequestTarget target){
			// The in/out argument is not read here. The return code and outputs stay on the model
			// object that the window and panel share.
			getModalWindow().closeModalWindow(target);
		}
	}

	/**
	 * ドキュメント選択モードを指定してSelectModalWindowを構築する。<br>
	 * 
	 * 選択イベント受信リスナは設定されない。<br>
	 * 
	 * @param id モーダルウィンドウのコンポーネントID
	 * @param model IModel&lt;SelectDocumentInOut&gt; 選択モーダルウィンドウ入出力情報モデル
	 */
	public SelectDocumentModalWindow(String id, IModel<SelectDocumentInOut> model) {
		super(id, model);
		// Called after super in both constructors, so either way of building the window gets the
		// same size.
		init();
	}

	/**
	 * ドキュメント選択モードを指定してSelectModalWindowを構築する。<br>
	 * 
	 * 選択イベント受信リスナを設定する。<br>
	 * 
	 * @param id モーダルウィンドウのコンポーネントID
	 * @param model IModel&lt;SelectDocumentInOut&gt; 選択モーダルウィンドウ入出力情報モデル
	 * @param argModalWindowListener ModalWindow用のリスナー
	 */
	public SelectDocumentModalWindow(String id,
			IModel<SelectDocumentInOut> model,
			ISelectModalWindowListener<SelectDocumentInOut> argModalWindowListener) {
		super(id, model, argModalWindowListener);
		init();
	}

	/**
	 * ModalWindow初期化処理を行う。<br>
	 * 
	 * 初期の高さ・幅を設定する。<br>
	 * 
	 */
	private void init() {
		setInitialHeight(INITIAL_HEIGHT);
		// Initial size is 800 wide by 500 high.
		setInitialWidth(INITIAL_WIDTH);
	}

	/**
	 * ドキュメント選択モーダルウィンドウWebPageを返す。<br>
	 * 
	 * @return WebPage&lt;SelectDocumentInOut&gt; ドキュメント選択モーダルウィンドウWebPage
	 * @see AbstractSelectModalWindow#newContentPage()
	 */
	@Override
	protected final WebPage newContentPage() {
		// Builds a new page with the window's current model each time it is called.
		return new WebPage(this, getModel());
	}

}
