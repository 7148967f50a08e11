/*
 * A modal window that hosts ConfirmContentPanel at an initial size of 300 wide by 250 high.
 * newContentPage builds the inner WebPage from this window and its model. That page creates the
 * content panel and passes itself as the selected listener. When either button reports, selected
 * closes the window whatever return code was set, so the opener reads the code from the
 * ConfirmInOut afterwards.
 */
package com.belnonex.pd.v4.view.internal.oth.confirm;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * 確認モーダルウィンドウ
 */
public class ConfirmModalWindow extends AbstractDocumalModalWindow<ConfirmInOut> {

    /**
     * シリアルバージョンUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * コンテンツページ
     */
    private static final class WebPage extends AbstractInternalModalWindowWebPage<ConfirmInOut> implements IInternalSelectedListener<ConfirmInOut> {

        /**
         * コンストラクタ
         * @param modalWindow モーダルウィンドウ
         * @param model モデル
         */
        public WebPage(final ConfirmModalWindow modalWindow, final IModel<ConfirmInOut> model) {
            super(modalWindow, model);
        }

        @Override
        protected ConfirmContentPanel newContentPanel(final String id) {
            return new ConfirmContentPanel(id, getModel(), this);
        }

        @Override
        public void selected(final ConfirmInOut inOut, final AjaxRequestTarget target) {
            // The inOut argument is not used here; the result stays on the shared model object.
            getModalWindow().closeModalWindow(target);
        }

    }

    /**
     * 初期縦幅
     */
    private static final int INITIAL_HEIGHT = 250;

    /**
     * 初期横幅
     */
    private static final int INITIAL_WIDTH = 300;

    /**
     * コンストラクタ
     * @param id ID
     */
    public ConfirmModalWindow(final String id) {
        super(id);
        // Both constructors call init, so the size is set whether or not a model is supplied.
        init();
    }

    /**
     * コンストラクタ
     * @param id ID
     * @param model モデル
     */
    public ConfirmModalWindow(final String id, final IModel<ConfirmInOut> model) {
        super(id, model);
        init();
    }

    /**
     * 初期化を行います。
     */
    private void init() {
        setInitialHeight(INITIAL_HEIGHT);
        setInitialWidth(INITIAL_WIDTH);
    }

    @Override
    protected final WebPage newContentPage() {
        return new WebPage(this, getModel());
    }

}
