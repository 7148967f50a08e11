/*
 * Page for the flow master category approval list, built on the category security confirmation
 * base page. setFilterModel turns search arguments into a fresh in-out model. newContentPanel
 * hands the page model to the content panel, or an in-out with no search arguments when the page
 * has no model, in which case the panel's form loads defaults.
 */
package com.belnonex.pd.v4.view.internal.mac.flowmastercategory.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.mac.categorysecurity.AbstractConfirmCategorySecurityWebPage;

import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * フローマスタカテゴリ承認／却下画面(list)ページ.<br>
 *
 * <p>
 * カテゴリ一覧に対する操作を行います。
 * </p>
 */
public class ConfirmFlowMasterCategoryListWebPage
    extends AbstractConfirmCategorySecurityWebPage<ConfirmFlowMasterCategoryListInOut> {

    /**
     * ロガー.<br>
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmFlowMasterCategoryListWebPage.class);

    /**
     * コンストラクタ.<br>
     */
    public ConfirmFlowMasterCategoryListWebPage() {
        super();

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.<br>
     *
     * @param searchArgs 検索引数
     */
    public ConfirmFlowMasterCategoryListWebPage(SearchArgs searchArgs) {

        super(searchArgs);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * WICKETモデルを設定.
     *
     * @param searchArgs 検索引数
     */
    @Override
    protected final void setFilterModel(SearchArgs searchArgs) {
        // Each call replaces the page model, so a later newContentPanel call sees the new search
        // arguments.
        this.setModel(new Model<ConfirmFlowMasterCategoryListInOut>(ConfirmFlowMasterCategoryListInOut
            .create(searchArgs)));
    }

    /**
     * コンテントパネルを作成.
     *
     * @param id コンテントパネルのコンポーネントID
     * @return フローマスタカテゴリ承認／却下画面(list)パネル
     */
    @Override
    protected final ConfirmFlowMasterCategoryListContentPanel newContentPanel(String id) {

        if (this.getModel() != null) {
            // The panel is given the page's own model object, so both share the same in-out.
            return new ConfirmFlowMasterCategoryListContentPanel(id, this.getModel());
        }

        // Without a page model, an in-out with null search arguments is used, and the form falls
        // back to default search arguments.
        return new ConfirmFlowMasterCategoryListContentPanel(id,
            new Model<ConfirmFlowMasterCategoryListInOut>(ConfirmFlowMasterCategoryListInOut.create()));
    }

}
