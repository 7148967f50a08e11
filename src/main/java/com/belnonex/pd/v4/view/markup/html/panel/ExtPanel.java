/*
 * Generic base panel that gives typed access to the default model and lets any panel send the user
 * back to the previous screen. Navigation is delegated to the enclosing page, which must be an
 * ExtAbstractWebPage; otherwise the failure is logged and thrown.
 */
package com.belnonex.pd.v4.view.markup.html.panel;

import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.markup.html.panel.Panel;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * パネル.<br>
 * ・ログ出力<br>
 * ・モデル取得.
 * 
 * 
 * @param <T>
 */
public class ExtPanel<T> extends Panel {

    /** 直列化対応クラスで利用. */
    private static final long serialVersionUID = 1L;

    /** ログ出力 */
    private static final Logger LOGGER = LoggerFactory.getLogger(ExtPanel.class);

    /**
     * コンストラクタ.
     * 
     * @param argId ID
     */
    public ExtPanel(String argId) {
        super(argId);
    }

    /**
     * コンストラクタ.
     * 
     * @param argId ID
     * @param argModel モデル
     */
    public ExtPanel(String argId, IModel<T> argModel) {
        super(argId, argModel);
    }

    /**
     * モデルを取得する.
     * 
     * @return モデルを返す
     */
    public final IModel<T> getModel() {
        // Unchecked cast: a model of another type is not caught here, only later where the object
        // is used as T.
        return (IModel<T>) super.getDefaultModel();
    }

    /**
     * モデルオブジェクトを取得する.
     * 
     * @return モデルオブジェクトを返す
     */
    public final T getModelObject() {
        // Also unchecked, so a wrong model object type fails at the caller's assignment rather
        // than in this method.
        return (T) super.getDefaultModelObject();
    }

    /**
     * 前の画面に戻る.
     * 
     * @throws IllegalArgumentException 妥当な値でない
     */
    public final void returnPrevPage() {

        // A null page fails the instanceof test as well, so a panel not yet added to a page takes
        // the error branch.
        WebPage page = this.getWebPage();
        if (page instanceof ExtAbstractWebPage) {
            ((ExtAbstractWebPage) page).returnPrevPage();
        } else {
            // The same message and exception are used by returnRedirectPrevPage, so the log alone
            // does not show which of the two was called.
            String msg = "can't found previous web page.";
            LOGGER.error(msg);
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * 前の画面へリダイレクトして戻る.
     * 
     * @throws IllegalArgumentException 妥当な値でない
     */
    public final void returnRedirectPrevPage() {

        WebPage page = this.getWebPage();
        if (page instanceof ExtAbstractWebPage) {
            ((ExtAbstractWebPage) page).returnRedirectPrevPage();
        } else {
            String msg = "can't found previous web page.";
            LOGGER.error(msg);
            throw new IllegalArgumentException(msg);
        }
    }
}
