/*
 * Abstract base page that binds the document detail page type to DocumentAttachInOut, so every
 * attached-document view shares one model type. Its three constructors mirror the superclass
 * variants: model only, model with a previous page to return to, and model with a component used
 * to decide whether a return button is shown. Each delegates first and then writes a trace entry,
 * and the content itself comes from subclasses.
 */
package com.belnonex.pd.v4.view.internal.doc.document.attach;

import com.belnonex.pd.v4.view.internal.doc.document.AbstractDocumentDetailWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @文書機能詳細表示画面Basicクラス
 *
 */
public abstract class DocumentAttachWebPage extends
        AbstractDocumentDetailWebPage<DocumentAttachInOut> {

    /** ログクラス */
    private static final Logger LOGGER = LoggerFactory
    .getLogger(DocumentAttachWebPage.class);
    
    /**
     * 初期化用パラメータなしのコンストラクタ。 
     * 
     * @param inOutModel 入出力モデル
     */
    public DocumentAttachWebPage(final IModel<DocumentAttachInOut> inOutModel) {
        // The superclass must run first; logging comes after so the page is fully built before
        // anything is recorded.
        super(inOutModel);
        // The level check skips the call entirely when tracing is off.
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    /**
     * 前ページを指定するコンストラクタ。
     * 
     * @param inOutModel 入出力モデル
     * @param argPrevPage 前ページ
     */
    public DocumentAttachWebPage(final IModel<DocumentAttachInOut> inOutModel,
            final ExtAbstractWebPage<?> argPrevPage) {
        // The previous page is kept by the superclass, which is where the HTML panel's return
        // button later finds it through getPrevPage().
        super(inOutModel, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
    
    /**
     * 戻るボタン用非表示コンポーネントを指定して表示設定を制御する。が表示されている画面を対象とするコンストラクタ。
     * 
     * @param createPage 戻るボタンの有無を判断するためのコンポーネント 
     * @param inOutModel 入出力モデル
     */
    public DocumentAttachWebPage(final IModel<DocumentAttachInOut> inOutModel,
            final Component createPage) {
        // The component argument is handed up unchanged; this class itself never reads it.
        super(inOutModel, createPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }
}
