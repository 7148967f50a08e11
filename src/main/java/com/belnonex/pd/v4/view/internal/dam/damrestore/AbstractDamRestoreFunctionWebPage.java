/*
 * Base class for the restore-function admin pages. Each of its four constructors (no arguments, a
 * model, a model plus a previous page, or a model plus a previous component) passes its arguments
 * to AbstractAdminWebPage and then writes a trace log line. It also sets the side menu to an
 * AdminDefaultSideMenuPanel. Because that override is final, subclasses choose their content but
 * not their menu.
 */
package com.belnonex.pd.v4.view.internal.dam.damrestore;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WebPage当画面。<br>
 * 
 * @param <T>
 *                 このページの入出力とするクラスのタイプ。
 */
public abstract class AbstractDamRestoreFunctionWebPage<T extends AbstractDocumalInOut<?, ?>> extends
    AbstractAdminWebPage<T>
{

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDamRestoreFunctionWebPage.class);

    // -------------------------------------------------------------------
    // コンストラクタ
    // -------------------------------------------------------------------

    /**
     * デフォルトコンストラクタ。<br>
     * 
     */
    public AbstractDamRestoreFunctionWebPage() {
        super();
        // The isTraceEnabled guard skips the logger call when trace logging is off. Every
        // constructor repeats this step after its super call.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * モデル指定コンストラクタ。<br>
     * 
     * @param argModel
     *                  Model
     */
    public AbstractDamRestoreFunctionWebPage(final IModel<T> argModel) {
        super(argModel);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * モデル、戻るページ指定コンストラクタ。<br>
     * 
     * @param argModel
     *                  Model
     * @param argPrevPage
     *                  戻るページ
     */

    public AbstractDamRestoreFunctionWebPage(final IModel<T> argModel, final ExtAbstractWebPage<?> argPrevPage) {
        super(argModel, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * モデル、戻り先指定コンストラクタ。<br>
     * 
     * @param argModel
     *                  Model
     * @param argPrev
     *                  戻り先
     */
    public AbstractDamRestoreFunctionWebPage(final IModel<T> argModel, final Component argPrev) {
        super(argModel, argPrev);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    // -------------------------------------------------------------------
    // 通常メソッド
    // -------------------------------------------------------------------

    @Override
    protected final AdminDefaultSideMenuPanel newSideMenuPanel(final String argId) {
        // Builds a new menu panel under the id the parent page supplies. The method is final, so
        // every restore page gets the same admin menu.
        return new AdminDefaultSideMenuPanel(argId);
    }

}
