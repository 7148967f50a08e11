/*
 * Shows a modal window where the user picks user groups, using the standard content panel and
 * opening 820 wide and 500 high. Both constructors hand the model, and an optional listener, to
 * the select-window base and then apply the size. The base gets its inner page from
 * newContentPage. That page builds a SelectUserGroupContentPanel on the same model and acts as the
 * panel's selection listener. When the panel reports a selection, the page closes the window
 * through the AJAX target, and the caller reads the result from the shared model.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.sel.AbstractSelectModalWindow;
import com.belnonex.pd.v4.view.internal.sel.ISelectModalWindowListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * 所属定義選択のモーダル・ウィンドウの定義
 */
public class SelectUserGroupModalWindow extends AbstractSelectModalWindow<SelectUserGroupInOut> {
    private static final long serialVersionUID = 1L;
    /**
     * ウインドウ初期高さ
     */
    private static final int INITIAL_HEIGHT = 500;

    /**
     * ウインドウ初期幅
     */
    private static final int INITIAL_WIDTH = 820;

    /**
     * コンテントページ
     */
    private static class WebPage extends AbstractInternalModalWindowWebPage<SelectUserGroupInOut> implements
            IInternalSelectedListener<SelectUserGroupInOut> {
        @SuppressWarnings("unchecked")
        public WebPage(SelectUserGroupModalWindow argModalWindow, IModel<SelectUserGroupInOut> model) {
            super(argModalWindow, model);
        }

        @Override
        protected SelectUserGroupContentPanel newContentPanel(String id) {
            return new SelectUserGroupContentPanel(id, getModel(), this);
        }

        @Override
        public void selected(SelectUserGroupInOut inOut, AjaxRequestTarget target) {
            // Only closes the window; outputs and the return code are already in the model the
            // panel shares with the caller.
            getModalWindow().closeModalWindow(target);
        }
    }

    public SelectUserGroupModalWindow(String id, IModel<SelectUserGroupInOut> model) {
        super(id, model);
        // The size is applied after super returns, so it acts on the window the base constructor
        // has set up.
        init();
    }

    public SelectUserGroupModalWindow(String id, IModel<SelectUserGroupInOut> model,
            ISelectModalWindowListener<SelectUserGroupInOut> argModalWindowListener) {
        super(id, model, argModalWindowListener);
        init();
    }

    private void init() {
        setInitialHeight(SelectUserGroupModalWindow.INITIAL_HEIGHT);
        setInitialWidth(SelectUserGroupModalWindow.INITIAL_WIDTH);
    }

    @Override
    protected final WebPage newContentPage() {
        // A new inner page is built on each call, bound to this window's model so the panel writes
        // straight into it.
        return new WebPage(this, getModel());
    }
}
