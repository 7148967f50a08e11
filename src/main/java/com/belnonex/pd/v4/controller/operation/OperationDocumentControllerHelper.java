/*
 * Gives callers single-use access to OperationDocumentController. Each public method creates a
 * fresh controller, delegates one call to it and destroys it in finally, even when the call
 * throws.
 */
package com.belnonex.pd.v4.controller.operation;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractOperationControllerHelper;

import java.util.List;

/**
 * 文書操作のヘルパークラスです。
 * 
 */
public class OperationDocumentControllerHelper extends
    AbstractOperationControllerHelper<OperationDocumentBean, OperationDocumentController> {
    
  /*--------------------------------------------------------------------------------------------
  CONSTANS
--------------------------------------------------------------------------------------------*/
  /** Serial Version UID */
  private static final long serialVersionUID = 1L;
  
  @Override
  protected final OperationDocumentController createOperationController() {
    // A new instance is returned each time, and since the controller class is package-private,
    // code outside the package cannot construct it directly.
    return new OperationDocumentController();
  }

  /**
   * 指定した文書がフロー内に存在するかを判定します。
   * 
   * @param docCode 文書コード
   * @return true:フロー内に存在する false:フロー内に存在しない
   * @throws DocumalException 業務ロジックで発生した例外
   */
  public final boolean isFlowInOtherDocument(String docCode) throws DocumalException {
    OperationDocumentController controller = createOperationController();
    try {
      // The controller is destroyed after the result or exception is produced, so no controller
      // outlives a single check.
      return controller.isFlowInOtherDocument(docCode);
    } finally {
      controller.destroy();
    }
  }
  
  /**
   * 指定した文書コードの文書をマイリストに登録します。
   * 
   * @param docCodeList 文書コードのリスト
   * @throws DocumalException 業務ロジックで発生した例外
   */
  public final void addDocumentMyList(List<String> docCodeList) throws DocumalException {
    OperationDocumentController controller = createOperationController();
    try {
      // The list is passed through unchanged, and the controller is destroyed whether the insert
      // commits or rolls back.
      controller.addDocumentMyList(docCodeList);
    } finally {
      controller.destroy();
    }
  }  
}
