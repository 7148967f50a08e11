/*
 * Base page for document operation screens whose side menu is a category tree; clicking a tree
 * node leaves the operation and opens the document search list filtered to that category. Each
 * constructor passes its arguments to AbstractInternalWebPage unchanged and only adds a trace log,
 * so model and previous-page handling live in the superclass. newSideMenuPanel is final, so every
 * operation page gets the same menu, while subclasses such as the copy page supply only their
 * content panel.
 */
package com.belnonex.pd.v4.view.internal.ope;

import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.parts.category.ParICategoryTreeNodeClickedListener;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuForDocumentPanel;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuInOut;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuPanel;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListSearchArgs;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractOperationWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractInternalWebPage<T> {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractOperationWebPage.class);

    public AbstractOperationWebPage() {
        super();

        // The isTraceEnabled guard skips building the log call when tracing is off; every
        // constructor here repeats the same pattern.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractOperationWebPage(IModel<T> model) {
        super(model);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractOperationWebPage(IModel<T> model, ExtAbstractWebPage<?> argPrevPage) {
        super(model, argPrevPage);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    public AbstractOperationWebPage(IModel<T> model, Component component) {
        super(model, component);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * Final, so no operation page can replace the category-tree side menu with its own.
     */
    @Override
    protected final CategoryTreeSideMenuPanel newSideMenuPanel(String id) {

        // The menu gets its own fresh model in REFERENCE processing mode, independent of this
        // page's model T.
        final CategoryTreeSideMenuInOut inOut = CategoryTreeSideMenuInOut.create(EnumDocumalProcessingMode.REFERENCE);

        CategoryTreeSideMenuForDocumentPanel treeMenu = new CategoryTreeSideMenuForDocumentPanel(id,
                new Model<CategoryTreeSideMenuInOut>(inOut), new ParICategoryTreeNodeClickedListener() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public void onCategoryTreeNodeClicked(ICategoryNodeBean nodeBean, AjaxRequestTarget target) {
                        // A click starts a new search from default arguments and then narrows only
                        // the category filter to the clicked node's code, so no earlier search
                        // settings carry over.
                        DocumentSearchListSearchArgs searchArgs = new DocumentSearchListSearchArgs();
                        searchArgs.loadDefault();
                        searchArgs.setCurrentCategoryFilter(nodeBean.getCatCode());

                        // The search list page is built without any reference to this page, so the
                        // operation in progress is not carried along.
                        setResponsePage(new DocumentSearchListWebPage(new Model<DocumentSearchListInOut>(DocumentSearchListInOut.createEdit(searchArgs))));
                    }
                });

        return treeMenu;
    }
}
