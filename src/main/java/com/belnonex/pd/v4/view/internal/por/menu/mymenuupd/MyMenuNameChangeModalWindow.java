/*
 * Wraps MyMenuNameChangeContentPanel in a modal window with an initial size of 210 high by 450
 * wide, and shares one MyMenuNameChangeInOut model with its content. A private WebPage creates the
 * panel, registers itself as the panel's selected listener and hides the caption panel. Whichever
 * panel button is pressed, selected closes the window, and the opener then reads the return code
 * and output name from the shared model.
 */
package com.belnonex.pd.v4.view.internal.por.menu.mymenuupd;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

//----------------------------------------------------------------------------------
//Class Summary
//----------------------------------------------------------------------------------
/**
 * マイメニュー名称変更 モーダルウィンドウ<br>
 */
@SuppressWarnings("serial")
public class MyMenuNameChangeModalWindow extends AbstractDocumalModalWindow<MyMenuNameChangeInOut> {
    /** シリアライズID */
    private static final long serialVersionUID = 1L;

    //----------------------------------------------------------------------------------
    // Constants
    //----------------------------------------------------------------------------------
    /** 初期ダイアログの高さ */
    private static final int INITIAL_HEIGHT = 210;

    /** 初期ダイアログの幅 */
    private static final int INITIAL_WIDTH = 450;

    //----------------------------------------------------------------------------------
    // WebPage
    //----------------------------------------------------------------------------------
    /**
     * モーダルのウェブページ<br>
     */
    private static class WebPage extends AbstractInternalModalWindowWebPage<MyMenuNameChangeInOut> implements IInternalSelectedListener<MyMenuNameChangeInOut> {

        /**
         * 新しいウェブページを生成する
         * @param argModalWindw     モーダルウィンドウ
         * @param model             入出力モデル
         */
        public WebPage(final MyMenuNameChangeModalWindow argModalWindw, final IModel<MyMenuNameChangeInOut> model) {
            // The caption is hidden straight after super returns, so this relies on the base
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
        protected MyMenuNameChangeContentPanel newContentPanel(final String id) {
            // Passing this makes the page the listener for both panel buttons; its selected closes
            // the modal window and does not use the in-out argument.
            return new MyMenuNameChangeContentPanel(id, getModel(), this);
        }

        /**
         * 選択処理
         * @param inOut     入出力
         * @param target    Ajaxターゲット
         */
        @Override
        public void selected(final MyMenuNameChangeInOut inOut, final AjaxRequestTarget target) {
            //モーダルを閉じる
            getModalWindow().closeModalWindow(target);
        }
    }

    //----------------------------------------------------------------------------------
    // Construction
    //----------------------------------------------------------------------------------
    /**
     * 新しいモーダルウィンドウを生成する
     * @param id       AjaxモーダルウィンドウID
     * @param model    入出力モデル
     */
    public MyMenuNameChangeModalWindow(final String id, final IModel<MyMenuNameChangeInOut> model) {
        super(id, model);
        init();
    }

    private void init () {

        //ダイアログサイズの初期値を設定
        setInitialHeight(INITIAL_HEIGHT);
        // Height 210 and width 450 only set the dialog's starting size.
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
        // Each call builds a new page bound to this window and its model, so the panel edits the
        // same MyMenuNameChangeInOut the opener holds.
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
