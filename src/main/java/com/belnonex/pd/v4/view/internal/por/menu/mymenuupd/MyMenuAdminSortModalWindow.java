/*
 * Wraps MyMenuAdminSortContentPanel in a modal window with an initial size of 440 high by 350
 * wide, and shares one MyMenuSortInOut model with its content. The window builds a private
 * WebPage, which creates the panel, registers itself as the panel's selected listener and hides
 * the caption panel. When either panel button calls selected, the page closes the modal window,
 * and the opener reads the return code and the output from the shared model.
 */
package com.belnonex.pd.v4.view.internal.por.menu.mymenuupd;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.sel.AbstractSelectModalWindow;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

//----------------------------------------------------------------------------------
// Class Summary
//----------------------------------------------------------------------------------
/**
 * マイメニューソート・モーダルウィンドウ(管理者用)<br>
 */
@SuppressWarnings("serial")
public class MyMenuAdminSortModalWindow extends AbstractSelectModalWindow<MyMenuSortInOut> {
    /** シリアライズID */
    private static final long serialVersionUID = 1L;

    //----------------------------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------------------------
    /** 初期ダイアログの高さ */
    private static final int INITIAL_HEIGHT = 440;

    /** 初期ダイアログの幅 */
    private static final int INITIAL_WIDTH = 350;

    //----------------------------------------------------------------------------------
    // WebPage
    //----------------------------------------------------------------------------------
    /**
     * モーダルのウェブページ<br>
     */
    private static class WebPage extends AbstractInternalModalWindowWebPage<MyMenuSortInOut> implements IInternalSelectedListener<MyMenuSortInOut> {

        /**
         * 新しいウェブページを生成する
         * @param argModalWindw     モーダルウィンドウ
         * @param model             入出力モデル
         */
        public WebPage(final MyMenuAdminSortModalWindow argModalWindw, final IModel<MyMenuSortInOut> model) {
            // The caption is hidden straight after super returns, so this line relies on the base
            // constructor having already created the content panel.
            super(argModalWindw, model);

            //キャプションは非表示に
            getContentPanel().getCaptionPanel().setVisible(false);
        }

        /**
         * コンテントパネルを生成する
         * @param id    パネルID
         * @return      新しいコンテントパネル
         */
        @Override
        protected MyMenuAdminSortContentPanel newContentPanel(final String id) {
            // Passing this makes the page the listener that the panel's execute and return buttons
            // notify; its selected only closes the modal window and ignores the in-out it is
            // given.
            return new MyMenuAdminSortContentPanel(id, getModel(), this);
        }

        /**
         * 選択処理
         * @param inOut     入出力
         * @param target    Ajaxターゲット
         */
        @Override
        public void selected(final MyMenuSortInOut inOut, final AjaxRequestTarget target) {
            //モーダルを閉じる
            getModalWindow().closeModalWindow(target);
        }
    }

    //----------------------------------------------------------------------------------
    // Construction
    //----------------------------------------------------------------------------------
    /**
     * 新しいモーダルウィンドウを生成する
     * @param id    AjaxモーダルウィンドウID
     * @param model 入出力モデル
     */
    public MyMenuAdminSortModalWindow(final String id, final IModel<MyMenuSortInOut> model) {
        super(id, model);
        init();
    }

    private void init () {
        //ダイアログサイズの初期値を設定
        setInitialHeight(INITIAL_HEIGHT);
        // Height 440 and width 350 only set the dialog's starting size.
        setInitialWidth(INITIAL_WIDTH);
    }

    //----------------------------------------------------------------------------------
    // Functions
    //----------------------------------------------------------------------------------
    /**
     * コンテントページを生成する
     * @return  新しいコンテントページ
     */
    @Override
    protected final WebPage newContentPage() {
        // Each call builds a new page bound to this window and its model, so the page and its
        // panel see the same MyMenuSortInOut as the opener.
        return new WebPage(this, getModel());
    }

    /**
     * ウィンドウ表示
     * @param target    Ajaxターゲット
     */
    @Override
    public final void show(final AjaxRequestTarget target) {
        // Only delegates to the base show; being final, subclasses cannot change how the window
        // opens.
        super.show(target);
    }
}
