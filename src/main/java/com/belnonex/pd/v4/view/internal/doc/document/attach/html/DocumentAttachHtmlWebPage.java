/*
 * Concrete page for the HTML attachment view: it supplies DocumentAttachHtmlContentPanel as its
 * content and passes its own model to it, so panel and page share one DocumentAttachInOut. The
 * panel casts its page to this class in order to register its form as the tree-click listener, so
 * that panel must be hosted here. The three constructors only forward to the matching base
 * constructors and write a trace entry.
 */
package com.belnonex.pd.v4.view.internal.doc.document.attach.html;

import com.belnonex.pd.v4.view.internal.doc.document.attach.DocumentAttachInOut;
import com.belnonex.pd.v4.view.internal.doc.document.attach.DocumentAttachWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書機能 文書添付参照(HTML)のページクラス
 */
public class DocumentAttachHtmlWebPage extends
        DocumentAttachWebPage {

    /** ログクラス */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DocumentAttachHtmlWebPage.class);

    /**
     * 初期化用パラメータなしのコンストラクタ。
     * 
     * @param inOutModel
     *            入出力モデル
     */
    public DocumentAttachHtmlWebPage(
            final IModel<DocumentAttachInOut> inOutModel) {
        // Base construction has to finish before newContentPanel is used, because the panel reads
        // getModel() from this page.
        super(inOutModel);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 前ページを指定するコンストラクタ。
     * 
     * @param inOutModel
     *            入出力モデル
     * @param argPrevPage
     *            前ページ
     */
    public DocumentAttachHtmlWebPage(
            final IModel<DocumentAttachInOut> inOutModel,
            final ExtAbstractWebPage<?> argPrevPage) {
        super(inOutModel, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    /**
     * 戻るボタン用非表示コンポーネントを指定して表示設定を制御する。が表示されている画面を対象とするコンストラクタ。
     * 
     * @param createPage 戻るボタンの有無を判断するためのコンポーネント 
     * @param inOutModel
     *            入出力モデル
     */
    public DocumentAttachHtmlWebPage(final IModel<DocumentAttachInOut> inOutModel, final Component createPage) {
        // The component argument is only passed up to the base pages, which decide from it whether
        // a return button is shown.
        super(inOutModel, createPage);        
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    /**
     * コンテントパネルを生成します。
     * 
     * @param argWicketId
     *            追加ページ用Wicket ID
     * @return 生成したコンテントパネル
     */
    @Override
    protected final DocumentAttachHtmlContentPanel newContentPanel(
            final String argWicketId) {
        // getModel() passes this page's model itself, so the panel's form sees the same Input,
        // search words included.
        return new DocumentAttachHtmlContentPanel(argWicketId, getModel());
    }
}
