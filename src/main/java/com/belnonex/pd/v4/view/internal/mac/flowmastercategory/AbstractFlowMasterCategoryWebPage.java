/*
 * Base page for the flow master category admin screens. Each constructor hands its arguments to
 * AbstractAdminWebPage unchanged and then writes a trace entry. The final newSideMenuPanel fixes
 * the side menu of every subclass to AdminDefaultSideMenuPanel. Subclasses supply the model type
 * T, which must be an AbstractDocumalInOut.
 */
package com.belnonex.pd.v4.view.internal.mac.flowmastercategory;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フローのマスタカテゴリーページ.<br>
 *
 * @param <T> WICKETモデルのタイプ
 */
public abstract class AbstractFlowMasterCategoryWebPage<T extends AbstractDocumalInOut<?, ?>>
    extends AbstractAdminWebPage<T> {

    /**
     * ロガー.<br>
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractFlowMasterCategoryWebPage.class);

    /**
     * コンストラクタ.<br>
     */
    public AbstractFlowMasterCategoryWebPage() {

        // The implicit no-argument super() runs first; the level check skips the trace call unless
        // trace logging is enabled.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.<br>
     *
     * @param model WICKETモデル
     */
    public AbstractFlowMasterCategoryWebPage(IModel<T> model) {

        super(model);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.<br>
     *
     * @param searchArgs 検索引数
     */
    public AbstractFlowMasterCategoryWebPage(SearchArgs searchArgs) {
        // The search arguments are passed on untouched; this class adds no handling of its own.
        super(searchArgs);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.<br>
     *
     * @param model WICKETモデル
     * @param argPrevPage 前画面
     */
    public AbstractFlowMasterCategoryWebPage(IModel<T> model, ExtAbstractWebPage<?> argPrevPage) {

        // Model and previous page are forwarded unchanged to the admin base page.
        super(model, argPrevPage);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.<br>
     *
     * @param model WICKETモデル
     * @param componentProcess 画面遷移前の実行処理コンポーネント
     */
    public AbstractFlowMasterCategoryWebPage(IModel<T> model, Component componentProcess) {

        // componentProcess is, per its parameter doc, the component run before the page
        // transition, and it is forwarded unchanged.
        super(model, componentProcess);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * サイドメニューパネルを作成
     *
     * @param id サイドメニューパネルのコンポーネントID
     * @return adminDefaultサイドメニューパネル
     */
    @Override
    protected final AdminDefaultSideMenuPanel newSideMenuPanel(String id) {

        // Because the method is final, subclasses cannot swap the menu; a new panel is built on
        // every call with the given component id.
        return new AdminDefaultSideMenuPanel(id);
    }

}
