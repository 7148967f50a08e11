/*
 * Hosts the site map. The content is a SiteMapContentPanel sharing the page's model, and the side
 * menu is the admin side menu in admin mode and the default menu side panel otherwise. The
 * no-argument constructor starts in DEFAULT mode. It and the Component-taking constructor hide the
 * side menu after the superclass is built, while the other two constructors leave its visibility
 * unchanged. Both factory methods take only a component id and read everything else from the
 * model.
 */
package com.belnonex.pd.v4.view.internal.oth.sitemap;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSideMenuPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.internal.por.menu.MenuDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サイトマップのWebページクラス.
 *
 *
 */
public class SiteMapWebPage extends AbstractInternalWebPage<SiteMapInOut> {

    // *************************************************************************
    //
    // ★★★★★★★★★ メンバ ★★★★★★★★★
    //
    // *************************************************************************
    /**
     * ロガー.
     */
    private static final Logger LOGGER = LoggerFactory
        .getLogger(SiteMapWebPage.class);

    // *************************************************************************
    //
    // ★★★★★★★★★ サイトマップの画面 ★★★★★★★★★
    //
    // *************************************************************************
    /**
     * 構築.
     * 通常モードで生成し、サイドメニューは表示しない。
     */
    public SiteMapWebPage() {
        // スーパークラスのコンストラクタを呼び出します。
        super(new Model<SiteMapInOut>(SiteMapInOut.create(EnumProcessingMode.DEFAULT)));

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        // The side panel is taken from the superclass after construction and only hidden, so it is
        // still built for DEFAULT mode.
        this.getSideMenuPanel().setVisible(false);

    }

    /**
     * 構築.
     *
     * @param model
     *            モデル.
     */
    public SiteMapWebPage(final IModel<SiteMapInOut> model) {
        // スーパークラスのコンストラクタを呼び出します。
        super(model);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 構築.
     *
     * @param model
     *            モデル.
     * @param argPrevPage
     *            親ページ
     */
    public SiteMapWebPage(final IModel<SiteMapInOut> model,
        final ExtAbstractWebPage<?> argPrevPage) {
        super(model, argPrevPage);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 構築.<br>
     * サイドメニューは表示しない。<br>
     *
     * @param model
     *            モデル.
     * @param component
     *            コンポーネント
     */
    public SiteMapWebPage(final IModel<SiteMapInOut> model,
        final Component component) {
     // スーパークラスのコンストラクタを呼び出します。
        super(model, component);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

     // サイトマップの場合は、サイドメニューを排除する。
        this.getSideMenuPanel().setVisible(false);
    }

    /**
     * サイトマップ用のコンテンツパネルを生成する.
     *
     * @param id
     *            コンポーネントID
     *
     * @return 生成したコンテンツパネル
     */
    @Override
    protected final SiteMapContentPanel newContentPanel(final String id) {
        // Passing the page's model makes the panel's admin flag match the mode this page was built
        // with.
        return new SiteMapContentPanel(id, this.getModel());
    }

    /**
     * メニュー用のサイドパネルを生成する.
     *
     * @param id
     *            コンポーネントID
     *
     * @return 生成したサイドメニューパネル
     */
    @Override
    protected final AbstractInternalSideMenuPanel<?> newSideMenuPanel(
        final String id) {

        // Requires a model object with an Input and a non-null mode. The mode is read when the
        // side panel is created, so a later mode change does not switch the side menu.
        SiteMapInOut.Input input = this.getModelObject().getInput();

        if (input.getProcessingMode().isAdminProcessingMode()) {

            return new AdminDefaultSideMenuPanel(id);

        } else {

            return new MenuDefaultSideMenuPanel(id);
        }
    }


}
