/*
 * Shows the document step page of the wizard and hides the side menu. To its callers it reports no
 * previous page and a disabled previous-page flag. The real previous page, passed to the
 * constructor, stays in the superclass. returnPrevWizardPage reaches it there to go back to the
 * flow step while keeping feedback messages.
 */
package com.belnonex.pd.v4.view.internal.doc.document.create;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Page;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.markup.html.WebPage;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 書類作成ウィザードの書類ページを表現するクラス。
 */
public final class DocumentCreateWizardDocumentWebPage
        extends
        DocumentCreateWebPage {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentCreateWizardDocumentWebPage.class);

    /**
     * <dt><b>解説:</b>
     * <dd> 引数つきコンストラクター。
     * @param argModel 入出力情報。
     * @param argPrevPage 前ページ。
     */
    public DocumentCreateWizardDocumentWebPage(IModel<DocumentCreateWizardInOut> argModel,
            WebPage argPrevPage) {
        // The previous page is normally the flow selection page, which is passed in when Next is
        // clicked there.
        super(argModel, argPrevPage);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        // サイドメニューを非表示にする
        getSideMenuPanel().setVisible(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AbstractInternalContentPanel<?> newContentPanel(String argId) {
        return new DocumentCreateWizardDocumentContentPanel(argId, getModel());
    }


    /**
     * <dt><b>解説:</b>
     * <dd>前ページを無効とする。
     *
     * @return false
     */
    @Override
    public boolean isPrevPageEnabled() {
        // Disabling the generic previous-page navigation leaves returnPrevWizardPage as the way
        // back.
        return false;
    }


    /**
     * <dt><b>解説:</b>
     * <dd>前ページなしに設定
     *
     * @return null
     */
    @Override
    public ExtAbstractWebPage<?> getPrevPage() {
        // null hides the previous page from generic callers. The stored page is still reachable
        // through super.getPrevPage.
        return null;
    }

    /**
     * <dt><b>解説:</b>
     * <dd>フィードバックメッセージを保存して、ウィザードの前ページに戻る。
     */
    public void returnPrevWizardPage() {
        // super.getPrevPage bypasses the override above to reach the page stored by the
        // constructor.
        ExtAbstractWebPage<?> prevPage = super.getPrevPage();
        // The messages are saved on the previous page so that errors raised during this step still
        // show after the switch.
        prevPage.saveFeedbackMessages();
        // Throwing RestartResponseException stops the current request handling and renders the
        // previous page instance instead. No code after this call runs.
        throw new RestartResponseException((Page) prevPage);
    }
}
