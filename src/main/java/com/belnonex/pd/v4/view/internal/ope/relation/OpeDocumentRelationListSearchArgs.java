/*
 * Search arguments for the document relation list that add only trace logging to
 * AbstractDocumentListSearchArgs. The panel itself calls loadDefault and adds the document-code
 * filter.
 */
package com.belnonex.pd.v4.view.internal.ope.relation;

import com.belnonex.pd.v4.controller.document.AbstractDocumentListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * 書類操作 書類Drel情報一覧 SearchArgsです.
 * 
 *
 */
public class OpeDocumentRelationListSearchArgs extends AbstractDocumentListSearchArgs {
    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = LoggerFactory
            .getLogger(OpeDocumentRelationListSearchArgs.class);
    
    public OpeDocumentRelationListSearchArgs(){
        if ( LOGGER.isTraceEnabled() ) {
            LOGGER.trace("Constructed.");
        }
    }
}
