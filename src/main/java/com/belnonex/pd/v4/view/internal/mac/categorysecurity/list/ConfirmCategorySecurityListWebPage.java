/*
 * Page for the category security confirmation list, binding the category security base page to the
 * list InOut type. Search arguments given to the page are turned into a model through
 * setFilterModel. newContentPanel builds the list content panel from the page model, or from a
 * fresh empty InOut when no model is set.
 */
package com.belnonex.pd.v4.view.internal.mac.categorysecurity.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.mac.categorysecurity.AbstractConfirmCategorySecurityWebPage;

import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * このアプリケーションのページ「カテゴリセキュリティ確認一覧」の基底オブジェクトです。
 * 
 *
 */
public class ConfirmCategorySecurityListWebPage extends AbstractConfirmCategorySecurityWebPage<ConfirmCategorySecurityListInOut> {
    /** クラスログ */
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfirmCategorySecurityListWebPage.class);

    /**
     * コンストラクタです。
     */
    public ConfirmCategorySecurityListWebPage() {
        super();

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     * 
     * @param searchArgs 検索条件
     */
    public ConfirmCategorySecurityListWebPage(SearchArgs searchArgs) {
        // The search arguments go to the superclass constructor; setFilterModel is the hook in
        // this class that turns them into the page model.
        super(searchArgs);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * インスタンスを生成し、画面の設定を行います。
     * 
     * @param argSearchArgs 検索情報
     */
    @Override
    protected final void setFilterModel(SearchArgs argSearchArgs) {
        // The arguments are wrapped in a new InOut and model, replacing any model the page held
        // before.
        setModel(new Model<ConfirmCategorySecurityListInOut>(ConfirmCategorySecurityListInOut.create(argSearchArgs)));
    }

    /**
     * ContentPanelを生成して取得します。
     * @param argId wicket:id
     * @return ConfirmCategorySecurityListContentPanel
     */
    @Override
    protected final ConfirmCategorySecurityListContentPanel newContentPanel(String argId) {
        // When no model is set, the panel gets a new InOut with null search arguments, and the
        // form then loads the default arguments.
        if (getModel() != null) {
            return new ConfirmCategorySecurityListContentPanel(argId, getModel());
        } else {
            return new ConfirmCategorySecurityListContentPanel(argId, new Model<ConfirmCategorySecurityListInOut>(ConfirmCategorySecurityListInOut
                .create()));
        }
    }


}
