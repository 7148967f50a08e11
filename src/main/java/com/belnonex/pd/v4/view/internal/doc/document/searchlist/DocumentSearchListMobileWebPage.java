/*
 * Mobile page for the document search list, holding a DocumentSearchListInOut as its model. Its
 * constructors either build that InOut themselves, from page parameters or as an empty
 * reference-mode instance, or pass a model, search condition, previous page or calling component
 * on to AbstractInternalMobileWebPage. The content panel is given this page's model.
 * setFilterModel replaces the model with a new InOut whose mode depends on whether a current
 * category code is set.
 */
package com.belnonex.pd.v4.view.internal.doc.document.searchlist;

import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalMobileWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.PageParameters;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメント・一覧検索（モバイル用URL）ページを表すクラス.
 */
public class DocumentSearchListMobileWebPage extends AbstractInternalMobileWebPage<DocumentSearchListInOut> {

    /** Logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentSearchListMobileWebPage.class);

    /**
     * コンストラクタです。
     * @param pageParameters PageParameters
     */
    public DocumentSearchListMobileWebPage(final PageParameters pageParameters) {
        // The mode and category code come from the request parameters, and any mode other than
        // reference yields an edit-mode InOut.
        super(Model.of(DocumentSearchListInOut.create(pageParameters)));
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     */
    public DocumentSearchListMobileWebPage() {
        super(Model.of(DocumentSearchListInOut.createReference()));
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     * @param argModel IModel
     */
    public DocumentSearchListMobileWebPage(final IModel<DocumentSearchListInOut> argModel) {
        super(argModel);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     * @param searchArgs 検索条件
     */
    public DocumentSearchListMobileWebPage(final SearchArgs searchArgs) {
        // The search condition goes to the superclass unchanged; no InOut is built here.
        super(searchArgs);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     * @param argModel IModel
     * @param argPrevPage 遷移元のページ
     */
    public DocumentSearchListMobileWebPage(final IModel<DocumentSearchListInOut> argModel,
            final ExtAbstractWebPage<?> argPrevPage) {
        super(argModel, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     * @param argModel IModel
     * @param argComponent 呼び出し元のコンポーネント
     */
    public DocumentSearchListMobileWebPage(final IModel<DocumentSearchListInOut> argModel,
            final Component argComponent) {
        super(argModel, argComponent);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }


    @Override
    final protected DocumentSearchListMobileContentPanel newContentPanel(final String id) {
        // The content panel receives the page's current model, so it reads the
        // DocumentSearchListInOut that the page was built with or last set.
        return new DocumentSearchListMobileContentPanel(id, getModel());
    }

    @Override
    final protected void setFilterModel(final SearchArgs searchArgs) {
        // Any non-null current category code, even an empty one, selects edit mode with
        // settingCurrent true. Only null selects reference mode, which keeps the search condition
        // alone. For example, current code A01 gives createEdit(searchArgs, true).
        if (CategoryInformation.getInstance().getCurrentCatCode() != null) {
            setModel(Model.of(DocumentSearchListInOut.createEdit(searchArgs,true)));
        } else {
            setModel(Model.of(DocumentSearchListInOut.createReference(searchArgs)));
        }
    }
}
