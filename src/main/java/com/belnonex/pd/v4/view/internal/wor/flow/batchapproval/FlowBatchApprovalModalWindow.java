/*
 * Modal window that hosts the batch approval panel on its own inner page and sets its initial size
 * to 600 wide by 400 high. Both constructors call init after the parent constructor.
 * newContentPage builds the inner WebPage from this window and its model. That page creates
 * FlowBatchApprovalPanel and passes itself as the selected listener, so when the panel finishes,
 * the page closes the window in the same Ajax request.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.batchapproval;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * 経路一括承認画面のモーダルウィンドウのクラスです.<br>
 *
 */
public class FlowBatchApprovalModalWindow
        extends AbstractDocumalModalWindow<FlowBatchApprovalInOut> {

    /*
     * <pre>
     * <定数部>
     * </pre>
     */

    /** シリアルID. */
    private static final long serialVersionUID = 1L;

    /** 画面の初期の高さ */
    private static final int INITIAL_HEIGHT = 400;

    /** 画面の初期の幅 */
    private static final int INITIAL_WIDTH = 600;

    /*
     * <pre>
     * <private クラス部>
     * </pre>
     */

    /**
     * 経路一括承認画面のウェブページのクラスです.<br>
     *
     *
     */
    private static final class WebPage extends AbstractInternalModalWindowWebPage<FlowBatchApprovalInOut>
            implements IInternalSelectedListener<FlowBatchApprovalInOut> {

        /**
         * コンストラクタです.<br>
         *
         * @param argModalWindow モーダルウィンドウ
         * @param argModel モデル
         */
        public WebPage(final FlowBatchApprovalModalWindow argModalWindow, final IModel<FlowBatchApprovalInOut> argModel) {
            // The window and model are handed to the base page; newContentPanel later reads the
            // model back through getModel.
            super(argModalWindow, argModel);
        }

        /* (非 Javadoc)
         * @see com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage#newContentPanel(java.lang.String)
         */
        @Override
        protected FlowBatchApprovalPanel newContentPanel(final String argId) {
            // Passing this as the listener routes the panel's selected call to the selected method
            // below.
            return new FlowBatchApprovalPanel(argId,
                    this.getModel(), this);
        }

        /* (非 Javadoc)
         * @see com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener#selected(java.io.Serializable, org.apache.wicket.ajax.AjaxRequestTarget)
         */
        @Override
        public void selected(final FlowBatchApprovalInOut argSelected, final AjaxRequestTarget argTarget) {
            // The argument is not read here; closing the window is the whole reaction. The return
            // code the panel set travels in the model object itself.
            this.getModalWindow().closeModalWindow(argTarget);
        }
    }

    /*
     * <pre>
     * <コンストラクタ部>
     * </pre>
     */

    /**
     * コンストラクタです.<br>
     *
     * @param argId コンポーネントID
     */
    public FlowBatchApprovalModalWindow(final String argId) {
        super(argId);
        // init runs after super, so the size values are applied to a fully constructed window.
        init();
    }

    /**
     * コンストラクタです.<br>
     *
     * @param argId コンポーネントID
     * @param argModel モデル
     */
    public FlowBatchApprovalModalWindow(final String argId,
            final IModel<FlowBatchApprovalInOut> argModel) {
        super(argId, argModel);
        // Same initialization as the id-only constructor, with the model supplied by the caller.
        init();
    }

    /**
     * 初期化処理です.<br>
     *
     */
    private void init() {
        // Both sizes come from the class constants, 400 high and 600 wide.
        this.setInitialHeight(INITIAL_HEIGHT);
        this.setInitialWidth(INITIAL_WIDTH);
    }

    /*
     * <pre>
     * <protected override メソッド部>
     * </pre>
     */

    /* (非 Javadoc)
     * @see com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow#newContentPage()
     */
    @Override
    protected final WebPage newContentPage() {
        // A new page is built on each call, with the window's current model.
        return new WebPage(this, this.getModel());
    }
}
