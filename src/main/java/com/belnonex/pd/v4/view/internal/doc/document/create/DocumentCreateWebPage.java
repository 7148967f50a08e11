/*
 * Serves as the base page for the document-creation wizard. It wraps a DocumentCreateWizardInOut
 * model and shows the storage content panel by default. The flow and document steps subclass it
 * and override newContentPanel, so every step works on the same model instance handed from page to
 * page.
 */
package com.belnonex.pd.v4.view.internal.doc.document.create;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.internal.doc.regist.AbstractDocumentRegistWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 書類作成用画面のベースページ。
 */
public class DocumentCreateWebPage
        extends
        AbstractDocumentRegistWebPage<DocumentCreateWizardInOut> {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentCreateWebPage.class);

    /**
     * <dt><b>解説:</b>
     * <dd>{@link DocumentCreateWebPage}インスタンスを構築する。
     */
    public DocumentCreateWebPage() {
        // The no-argument form starts the wizard with a fresh Input in which the category code,
        // category path and flow code are all null.
        super(new Model<DocumentCreateWizardInOut>(new DocumentCreateWizardInOut()));
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * <dt><b>解説:</b>
     * <dd>{@link DocumentCreateWebPage}インスタンスを構築する。
     *
     * @param argModel 入出力情報。
     */
    public DocumentCreateWebPage(IModel<DocumentCreateWizardInOut> argModel) {
        super(argModel);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * <dt><b>解説:</b>
     * <dd>{@link DocumentCreateWebPage}インスタンスを構築する。
     *
     * @param argModel 入出力情報。
     * @param argPrevPage 前ページ。
     */
    public DocumentCreateWebPage(IModel<DocumentCreateWizardInOut> argModel, WebPage argPrevPage) {
        // The previous page is cast to ExtAbstractWebPage, so passing a WebPage of any other type
        // throws ClassCastException here.
        super(argModel, (ExtAbstractWebPage<?>) argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /** {@inheritDoc} */
    @Override
    protected AbstractInternalContentPanel<?> newContentPanel(String argId) {
        // The panel receives the page's model, so changes made in the panel reach the state that
        // later wizard pages share.
        return new DocumentCreateWizardStorageContentPanel(argId, getModel());
    }

}
