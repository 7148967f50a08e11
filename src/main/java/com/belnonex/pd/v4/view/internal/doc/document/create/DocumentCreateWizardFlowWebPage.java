/*
 * Shows the flow-selection page of the document-creation wizard. It passes the shared wizard model
 * and the previous page up to DocumentCreateWebPage, and shows the flow content panel in place of
 * the default one.
 */
package com.belnonex.pd.v4.view.internal.doc.document.create;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;

import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 書類作成ウィザードのフロー選択ページを表現するクラス。
 */
public final class DocumentCreateWizardFlowWebPage
        extends
        DocumentCreateWebPage {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentCreateWizardFlowWebPage.class);

    /**
     * <dt><b>解説:</b>
     * <dd> 引数つきコンストラクター。
     * @param argModel 入出力情報。
     * @param argPrevPage 前ページ。
     */
    public DocumentCreateWizardFlowWebPage(IModel<DocumentCreateWizardInOut> argModel,
            WebPage argPrevPage) {
        // argPrevPage must be an ExtAbstractWebPage, because the superclass constructor casts it.
        super(argModel, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AbstractInternalContentPanel<?> newContentPanel(String argId) {
        // The flow content panel gets this page's model, so the flow code it sets on Next reaches
        // the same wizard state.
        return new DocumentCreateWizardFlowContentPanel(argId, getModel());
    }

}
