/*
 * Binds the generic list controller to the document relation list service. It resolves
 * SvcListOpeDocumentRelationV4 from the registered services or creates it. It also converts
 * between the service's row beans and DocumentDreDetailListBean in both directions, and the search
 * arguments go straight to AbstractListController.
 */
package com.belnonex.pd.v4.controller.operation;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.operation.SvcListOpeDocumentRelationV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.document.DocumentDreDetailListBean;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文書関連リストのコントローラクラス
 * 
 */
public class OpeDocumentRelationListController extends
    AbstractListController<DocumentDreDetailListBean, Void, SvcListOpeDocumentRelationV4, SvcAbstractListV4.Bean> {

  /*--------------------------------------------------------------------------------------------
                                          CONSTANTS
  --------------------------------------------------------------------------------------------*/
  /** Serial Version UID */
  private static final long serialVersionUID = 1L;

  /** Logger */
  private static final Logger LOGGER = LoggerFactory
      .getLogger(OpeDocumentRelationListController.class);

  /*--------------------------------------------------------------------------------------------
                                        INSTANCE MEMBERS
  --------------------------------------------------------------------------------------------*/
  /**
   * コンストラクタ
   * 
   * @param argSearchArgs 検索情報
   */
  public OpeDocumentRelationListController(SearchArgs argSearchArgs) {
    // The search arguments are handed to the base class unchanged.
    super(argSearchArgs);

    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /*--------------------------------------------------------------------------------------------
                                        PROTECTED METHOD
  --------------------------------------------------------------------------------------------*/
  /**
   * {@inheritDoc}
   */
  @Override
  protected final SvcListOpeDocumentRelationV4 getSvc() {
    // Reuses a service already registered under this class name, and creates and registers one on
    // the document context only when none is found.
    SvcListOpeDocumentRelationV4 svc =
        (SvcListOpeDocumentRelationV4) getSvc(SvcListOpeDocumentRelationV4.class.getName());

    if (svc == null) {
      try {
        svc = new SvcListOpeDocumentRelationV4(getDocContext());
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
  protected final DocumentDreDetailListBean createListBeanImpl(SvcAbstractListV4.Bean svcBean) {
    // Each service row is turned into a list bean by passing its row data to
    // DocumentDreDetailListBean.
    return new DocumentDreDetailListBean(svcBean.getDbRowData());
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final SvcAbstractListV4.Bean createSvcBeanImpl(DocumentDreDetailListBean bean) {
    // The reverse conversion takes the row data held for the list bean through getRowData and
    // wraps it in a generic service bean.
    return new SvcAbstractListV4.Bean(getRowData(bean));
  }

}
