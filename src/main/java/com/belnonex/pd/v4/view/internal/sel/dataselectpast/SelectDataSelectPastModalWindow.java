/*
 * Shows the past-value selection as a Wicket modal window, 768 wide and 500 high at first. Its
 * content page builds the selection content panel and registers itself as that panel's listener.
 * Every selected call from the panel therefore closes the window, whether the user picked a value
 * or cancelled. The result travels back only through the InOut object, not through selected's
 * arguments.
 */
package com.belnonex.pd.v4.view.internal.sel.dataselectpast;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * データセレクト過去選択画面モーダルウィンドウ.
 * 
 */
public class SelectDataSelectPastModalWindow
        extends AbstractDocumalModalWindow<SelectDataSelectPastInOut> {
    private static final long serialVersionUID = 1L;

    // ===================================================================
    // Constant

    /** 初期モーダルウィンドウ_縦サイズ. */
    private static final int INITIAL_HEIGHT = 500;

    /** 初期モーダルウィンドウ_横サイズ. */
    private static final int INITIAL_WIDTH = 768;

    // ===================================================================
    // Constructor

    /**
     * データセレクト過去選択画面モーダルウィンドウを構築する.
     * 
     * @param argId コンポーネントID
     * @param argModel モデル
     */
    public SelectDataSelectPastModalWindow(String argId, IModel<SelectDataSelectPastInOut> argModel) {
        super(argId, argModel);
        init();
    }

    /**
     * コンポーネントの形成を行う.
     */
    private void init() {
        // Wicket modal window initial sizes are in pixels.
        setInitialHeight(INITIAL_HEIGHT);
        setInitialWidth(INITIAL_WIDTH);
    }

    // ===================================================================
    // Business Method

    /**
     * WebPageクラスを生成する.
     * 
     * @return WebPageクラス
     */
    @Override
    protected final WebPage newContentPage() {
        // The page gets this window so it can close it later, and the window's model for the
        // panel.
        return new WebPage(this, getModel());
    }

    // ===================================================================
    // Inner Class

    /**
     * WebPageクラス.
     *
     */
    private static class WebPage
            extends AbstractInternalModalWindowWebPage<SelectDataSelectPastInOut>
            implements IInternalSelectedListener<SelectDataSelectPastInOut> {

        public WebPage(SelectDataSelectPastModalWindow argModalWindow,
                IModel<SelectDataSelectPastInOut> argModel) {
            super(argModalWindow, argModel);
        }

        @Override
        protected SelectDataSelectPastContentPanel newContentPanel(String argId) {
            // The page passes itself as the listener, which routes the panel's selected calls to
            // the method below.
            return new SelectDataSelectPastContentPanel(argId, getModel(), this);
        }

        @Override
        public void selected(SelectDataSelectPastInOut argInOut, AjaxRequestTarget argTarget) {
            // Closes on both outcomes; argInOut is not read here because the panel has already set
            // its return code and output before calling selected.
            getModalWindow().closeModalWindow(argTarget);
        }
    }
}
