/*
 * Modal window, opened at 768 by 500, that hosts the document master list panel inside an inner
 * page. The page builds the panel with itself as the selection listener and closes the window
 * whenever the panel reports back. Select (return code 0) and cancel (return code 1) both close
 * it, so callers tell the two apart by the return code. show() empties the output list before
 * opening because the panel appends to it.
 */
package com.belnonex.pd.v4.view.internal.sel.documentmaster;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * 書類マスタコードから書類マスタを選択するモーダルウィンドウです。
 *
 */
public class SelectDocumentMasterModalWindow extends AbstractDocumalModalWindow<SelectDocumentMasterInOut> {

    /** シリアルID */
    private static final long serialVersionUID = 1L;

    /** 画面サイズ：初期の高さ */
    private static final int INITIAL_HEIGHT = 500;

    /** 画面サイズ：初期の幅 */
    private static final int INITIAL_WIDTH = 768;

    /**
     * ContentPageです。<br>
     * 本体パネルのページです。
     */
    private static class WebPage extends AbstractInternalModalWindowWebPage<SelectDocumentMasterInOut>
            implements IInternalSelectedListener<SelectDocumentMasterInOut> {

        /**
         * インスタンスを生成します。
         *
         * @param argModalWindow モーダルウィンドウ
         * @param model モデル
         */
        public WebPage(SelectDocumentMasterModalWindow argModalWindow, IModel<SelectDocumentMasterInOut> model) {
            super(argModalWindow, model);
        }

        @Override
        protected SelectDocumentMasterListContentPanel newContentPanel(String id) {
            // Passing this page as the listener is what connects the panel's selected() calls to
            // closing the window.
            return new SelectDocumentMasterListContentPanel(id, getModel(), this);
        }

        @Override
        public void selected(SelectDocumentMasterInOut inOut, AjaxRequestTarget target) {
            getModalWindow().closeModalWindow(target);
        }
    }

    /**
     * インスタンスを生成します。
     * <p><b>注意:</b>モデルは必須です。
     *
     * @param id ID
     * @param model モデル
     */
    public SelectDocumentMasterModalWindow(String id, IModel<SelectDocumentMasterInOut> model) {
        super(id, model);
        init();
    }

    /**
     * インスタンス生成時の初期化処理を行います。
     */
    private void init() {
        setInitialHeight(INITIAL_HEIGHT);
        setInitialWidth(INITIAL_WIDTH);
    }

    /* (非 Javadoc)
     * <p><b>機能概要：</b>本体ページの生成です。
     * @see com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow#newContentPage()
     */
    @Override
    protected final WebPage newContentPage() {
        // The page is bound to the window's model, so the panel and the caller work on the same
        // SelectDocumentMasterInOut instance.
        return new WebPage(this, getModel());
    }

    /* (非 Javadoc)
     * <p><b>機能概要：</b>本体のページを表示します。
     * @see com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow#show(org.apache.wicket.ajax.AjaxRequestTarget)
     */
    @Override
    public final void show(AjaxRequestTarget target) {
        //出力をクリアしてから呼び出す
        this.getModelObject().getOutput().clear();
        super.show(target);
    }
}
