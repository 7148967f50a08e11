/*
 * Runs document operations against SvcOperationDocumentV4 inside the open and close service
 * lifecycle of AbstractOperationController. The service is looked up, or created and registered
 * lazily, and OperationDocumentBean is mapped to the service bean. One operation asks whether a
 * document is in another flow, and the other adds documents to the current user's My List inside a
 * transaction. Both convert failures to DocumalException and transfer messages before closing the
 * service.
 */
package com.belnonex.pd.v4.controller.operation;

import com.belnonex.pd.svc.doc.SvcOperationDocumentV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractOperationController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書操作のコントローラです。
 * 
 */
class OperationDocumentController
    extends AbstractOperationController<OperationDocumentBean, SvcOperationDocumentV4, SvcOperationDocumentV4.Bean> {

  /*--------------------------------------------------------------------------------------------
                                          CONSTANTS
  --------------------------------------------------------------------------------------------*/
  /** Serial Version UID */
  private static final long serialVersionUID = 1L;

  /** ロガー */
  private static final Logger LOGGER = LoggerFactory.getLogger(OperationDocumentController.class);

  /*--------------------------------------------------------------------------------------------
                                           CONSTRCUTOR
  --------------------------------------------------------------------------------------------*/
  /**
   * コンストラクタです。
   * 
   */
  public OperationDocumentController() {
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /*--------------------------------------------------------------------------------------------
                                            オーバライド
  --------------------------------------------------------------------------------------------*/
  /**
   * {@inheritDoc}
   */
  @Override
  protected final SvcOperationDocumentV4 getSvc() {
    // Creates and registers the service only when no service is registered under this class name.
    SvcOperationDocumentV4 svc =
        (SvcOperationDocumentV4) getSvc(SvcOperationDocumentV4.class.getName());

    if (svc == null) {
      try {
        svc = new SvcOperationDocumentV4(getDocContext());
        registSvc(svc);
      } catch (Exception e) {
        throw ExceptionConverter.toDocumalRuntimeException(e);
      }
    }
    return svc;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final SvcOperationDocumentV4.Bean createSvcBean(OperationDocumentBean bean) {
    // The order is document code, title, link classification, source, destination and copy flag,
    // and since five of these are Strings, reordering them here would swap values without a
    // compile error.
    return new SvcOperationDocumentV4.Bean(bean.getDocCode(), bean.getComNamm(), bean.getLinClas(),
        bean.getFromCatCode(), bean.getToCatCode(), bean.isCopyAsLink());
  }

  /*--------------------------------------------------------------------------------------------
                                          文書の操作
  --------------------------------------------------------------------------------------------*/
  /**
   * 指定した文書がフロー内に存在するかを判定します。
   * 
   * @param docCode 文書コード
   * @return true:フロー内に存在する false:フロー内に存在しない
   * @throws DocumalException 業務ロジックで発生した例外
   */
  public final boolean isFlowInOtherDocument(String docCode) throws DocumalException {
    boolean isCheck = false;
    // openService is outside the try, so if it throws, neither transferMessages nor closeService
    // runs.
    openService();
    try {
      isCheck = getSvc().isFlowInOtherDocument(docCode);
    } catch (Exception e) {
      throw ExceptionConverter.toDocumalException(e);
    } finally {
      // Messages are transferred on both success and failure, and always before the service is
      // closed.
      transferMessages();
      closeService();
    }
    return isCheck;
  }

  /**
   * 指定した文書コードの文書をマイリストに登録します。
   * 
   * @param docCodeList 文書コードのリスト
   * @throws DocumalException 業務ロジックで発生した例外
   */
  public final void addDocumentMyList(List<String> docCodeList) throws DocumalException {
    openService();
    try {
      // The insert runs in its own transaction, and the user code is taken from the account of the
      // document context.
      beginTransaction();
      getSvc().insertMylInfo(docCodeList, getDocContext().getAccount().getUserCode());
      commitTransaction();
    } catch (Exception e) {
      // The rollback comes before the conversion, so a failure in either the service call or the
      // commit leaves nothing committed.
      rollbackTransaction();
      throw ExceptionConverter.toDocumalException(e);
    } finally {
      transferMessages();
      closeService();
    }
  }
}
