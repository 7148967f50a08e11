/*
 * Serves rows of a selectable document-category list through SvcListSelectDocumentMasterV4. It
 * creates and registers that service on first use and converts between list beans and service
 * beans over shared row data. Unlike DocumentMasterListController, it offers no validation and is
 * Serializable.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.dom.SvcListSelectDocumentMasterV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SelectDocumentMasterListController
      extends AbstractListController<DocumentMasterListBean, Void, SvcListSelectDocumentMasterV4, SvcAbstractListV4.Bean>
      implements Serializable {
   private static final long serialVersionUID = 1L;
   private static final Logger LOGGER = LoggerFactory.getLogger(SelectDocumentMasterListController.class);

   /**
    * コンストラクタ.
    *
    * @param argSearchArgs {@link SearchArgs}
    */
   public SelectDocumentMasterListController(SearchArgs argSearchArgs) {
      super(argSearchArgs);
      if (LOGGER.isTraceEnabled()) {
         LOGGER.trace("Construct.");
      }
   }

   /** {@inheritDoc} */
   @Override
   protected final SvcListSelectDocumentMasterV4 getSvc() {
      // Looks the service up by class name. On a miss it builds the service from the current
      // context and registers it, so later calls reuse it. Construction failures are rethrown
      // unchecked.
      SvcListSelectDocumentMasterV4 svc = (SvcListSelectDocumentMasterV4) getSvc(SvcListSelectDocumentMasterV4.class.getName());
      if (svc == null) {
         try {
            svc = new SvcListSelectDocumentMasterV4(getDocContext());
            registSvc(svc);
         } catch (Exception e) {
            throw ExceptionConverter.toDocumalRuntimeException(e);
         }
      }
      return svc;
   }

   /** {@inheritDoc} */
   @Override
   protected final DocumentMasterListBean createListBeanImpl(SvcAbstractListV4.Bean svcBean) {
      // Reuses DocumentMasterListBean, so both document-category list controllers expose the same
      // row shape.
      return new DocumentMasterListBean(svcBean.getDbRowData());
   }

   /** {@inheritDoc} */
   @Override
   protected final SvcAbstractListV4.Bean createSvcBeanImpl(DocumentMasterListBean bean) {
      return new SvcAbstractListV4.Bean(getRowData(bean));
   }
}
