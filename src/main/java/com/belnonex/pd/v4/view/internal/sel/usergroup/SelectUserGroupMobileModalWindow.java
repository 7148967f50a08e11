/*
 * Shows a modal window, laid out for narrow screens, where the user picks user groups; it opens
 * 600 wide and 700 high. Both constructors pass the model, and the listener if one is given, to
 * the select-window base, then set the initial size. The base asks newContentPage for the page
 * shown inside the window. That page builds the mobile content panel on the same model and
 * registers itself as the panel's selection listener. Any selection the panel reports closes the
 * window through the AJAX request target, so results travel back only through the shared model.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalMobileModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;
import com.belnonex.pd.v4.view.internal.sel.AbstractSelectModalWindow;
import com.belnonex.pd.v4.view.internal.sel.ISelectModalWindowListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * グループ選択（レスポンシブ対応）のモーダル・ウィンドウの定義
 */
public class SelectUserGroupMobileModalWindow extends AbstractSelectModalWindow<SelectUserGroupInOut> {
    private static final long serialVersionUID = 1L;
    /**
     * ウインドウ初期高さ
     */
    private static final int INITIAL_HEIGHT = 700;

    /**
     * ウインドウ初期幅
     */
    private static final int INITIAL_WIDTH = 600;

    /**
     * コンテントページ
     */
    private static class WebPage extends AbstractInternalMobileModalWindowWebPage<SelectUserGroupInOut> implements
            IInternalSelectedListener<SelectUserGroupInOut> {
        @SuppressWarnings("unchecked")
        public WebPage(SelectUserGroupMobileModalWindow argModalWindow, IModel<SelectUserGroupInOut> model) {
            super(argModalWindow, model);
        }

        @Override
        protected SelectUserGroupMobileContentPanel newContentPanel(String id) {
            return new SelectUserGroupMobileContentPanel(id, getModel(), this);
        }

        @Override
        public void selected(SelectUserGroupInOut inOut, AjaxRequestTarget target) {
            // The inOut argument is not read here: the panel has already written its outputs and
            // return code into the shared model, so closing the window is the only step left.
            getModalWindow().closeModalWindow(target);
        }
    }

    public SelectUserGroupMobileModalWindow(String id, IModel<SelectUserGroupInOut> model) {
        super(id, model);
        // init must run after super so the size set there is applied to the window the base has
        // already built.
        init();
    }

    public SelectUserGroupMobileModalWindow(String id, IModel<SelectUserGroupInOut> model,
            ISelectModalWindowListener<SelectUserGroupInOut> argModalWindowListener) {
        super(id, model, argModalWindowListener);
        init();
    }

    private void init() {
        // The size is set in both constructors through this one method, so the two ways of
        // building the window open at the same 600 by 700 size.
        setInitialHeight(SelectUserGroupMobileModalWindow.INITIAL_HEIGHT);
        setInitialWidth(SelectUserGroupMobileModalWindow.INITIAL_WIDTH);
    }

    @Override
    protected final WebPage newContentPage() {
        // Each call builds a new page that shares this window's model rather than copying it, so
        // the caller reads the selection from the model it passed in.
        return new WebPage(this, getModel());
    }
}
