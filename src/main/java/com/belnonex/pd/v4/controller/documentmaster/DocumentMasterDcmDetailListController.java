/*
 * Converts between DCM service beans and DocumentMasterDcmDetailBean for the generic detail list
 * controller, and supplies the service object it runs against. Both directions go through the row
 * data: an incoming service bean gives its DCM row data to a new detail bean, and an outgoing
 * detail bean hands its row data back to a new service bean.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.svc.dom.SvcDetailListDocumentMasterDcmV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyDocumentMaster;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドメインマスタの文書マスタ詳細DCMのListコントローラクラス.
 * 
 */
class DocumentMasterDcmDetailListController extends AbstractDetailListController<
  DocumentMasterDcmDetailBean, KeyDocumentMaster,
  SvcDetailListDocumentMasterDcmV4, SvcDetailListDocumentMasterDcmV4.Bean>{

  private static final Logger LOGGER = LoggerFactory.getLogger(
    DocumentMasterDcmDetailListController.class);

  /** 
   * コンストラクタ.
   *
   */
  public DocumentMasterDcmDetailListController(){
    super();
    if(LOGGER.isTraceEnabled()){
      LOGGER.trace("Construct.");
    }
  }

  /** {@inheritDoc}. */
  @Override
  protected final SvcDetailListDocumentMasterDcmV4 getSvc(){
    // Reuses the service registered under its class name. On first use it builds one from the
    // document context and registers it, and any construction failure is wrapped in a runtime
    // exception.
    SvcDetailListDocumentMasterDcmV4 svc =
      (SvcDetailListDocumentMasterDcmV4)getSvc(SvcDetailListDocumentMasterDcmV4.class.getName());
    if(svc == null){
      try{
        svc = new SvcDetailListDocumentMasterDcmV4(getDocContext());
        registSvc(svc);
      }catch(Exception e){
        throw ExceptionConverter.toDocumalRuntimeException(e);
      }
    }
    return svc;
  }

  /**
   * Bean化処理をします.
   * 
   * @param svcBean SvcBeanクラス
   * @return Beanクラス
   */
  @Override
  protected final DocumentMasterDcmDetailBean createDetailBean(
    SvcDetailListDocumentMasterDcmV4.Bean svcBean){
    return new DocumentMasterDcmDetailBean(svcBean.getDcmRowData());
  }

  /** {@inheritDoc}. */
  @Override
  protected SvcDetailListDocumentMasterDcmV4.Bean createSvcBean(DocumentMasterDcmDetailBean bean){
    return new SvcDetailListDocumentMasterDcmV4.Bean(getRowData(bean));
  }
}
