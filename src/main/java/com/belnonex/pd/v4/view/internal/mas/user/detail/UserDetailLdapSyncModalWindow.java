/*
 * Wraps UserDetailLdapSyncContentPanel in a modal window whose initial size is 400 wide by 180
 * high when it is built with a model. newContentPage builds the nested WebPage around the window's
 * model. That page creates the content panel with itself as the selected listener, and its
 * selected method only closes the window. Any return code the panel wrote stays on the shared
 * model object for the caller to read.
 */
package com.belnonex.pd.v4.view.internal.mas.user.detail;

import com.belnonex.pd.v4.view.basic.AbstractDocumalModalWindow;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalModalWindowWebPage;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * ユーザ詳細画面LDAP同期指示モーダルウィンドウです。
 */
public class UserDetailLdapSyncModalWindow
        extends AbstractDocumalModalWindow<UserDetailInOut> {

    /**
     * シリアル バージョンUID です。
     */
    private static final long serialVersionUID = 1L;

    static class WebPage
            extends AbstractInternalModalWindowWebPage<UserDetailInOut>
            implements IInternalSelectedListener<UserDetailInOut> {

        public WebPage(UserDetailLdapSyncModalWindow argModalWindow,
                IModel<UserDetailInOut> inOut) {
            super(argModalWindow, inOut);
        }

        @Override
        protected  UserDetailLdapSyncContentPanel newContentPanel(
                String id) {
            return new UserDetailLdapSyncContentPanel(id, getModel(), this);
        }

        /**
         * Only the target is used. The InOut argument is not read here, so its return code is left
         * for code that reads the model after the window closes.
         */
        public void selected(UserDetailInOut argInOut, AjaxRequestTarget argTarget) {
            getModalWindow().closeModalWindow(argTarget);
        }
    }

    /**
     * 初期ダイアログ高さです。
     */
    private static final int INITIAL_HEIGHT = 180;

    /**
     * 初期ダイアログ幅です。
     */
    private static final int INITIAL_WIDTH = 400;

    /**
     * モーダルウィンドウを構築します。
     * 
     * @param id
     * @param inOut
     */
    public UserDetailLdapSyncModalWindow(String id, IModel<UserDetailInOut> inOut) {
        super(id, inOut);
        // Only the model-taking constructor calls init. A window built with the id alone keeps
        // whatever initial size the base class gives it.
        init();
    }

    /**
     * モーダルウィンドウを構築します。
     * 
     * @param id
     */
    public UserDetailLdapSyncModalWindow(String id) {
        super(id);
    }

    /**
     * 初期化します。
     * <p />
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
