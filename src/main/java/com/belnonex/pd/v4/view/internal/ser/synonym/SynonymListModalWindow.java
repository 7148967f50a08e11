/*
 * Shows SynonymListContentPanel inside a modal window that opens at 500 by 500. The window's page
 * builds the content panel with itself as the selection listener and hides the caption panel. The
 * listener closes the window when the panel reports a cancel or a registration. show clears the
 * SynonymListInOut output before opening, because the register button appends to it.
 */
package com.belnonex.pd.v4.view.internal.ser.synonym;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

public class SynonymListModalWindow
		extends AbstractDocumalModalWindow<SynonymListInOut> {


	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** ダイアログ初期の縦サイズ */
	private static final int INITIAL_HEIGHT = 500;

	/** ダイアログ初期の横サイズ */
	private static final int INITIAL_WIDTH = 500;

	/** MDIのページ */
	private static class WebPage
	extends AbstractInternalModalWindowWebPage<SynonymListInOut>
	implements IInternalSelectedListener<SynonymListInOut>{
		/**
		 * コンストラクタ
		 *
		 * @param argModalWindow モーダルウィンドウ
		 * @param argModel モデル
		 */
		public WebPage(SynonymListModalWindow argModalWindow,IModel<SynonymListInOut> argModel) {
			super(argModalWindow, argModel);

			//キャプションパネルを非表示にする
			getContentPanel().getCaptionPanel().setVisible(false);

		}

		/** {@inheritDoc} @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage#newContentPanel(java.lang.String) */
		protected SynonymListContentPanel newContentPanel(String argId) {
			// Passing this page as the listener routes the content panel's cancel and register
			// handlers to selected below.
			return new SynonymListContentPanel(argId, getModel(), this);
		}

		public void selected(SynonymListInOut inOut,AjaxRequestTarget target){
			// The in/out object is not read here; its return code and output are left in the
			// shared model.
			getModalWindow().closeModalWindow(target);
		}
	}

	/**
	 * コンストラクタ。
	 *
	 * @param argId ID
	 * @param argModel モデル
	 */
	public SynonymListModalWindow(String argId, IModel<SynonymListInOut> argModel) {
		super(argId, argModel);
		init();
	}


	/**
	 * 内部初期化処理。
	 */
	private void init(){

		setInitialHeight(INITIAL_HEIGHT);
		setInitialWidth(INITIAL_WIDTH);
	}


	/** {@inheritDoc} @see com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow#newContentPage() */
	protected final WebPage newContentPage(){
		return new WebPage(this, getModel());
	}

	/**
	 * モーダルウインドウを表示します。
	 *
	 * @param argTarget ターゲット
	 */
	public final void show(AjaxRequestTarget argTarget) {
		// Emptying the output first keeps words from an earlier registration out of this one,
		// because the register handler appends to the list instead of replacing it.
		getModelObject().getOutput().clear();

		super.show(argTarget);
	}
}
