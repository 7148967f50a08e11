/*
 * Hosts the document detail content panel on a mobile page, sharing its DocumentDetailInOut model
 * with the panel. The PageParameters constructor builds the input from the request and chains to
 * the model constructor. Each constructor sets a page key made from the document code and edition.
 * The constructors that take a previous page also save the current feedback messages.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail;

import com.belnonex.pd.v4.view.internal.basic.AbstractInternalMobileWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.PageParameters;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentDetailMobileWebPage extends AbstractInternalMobileWebPage<DocumentDetailInOut>{

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger( DocumentDetailWebPage.class );

    /**
     * コンストラクタ
     */
    public DocumentDetailMobileWebPage( final PageParameters pageParameters ) {
        // Chaining means setPageKey runs once, inside the model constructor.
        this( new Model( DocumentDetailInOut.create( pageParameters ) ) );

        if( LOGGER.isTraceEnabled() ) {
            LOGGER.trace( "Construct." );
        }
    }
    
    /**
     * コンストラクタです。
     * 
     * @param inOut 呼び出し画面入出力データ
     */
    public DocumentDetailMobileWebPage( final IModel<DocumentDetailInOut> inOut ) {
        super( inOut );
        
        if( LOGGER.isTraceEnabled() ) {
            LOGGER.trace( "Construct." );
        }
        setPageKey();
        
    }
    
    /**
     * コンストラクタです。
     * 
     * @param inOut 呼び出し画面入出力データ
     * @param argPrevPage 前の画面
     */
    public DocumentDetailMobileWebPage(final IModel<DocumentDetailInOut> inOut,
            final ExtAbstractWebPage<?> argPrevPage) {
        super(inOut, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        setPageKey();
        saveFeedbackMessages(); //メッセージを保存しておく
    }
    
    /**
     * コンストラクタです。
     * 
     * @param inOut 呼び出し画面入出力データ
     * @param argPrevPage 前の画面のコンポーネント
     */
    public DocumentDetailMobileWebPage(final IModel<DocumentDetailInOut> inOut,
            final Component argPrevPage) {
        super(inOut, argPrevPage);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        setPageKey();
        saveFeedbackMessages(); //メッセージを保存しておく
    }

    /**
     * コンテントパンネルを生成します。
     * {@inheritDoc}
     */
    @Override
    protected final DocumentDetailMobileContentPanel newContentPanel( final String id ) {
        // The panel gets this page's model, so both read the same input.
        return new DocumentDetailMobileContentPanel( id, getModel() );
    }
    
    private void setPageKey() {
        final DocumentDetailInOut.Input input = getModelObject().getInput();
        // The key joins the document code and edition with an underscore, for example "ABC" and 2
        // give "ABC_2", and a new edition gives "ABC_0".
        final String key = input.getDocCode() + "_" + input.getComEdin();
        setPageKey( key );
    }

}
