/*
 * An abstract base for group admin pages. Each constructor passes its arguments straight to
 * AbstractAdminWebPage and logs construction at trace level. The side menu is fixed to the default
 * admin menu. The type parameter is the page's in-out class.
 */
package com.belnonex.pd.v4.view.internal.mas.group;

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
 * グループページの抽象クラス。
 *
 */
public abstract class AbstractGroupWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractAdminWebPage<T> {

    /** ロガー */
    private static final Logger LOGGER =
            LoggerFactory.getLogger(AbstractGroupWebPage.class);

    /**
     * コンストラクタです。
     */
    public AbstractGroupWebPage() {
        super();

        // デバッグログを出力
        if (LOGGER.isTraceEnabled()) {
            // The trace-enabled check skips the logging call when trace output is off. Every
            // constructor repeats this check.
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     *
     * @param searchArgs 初期検索条件
     */
    public AbstractGroupWebPage(SearchArgs searchArgs) {
        // The search arguments serve as the initial search conditions and are handled by the admin
        // base page.
        super(searchArgs);

        // デバッグログを出力
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     *
     * @param model 入出力クラスモデル
     */
    public AbstractGroupWebPage(IModel<T> model) {
        super(model);

        // デバッグログを出力
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     *
     * @param model 入出力クラスモデル
     * @param argPrevPage 前画面ページ
     */
    public AbstractGroupWebPage(IModel<T> model, ExtAbstractWebPage<?> argPrevPage) {
        super(model, argPrevPage);

        // デバッグログを出力
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     *
     * @param model 入出力クラスモデル
     * @param component 遷移元コンポーネント
     */
    public AbstractGroupWebPage(IModel<T> model, Component component) {
        super(model, component);

        // デバッグログを出力
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage#newSideMenuPanel(java.lang.String)
     */
    @Override
    protected final AdminDefaultSideMenuPanel newSideMenuPanel(String id) {
        // Because this method is final, subclasses cannot choose another side menu. Each call
        // builds a new AdminDefaultSideMenuPanel with the given id.
        return new AdminDefaultSideMenuPanel(id);
    }

}
