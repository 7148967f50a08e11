/*
 * Builds the category restore screen as a page that holds a CategoryOperationInOut model and fills
 * its main content area with a CategoryRestoreContentPanel on the same model. The three
 * constructors differ only in what they pass to the superclass: the model alone, the model with a
 * previous ExtAbstractWebPage, or the model with a previous Component. After that call, each
 * constructor writes one trace line.
 */
package com.belnonex.pd.v4.view.internal.cat.category.operation;

import com.belnonex.pd.v4.view.internal.cat.category.AbstractCategoryWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリ復活画面のページ。
 */
public class CategoryRestoreWebPage extends AbstractCategoryWebPage<CategoryOperationInOut> {
    /** ロガー。 */
    private static final Logger LOGGER = LoggerFactory.getLogger(CategoryRestoreWebPage.class);

    /**
     * <p>
     * モデルを引数に取るコンストラクタ。
     * </p>
     * 
     * @param inOut
     *            変更対象カテゴリ情報モデル
     */
    public CategoryRestoreWebPage(final IModel<CategoryOperationInOut> inOut) {
        super(inOut);
        // The isTraceEnabled guard skips the logging call when trace output is off.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * <p>
     * 遷移元画面を指定して初期化するコンストラクタ。
     * </p>
     */
    public CategoryRestoreWebPage(final IModel<CategoryOperationInOut> model,
            final ExtAbstractWebPage<?> prevPage) {
        super(model, prevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * This constructor accepts the previous screen as a plain Component instead of an
     * ExtAbstractWebPage, and leaves its handling to the superclass.
     */
    public CategoryRestoreWebPage(final IModel<CategoryOperationInOut> model,
            final Component tempPrevPage) {
        super(model, tempPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * <p>
     * メインコンテンツのPanel作成。
     * </p>
     * 
     * @param id
     *            コンポーネントid
     *
     * @return メインコンテンツのPanel
     */
    @Override
    protected final CategoryRestoreContentPanel newContentPanel(final String id) {
        // The panel receives this page's model, so the authority check and restore it performs
        // work on the entries the page was built with.
        return new CategoryRestoreContentPanel(id, getModel());
    }
}
