/*
 * Opens the user data selection panel in a modal window with an initial size of 768 by 500. The
 * inner page creates the content panel and acts as its selected listener, so both row selection
 * and cancel close the window. The window, page and panel all share one model. Return code and
 * output written by the panel therefore remain in that model object after closing.
 */
package com.belnonex.pd.v4.view.internal.sel.dataselectuser;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * ユーザデータ選択モーダルウィンドウクラス.
 */
public class SelectDataSelectUserModalWindow extends AbstractDocumalModalWindow<SelectDataSelectUserInOut>
{
    /**
     * シリアルバージョンUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 初期ウィンドウの高さ.
     */
    private static final int INITIAL_HEIGHT = 500;

    /**
     * 初期ウィンドウの幅.
     */
    private static final int INITIAL_WIDTH = 768;

    /**
     * Webページクラス.
     * ウェブページ.
     */
    private static class WebPage extends AbstractInternalModalWindowWebPage<SelectDataSelectUserInOut> 
                                                                         implements IInternalSelectedListener<SelectDataSelectUserInOut>
    {
        /**
         * コンストラクタ.
         * @param argModalWindow モーダルウィンドウ
         * @param argModel 入出力データモデル
         */
        public WebPage(final SelectDataSelectUserModalWindow argModalWindow, final IModel<SelectDataSelectUserInOut> argModel)
        {
            super(argModalWindow, argModel);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected SelectDataSelectUserContentPanel newContentPanel(final String argId)
        {
            // Passes the page itself as the listener, which ties the panel's select and cancel
            // actions to closing this window.
            return new SelectDataSelectUserContentPanel(argId, this.getModel(), this);
        }

        @Override
        /**
         * {@inheritDoc}
         * 自拡張クラスではモーダルウィンドウを閉じるを実装。
         */
        public void selected(SelectDataSelectUserInOut argOut, final AjaxRequestTarget argTarget)
        {
            // Closes the window for both return codes; argOut is not read here because the panel
            // has already written into the shared model.
            this.getModalWindow().closeModalWindow(argTarget);
        }
    }

    /**
     * コンストラクタ.
     * @param argId コンポーネントID
     * @param argInout 入出力データオブジェクト
     */
    public SelectDataSelectUserModalWindow(final String argId, final IModel<SelectDataSelectUserInOut> argInout) {
        super(argId, argInout);
        
        // Sets the initial height and width from the constants.
        init();
    }
    
    /**
     * 初期化
     */
    private void init()
    {
        setInitialHeight(INITIAL_HEIGHT);
        setInitialWidth(INITIAL_WIDTH);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final WebPage newContentPage()
    {
        // The page receives this window's model, so what the panel writes lands in the window's
        // model object.
        return new WebPage(this, this.getModel());
    }
}
