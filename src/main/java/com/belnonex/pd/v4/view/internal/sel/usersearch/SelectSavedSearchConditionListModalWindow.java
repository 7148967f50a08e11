/*
 * Shows the saved search condition selection panel in a modal window. The nested page builds the
 * content panel over the window's model and passes itself in as the selection listener. Cancel and
 * both select paths end in selected, which closes the window. This leaves the return code and any
 * Output entries on the shared in/out object.
 */
package com.belnonex.pd.v4.view.internal.sel.usersearch;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.sel.AbstractSelectModalWindow;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * ユーザ保存検索条件を選択するためのモーダルウィンドウのクラスです。
 */
public class SelectSavedSearchConditionListModalWindow extends AbstractSelectModalWindow<SelectSavedSearchConditionInOut> {

    private static final long serialVersionUID = 1L;

    /** 初期高さ。 */
    private static final int INITIAL_HEIGHT = 500;
    /** 初期幅。 */
    private static final int INITIAL_WIDTH = 768;

    /**
     * ウェブページクラスです。
     */
    private static class WebPage extends AbstractInternalModalWindowWebPage<SelectSavedSearchConditionInOut>
            implements IInternalSelectedListener<SelectSavedSearchConditionInOut> {

        /**
         * コンストラクタです。
         *
         * @param argModalWindow モーダルウィンドウ
         * @param model モデル
         */
        public WebPage(SelectSavedSearchConditionListModalWindow argModalWindow,
                IModel<SelectSavedSearchConditionInOut> model) {
            // The page keeps the window, so selected can close it later through getModalWindow.
            super(argModalWindow, model);
        }

        /** {@inheritDoc} */
        @Override
        protected SelectSavedSearchConditionListContentPanel newContentPanel(String id) {
            // The page passes itself as the listener, so every selected call from the panel
            // reaches the method below.
            return new SelectSavedSearchConditionListContentPanel(id, getModel(), this);
        }

        /** {@inheritDoc} */
        @Override
        public void selected(SelectSavedSearchConditionInOut inOut, AjaxRequestTarget target) {
            // Closes the window whatever the return code. Cancel (1) and a successful choice (0)
            // both end here, and the outcome stays on the in/out object.
            getModalWindow().closeModalWindow(target);
        }

    }

    /**
     * コンストラクタです。
     * @param id コンポーネントID
     * @param model データモデル
     */
    public SelectSavedSearchConditionListModalWindow(String id, IModel<SelectSavedSearchConditionInOut> model) {
        super(id, model);
        init();
    }

    /**
     * 初期化処理です。
     */
    private void init() {
        // The window opens at 768 by 500 pixels.
        setInitialHeight(INITIAL_HEIGHT);
        setInitialWidth(INITIAL_WIDTH);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final WebPage newContentPage() {
        // Each content page shares this window's model, so the panel writes its results into the
        // opener's in/out object.
        return new WebPage(this, getModel());
    }

}
