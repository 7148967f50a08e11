/*
 * Gives the generic detail list helper a DocumentMasterDcmDetailListController, so the helper can
 * drive DCM detail lists through its inherited behavior. Construction only logs a trace line.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドメインマスタの文書マスタ詳細DCMのList画面コントローラヘルパクラス.
 * 
 */
public class DocumentMasterDcmDetailListControllerHelper
  extends AbstractDetailListControllerHelper<DocumentMasterDcmDetailBean,
  KeyDocumentMaster, DocumentMasterDcmDetailListController>{

  private static final long serialVersionUID = 1L;

  private static final Logger LOGGER = LoggerFactory.getLogger(
    DocumentMasterDcmDetailListControllerHelper.class);

  /** 
   * コンストラクタ.
   *
   */
  public DocumentMasterDcmDetailListControllerHelper(){
    super();
    if(LOGGER.isTraceEnabled()){
      LOGGER.trace("Construct.");
    }
  }

  /** {@inheritDoc}. */
  @Override
  protected final DocumentMasterDcmDetailListController createDetailListController(){
    // Builds a new instance on every call; nothing is cached here.
    return new DocumentMasterDcmDetailListController();
  }
}
