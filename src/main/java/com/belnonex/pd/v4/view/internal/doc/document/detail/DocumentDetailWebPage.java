/*
 * Shows a document's detail content as a full page, and hands smartphone browsers the mobile
 * detail page instead. Every constructor ends in the superclass with a DocumentDetailInOut model
 * and then builds a page key from the input. The variants given a previous page or calling
 * component also save feedback messages. The mobile check comes last, once the model exists to be
 * shared with the mobile page.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail;

import com.belnonex.pd.utl.UtlWebClientInfo;
import com.belnonex.pd.v4.view.internal.doc.document.AbstractDocumentDetailWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.PageParameters;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書詳細画面.
 *
 */
public class DocumentDetailWebPage extends AbstractDocumentDetailWebPage<DocumentDetailInOut> {
    /** ロガー. */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailWebPage.class);

    /**
     * コンストラクタ.
     * 
     * @param pageParameters ページ・パラメータ
     */
    public DocumentDetailWebPage(PageParameters pageParameters) {
        // Request parameters become the in-out here; the delegated constructor already sets the
        // page key and checks for a mobile browser.
        this(new Model<DocumentDetailInOut>(DocumentDetailInOut.create(pageParameters)));
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        navigationMobilePage();
    }

    /**
     * コンストラクタ.
     * 
     * @param inOut In-Out
     */
    public DocumentDetailWebPage(IModel<DocumentDetailInOut> inOut) {
        super(inOut);
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        
        setPageKey();
        navigationMobilePage();
    }

    /**
     * コンストラクタ.
     * 
     * @param inOut In-Out
     * @param argPrevPage 前のページ
     */
    public DocumentDetailWebPage(IModel<DocumentDetailInOut> inOut,
            ExtAbstractWebPage<?> argPrevPage) {
        super(inOut, argPrevPage);
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        
        setPageKey();
        saveFeedbackMessages();
        navigationMobilePage();
    }

    /**
     * コンストラクタ.
     * 
     * @param inOut In-Out
     * @param objectCaller 呼び出し元オブジェクト
     */
    public DocumentDetailWebPage(IModel<DocumentDetailInOut> inOut,
            Component objectCaller) {
        super(inOut, objectCaller);
        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        
        setPageKey();
        saveFeedbackMessages();
        navigationMobilePage();
    }

    @Override
    protected final DocumentDetailContentPanel newContentPanel(String wicketId) {
        // The content panel reads the page's own model, so it shows exactly the input the page was
        // constructed with.
        return new DocumentDetailContentPanel(wicketId, getModel());
    }

    /**
     * ページ・キーをセットする.
     */
    private void setPageKey() {
        DocumentDetailInOut.Input input = getModelObject().getInput();
        
        // Key format is document code, underscore, getComEdin value. For example, "X9" and "2"
        // give "X9_2", and a null part is written as "null".
        String pageKey = input.getDocCode() + "_" + input.getComEdin();
        
        setPageKey(pageKey);
    }

    /**
     * Requires client info that is a WebClientInfo, since it is cast without a check. The
     * User-Agent is logged at debug level and passed to UtlWebClientInfo, and agents that are not
     * mobile leave the response unchanged.
     */
    private void navigationMobilePage() {
        
        // ブラウザ情報を取得する
        String userAgent = ((WebClientInfo) getRequestCycle().getClientInfo()).getUserAgent();
        
        LOGGER.debug("UserAgent: " + userAgent);
        
        // UserAgentからスマートフォンであるか判定する
        UtlWebClientInfo uwb = new UtlWebClientInfo(userAgent);
        if (uwb.isMobileDevice()) {
            // スマートフォン用のページを表示
            DocumentDetailMobileWebPage navigationMobilePage = new DocumentDetailMobileWebPage(
                    new Model<DocumentDetailInOut>(getModelObject()));
            // The mobile page receives a new Model wrapping the same in-out object, so it works on
            // the same input as this page.
            setResponsePage(navigationMobilePage);
        }
    }
}
