/*
 * Hosts the document move screen. Each of the three constructors passes the model, and optionally
 * the previous page or component, to AbstractOperationWebPage and logs at trace level.
 * newContentPanel then supplies an OpeDocumentMoveContentPanel bound to the page's own model, so
 * the page and its panel work on the same OperationDocumentInOut.
 */
package com.belnonex.pd.v4.view.internal.ope.move;

import com.belnonex.pd.v4.view.internal.ope.AbstractOperationWebPage;
import com.belnonex.pd.v4.view.internal.ope.OperationDocumentInOut;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 書類操作移動処理用のWEBページです.
 * 
 *
 */
public class OpeDocumentMoveWebPage extends AbstractOperationWebPage<OperationDocumentInOut> {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(OpeDocumentMoveWebPage.class);
    public OpeDocumentMoveWebPage(IModel<OperationDocumentInOut> inOut) {
        super(inOut);
        if ( LOGGER.isTraceEnabled() ) {
            LOGGER.trace("Construct.");
        }
    }
    /**
     * コンストラクタ
     * @param model 処理対象
     * @param argPrevPage 前のステージ
     */
    public OpeDocumentMoveWebPage(IModel<OperationDocumentInOut> model,ExtAbstractWebPage<?> argPrevPage) {
        super(model,argPrevPage);
        if ( LOGGER.isTraceEnabled() ) {
            LOGGER.trace("Construct.");
        }
    }
    
    /**
     * コンストラクタ
     * @param model 処理対象
     * @param argPrevComponent 前のステージ
     */
    public OpeDocumentMoveWebPage(IModel<OperationDocumentInOut> model,Component argPrevComponent ) {
        super(model,argPrevComponent);
        if ( LOGGER.isTraceEnabled() ) {
            LOGGER.trace("Construct.");
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final OpeDocumentMoveContentPanel newContentPanel(String id) {
        // The panel gets the page's model object itself, so what the panel reads from its input
        // list is what the page was constructed with.
        return new OpeDocumentMoveContentPanel(id,getModel());
    }
}
