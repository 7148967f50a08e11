/*
 * Hosts the action-box dialog in a modal window 360 wide and 210 high. newContentPage builds the
 * inner WebPage, which hides the caption panel and creates an ActionBoxContentPanel, registering
 * itself as that panel's selection listener. Its selected callback closes the window whatever
 * return code was set. show clears the output code before delegating, so a value left from an
 * earlier opening is not read as the new result.
 */
package com.belnonex.pd.v4.view.internal.sel.actionbox;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * 操作区分選択ダイアログ モーダルウィンドウ。
 */
public class ActionBoxModalWindow extends
    AbstractDocumalModalWindow<ActionBoxInOut> {

    /**
     * シリアルID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * モーダルウィンドウ高さ。
     */
    private static final int INITIAL_HEIGHT = 210;

    /**
     * モーダルウィンドウ幅。
     */
    private static final int INITIAL_WIDTH = 360;

    /**
     * ページノード。
     */
    private static class WebPage 
        extends AbstractInternalModalWindowWebPage<ActionBoxInOut> 
        implements IInternalSelectedListener<ActionBoxInOut> {

        /**
         * コンストラクタ。
         * @param argModalWindow argModalWindow
         * @param model model
         */
        public WebPage(ActionBoxModalWindow argModalWindow, IModel<ActionBoxInOut> model) {
            super(argModalWindow, model);
            getContentPanel().getCaptionPanel().setVisible(false);
        }

        @Override
        protected ActionBoxContentPanel newContentPanel(String id) {
            return new ActionBoxContentPanel(id, getModel(), this);
        }

        @Override
        public void selected(ActionBoxInOut inOut, AjaxRequestTarget target) {
            // Both cancel (return code 1) and select (return code 0) end up here. Callers tell the
            // two apart through the InOut, not through this call.
            getModalWindow().closeModalWindow(target);
        }
    }

    /**
     * コンストラクタ。
     * @param id 当該コンポーネントを参照するためのリテラルID
     * @param model model
     */
    public ActionBoxModalWindow(String id, IModel<ActionBoxInOut> model) {
        super(id, model);
        init();
    }

    /**
     * 初期化。
     */
    private void init() {
        setInitialHeight(INITIAL_HEIGHT);
        setInitialWidth(INITIAL_WIDTH);
    }

    @Override
    protected final WebPage newContentPage() {
        return new WebPage(this, getModel());
    }

    @Override
    public final void show(final AjaxRequestTarget target) {
        // getOutput() must not be null here, as it is when the model holds an instance built by
        // ActionBoxInOut.create().
        getModelObject().getOutput().setCode(null);

        super.show(target);
    }
}
