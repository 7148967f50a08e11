/*
 * Page hosting the document master list panel. The SearchArgs constructor serves navigation from
 * SortFilterDisplayPanel and hands its conditions to the base page. setFilterModel wraps
 * conditions in a new in/out model. newContentPanel builds the panel on the page's model, or on a
 * fresh one without conditions when the page has none.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.list;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.internal.dom.documentmaster.AbstractDocumentMasterWebPage;

import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DocumentMasterListWebページ.
 */
public class DocumentMasterListWebPage
    extends AbstractDocumentMasterWebPage<DocumentMasterListInOut> {

    /**
     * Logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentMasterListWebPage.class);

    // ==============================

    /**
     * コンストラクタ.
     */
    public DocumentMasterListWebPage() {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * コンストラクタ.
     * SortFilterDisplayPanelからの遷移時
     * @param searchArgs 検索条件パラメータ
     */
    public DocumentMasterListWebPage(final SearchArgs searchArgs) {
        super(searchArgs);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    // ==============================

    @Override
    protected final void setFilterModel(final SearchArgs searchArgs) {
        // Each call replaces the whole page model with a new in/out object holding the given
        // conditions.
        this.setModel(new Model<DocumentMasterListInOut>(DocumentMasterListInOut.create(searchArgs)));
    }


    @Override
    protected final DocumentMasterListContentPanel newContentPanel(final String id) {
        // When no model was set, for example after the no-argument constructor, a fresh in/out
        // object without conditions is used, so the panel loads defaults.
        if (this.getModel() != null) {
            return new DocumentMasterListContentPanel(id, this.getModel());
        }
        return new DocumentMasterListContentPanel(id,
            new Model<DocumentMasterListInOut>(DocumentMasterListInOut.create()));
    }

}
