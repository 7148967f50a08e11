/*
 * Page hosting the registering-list content panel, with constructors for no arguments, a back
 * component, or given search conditions. setFilterModel wraps search conditions into a new in-out
 * model on the page. newContentPanel passes that model to the panel when one is set. Otherwise it
 * passes a fresh in-out with no conditions, for which the panel loads defaults.
 */
package com.belnonex.pd.v4.view.internal.doc.document.registeringlist;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.doc.regist.AbstractDocumentRegistWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメント登録中一覧画面ページです。
 */
public class DocumentRegisteringListWebPage extends AbstractDocumentRegistWebPage<DocumentRegisteringListInOut> {

    /**
     * LOGGER
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentRegisteringListWebPage.class);

    /**
     * コンストラクタです。
     */
    public DocumentRegisteringListWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     * @param argBackFunction コンポーネント
     */
    public DocumentRegisteringListWebPage(Component argBackFunction) {
        // Passes null search conditions together with the back component.
        super(null, argBackFunction);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタです。
     * @param argSearchArgs 検索条件
     */
    public DocumentRegisteringListWebPage(SearchArgs argSearchArgs) {
        super(argSearchArgs);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    protected final void setFilterModel(SearchArgs searchArgs) {
        // Each call replaces the page model with a new in-out built from the given conditions;
        // null is allowed.
        setModel(new Model<DocumentRegisteringListInOut>(DocumentRegisteringListInOut.create(searchArgs)));
    }

    @Override
    protected final DocumentRegisteringListContentPanel newContentPanel(String contentPanelId) {
        // Uses the page model when one has been set, for example through setFilterModel.
        if (getModel() != null) {
            return new DocumentRegisteringListContentPanel(contentPanelId, getModel());
        }
        // No model has been set, so the panel gets an in-out with null conditions and falls back
        // to defaults.
        return new DocumentRegisteringListContentPanel(contentPanelId, new Model<DocumentRegisteringListInOut>(DocumentRegisteringListInOut.create()));
    }
}
