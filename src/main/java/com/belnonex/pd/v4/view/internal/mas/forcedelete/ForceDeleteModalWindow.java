/*
 * Modal window that hosts the force-delete panel, opening at 600 by 400. Both constructors call
 * init so either path gets that size. newContentPage builds the inner WebPage with the window's
 * model. That page creates a ForceDeletePanel and passes itself as the selected listener; its
 * selected method closes this window through the supplied Ajax target.
 */
package com.belnonex.pd.v4.view.internal.mas.forcedelete;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * 強制削除モーダルウィンドウ
 */
public class ForceDeleteModalWindow extends AbstractDocumalModalWindow<ForceDeleteInOut> {

    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;

    /** 初期高さ */
    private static final int INITIAL_HEIGHT = 400;

    /** 初期幅 */
    private static final int INITIAL_WIDTH = 600;

    /**
     * 強制削除 WebPage
     *
     */
    private static final class WebPage extends AbstractInternalModalWindowWebPage<ForceDeleteInOut> implements IInternalSelectedListener<ForceDeleteInOut> {

        /**
         * 強制削除WebPageを生成します
         * @param argModalWindow モーダルウィンドウ
         * @param argModel モデル
         */
        public WebPage(ForceDeleteModalWindow argModalWindow, IModel<ForceDeleteInOut> argModel) {
            // Keeps a reference to the owning window, which selected later reaches through
            // getModalWindow.
            super(argModalWindow, argModel);
        }

        @Override
        protected ForceDeletePanel newContentPanel(String argId) {
            // Passes this page as the third argument, so selection events from the panel come back
            // to selected below.
            return new ForceDeletePanel(argId, this.getModel(), this);
        }

        /**
         * Ignores argModel and only closes the modal window, using the request target that came
         * with the event.
         */
        public void selected(ForceDeleteInOut argModel, AjaxRequestTarget target) {
            this.getModalWindow().closeModalWindow(target);
        }
    }

    /**
     * Constructor
     *
     * @param argId ID をセットします。
     */
    public ForceDeleteModalWindow(String argId) {
        super(argId);
        // Without init, a window built through this constructor would not get the 600 by 400 size.
        init();
    }

    /**
     * Constructor
     *
     * @param argId ID をセットします。
     * @param argModel モデル
     */
    public ForceDeleteModalWindow(String argId, IModel<ForceDeleteInOut> argModel) {
        super(argId, argModel);
        // The size setup is repeated here because each constructor path must apply it.
        init();
    }

    /**
     * 初期化処理
     */
    private void init() {
        this.setInitialHeight(INITIAL_HEIGHT);
        this.setInitialWidth(INITIAL_WIDTH);
    }

    @Override
    protected final WebPage newContentPage() {
        // A new page is built for each call, sharing this window's model with the panel.
        return new WebPage(this, this.getModel());
    }
}
