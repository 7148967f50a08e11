/*
 * Shows a document's detail content for the progress screen, and sends smartphone browsers to the
 * mobile detail page instead. Each constructor path reaches the superclass with a
 * DocumentDetailInOut model. The ones given a model then build a page key from the input. Those
 * that also receive a previous page or calling component save feedback messages before the mobile
 * check. The mobile check runs last, after the model is in place, because the mobile page is built
 * from the same in-out object.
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
 * 進捗状況画面での文書詳細画面  
 *
 */
public class DocumentDetailProgressWebPage extends AbstractDocumentDetailWebPage<DocumentDetailInOut> {

    /**
     * ロガー.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentDetailProgressWebPage.class);

    /**
     * コンストラクタ.
     *
     * @param pageParameters ページ・パラメータ
     */
    public DocumentDetailProgressWebPage(PageParameters pageParameters) {
        // Delegates to the model constructor, which has already set the page key and run the
        // mobile check by the time the trace below is logged.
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
    public DocumentDetailProgressWebPage(IModel<DocumentDetailInOut> inOut) {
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
    public DocumentDetailProgressWebPage(IModel<DocumentDetailInOut> inOut,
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
    public DocumentDetailProgressWebPage(IModel<DocumentDetailInOut> inOut,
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
        return new DocumentDetailContentPanel(wicketId, getModel());
    }

    /**
     * ページ・キーをセットする. 
     */
    private void setPageKey() {
        DocumentDetailInOut.Input input = getModelObject().getInput();

        // The key joins the document code and the getComEdin value with an underscore. For
        // example, "A100" and "3" give "A100_3"; a null part appears as the text "null" through
        // string concatenation.
        String pageKey = input.getDocCode() + "_" + input.getComEdin();

        // Hands the composed key to the inherited setPageKey(String) overload.
        setPageKey(pageKey);
    }

    /**
     * Reads the User-Agent from the current request cycle, whose client info must be a
     * WebClientInfo because the cast is unchecked. It then asks UtlWebClientInfo whether the agent
     * is a mobile device. For any other agent the response is left untouched and this page renders
     * normally.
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
            // The mobile page gets a new Model around the same DocumentDetailInOut object, so both
            // pages share one input. This page has already been fully constructed when the
            // response is switched.
            setResponsePage(navigationMobilePage);
        }
    }

}
