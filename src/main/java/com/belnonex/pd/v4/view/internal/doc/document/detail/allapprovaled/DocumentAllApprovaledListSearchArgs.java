/*
 * Search arguments for the all-approvaled list. Apart from trace logging it adds nothing, so
 * defaults and filters come from AbstractDocumentListSearchArgs.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.allapprovaled;

import com.belnonex.pd.v4.controller.document.AbstractDocumentListSearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SearchArgs(決裁済一括処理).
 * 
 */
public class DocumentAllApprovaledListSearchArgs extends AbstractDocumentListSearchArgs {
	
	/** シリアルバージョンUID. */
   private static final long serialVersionUID = 1L;

   /** ロガー. */
   private static final Logger LOGGER = LoggerFactory.getLogger(DocumentAllApprovaledListSearchArgs.class);
	
   /**
    * コンストラクタ.
    */
	public DocumentAllApprovaledListSearchArgs() {
	
	   if (LOGGER.isTraceEnabled()) {
           LOGGER.trace("Constructed.");
       }
	}
}
