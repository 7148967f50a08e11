/*
 * Wraps the password check in a modal window. The window's model holds a
 * FlowApprovalPasswordInOut, and newContentPage builds a private WebPage on that model. That page
 * places FlowApprovalPasswordPanel and registers itself as the panel's selected listener. When the
 * panel reports a result, the page closes the window whatever return code was set, so the opener
 * reads the outcome from the model's return code. Both constructors apply the initial size of 400
 * by 250.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.approval.password;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * フロー申請画面のパスワードチェック用モーダルウィンドウクラスです。
 */
public class FlowApprovalPasswordModalWindow extends
        AbstractDocumalModalWindow<FlowApprovalPasswordInOut> {

    /**
     * プライベートな静的定数 = serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * プライベートな静的定数 = ウィンドウ高さ初期値
     */
    private static final int INITIAL_HEIGHT = 250;

    /**
     * プライベートな静的定数 = ウィンドウ幅初期値
     */
    private static final int INITIAL_WIDTH = 400;

    /**
     * <p>
     * 内部クラスです。フロー申請画面のパスワードチェック用ページクラスです。
     * </p>
     */
    @SuppressWarnings("serial")
    private static final class WebPage extends
            AbstractInternalModalWindowWebPage<FlowApprovalPasswordInOut>
            implements
            IInternalSelectedListener<FlowApprovalPasswordInOut> {

        /**
         * コンストラクタです。
         * 
         * @param modalWindow
         *            AbstractDocumalModalWindow
         * @param model
         *            IModel
         */
        public WebPage(FlowApprovalPasswordModalWindow modalWindow,
                IModel<FlowApprovalPasswordInOut> model) {
            super(modalWindow, model);
        }

        /*
         * (非 Javadoc)
         * 
         * @see
         * com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage#newContentPanel
         * (java.lang.String)
         */
        @Override
        protected FlowApprovalPasswordPanel newContentPanel(String id) {
            // Passing this as the listener routes both cancel and a passed or failed-with-error
            // password check to selected below.
            return new FlowApprovalPasswordPanel(id, this.getModel(), this);
        }

        /*
         * (非 Javadoc)
         * 
         * @see com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener#selected
         * (java.io.Serializable, org.apache.wicket.ajax.AjaxRequestTarget)
         */
        @Override
        public void selected(FlowApprovalPasswordInOut inOut,
                AjaxRequestTarget target) {
            // Closes whatever the return code is; a wrong password never calls selected, so the
            // window stays open for another attempt.
            getModalWindow().closeModalWindow(target);
        }

    }

    /**
     * コンストラクタです。
     * 
     * @param id
     *            id
     */
    public FlowApprovalPasswordModalWindow(String id) {
        super(id);
        // Size is set in both constructors, so the window opens 400 wide and 250 high however it
        // is created.
        init();
    }

    /**
     * コンストラクタです。
     * 
     * @param id
     *            id
     * @param model
     *            IModel
     */
    public FlowApprovalPasswordModalWindow(String id,
            IModel<FlowApprovalPasswordInOut> model) {
        super(id, model);
        init();
    }

    /**
     * 初期処理です。
     */
    private void init() {
        // 高さ、幅初期設定
        this.setInitialHeight(INITIAL_HEIGHT);
        this.setInitialWidth(INITIAL_WIDTH);

    }

    /*
     * (非 Javadoc)
     * 
     * @see
     * com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow#newContentPage()
     */
    @Override
    protected final WebPage newContentPage() {
        // Each call builds a new WebPage bound to the window's current model and to this window.
        return new WebPage(this, getModel());
    }

}
