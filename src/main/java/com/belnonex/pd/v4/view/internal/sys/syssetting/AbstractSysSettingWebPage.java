/*
 * Base page for the system settings screens, giving them the admin side menu. Each constructor
 * passes its arguments to AbstractAdminWebPage unchanged and then writes a trace message.
 * Subclasses supply the content panel, but cannot change the side menu because newSideMenuPanel is
 * final.
 */
package com.belnonex.pd.v4.view.internal.sys.syssetting;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システム管理 システム設定のWebPage基底クラスです.
 *
 * @param <T> モデルクラス
 *
 */
public abstract class AbstractSysSettingWebPage<T extends AbstractDocumalInOut<?, ?>>
        extends AbstractAdminWebPage<T> {

    /**
     * Shared by all four constructors; the isTraceEnabled checks mean nothing is logged unless
     * trace level is on.
     */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(AbstractSysSettingWebPage.class);

    /**
     * コンストラクタ.
     */
    public AbstractSysSettingWebPage() {
        // Page with no model, as used by the list screen.
        super();
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.
     *
     * @param model モデル
     */
    public AbstractSysSettingWebPage(IModel<T> model) {
        // Model-only variant, used by the detail page when it is opened without a return target.
        super(model);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.
     *
     * @param model モデル
     * @param argPrevPage 前のページ
     */
    public AbstractSysSettingWebPage(IModel<T> model, ExtAbstractWebPage<?> argPrevPage) {
        // Keeps argPrevPage so the superclass can navigate back to the page that opened this one.
        super(model, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.
     *
     * @param model モデル
     * @param returnComp 戻るときのコンポーネント
     */
    public AbstractSysSettingWebPage(IModel<T> model, Component returnComp) {
        // Keeps returnComp, the component to go back to; the list panel passes itself through this
        // overload.
        super(model, returnComp);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * サイドメニューエリアに配置するパネルを作成します.
     * 
     * @param id WicketID
     * @return 管理者用のサイドメニューを返します.
     */
    @Override
    protected final AdminDefaultSideMenuPanel newSideMenuPanel(String id) {
        // Final, so every system settings page shows the same admin menu no matter which subclass
        // is built.
        return new AdminDefaultSideMenuPanel(id);
    }

}
