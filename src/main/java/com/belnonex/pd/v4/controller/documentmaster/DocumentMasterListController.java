/*
 * Serves rows of the document-category list and validates edited rows through the
 * SvcListDocumentMasterV4 service. getSvc creates and registers one service on first use, and the
 * two create methods convert between list beans and service beans over the same row data. check
 * opens the service and asks it to validate each bean. Each message it returns is posted as a
 * session error rather than ending the check.
 */
package com.belnonex.pd.v4.controller.documentmaster;

import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.dom.SvcListDocumentMasterV4;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * [書類区分一覧コントローラークラス] .
 */
class DocumentMasterListController
      extends AbstractListController<DocumentMasterListBean, Void, SvcListDocumentMasterV4, SvcAbstractListV4.Bean> {
   private static final Logger LOGGER = LoggerFactory.getLogger(DocumentMasterListController.class);

   /**
    * コンストラクタ.
    *
    * @param argSearchArgs SearchArgs
    */
   public DocumentMasterListController(SearchArgs argSearchArgs) {
      super(argSearchArgs);
      if (LOGGER.isTraceEnabled()) {
         LOGGER.trace("Construct.");
      }
   }

   /** {@inheritDoc} */
   @Override
   protected final SvcListDocumentMasterV4 getSvc() {
      // Looks the service up by its class name among registered services. The first call creates
      // and registers it, so later calls on this controller reuse that instance.
      SvcListDocumentMasterV4 svc = (SvcListDocumentMasterV4) getSvc(SvcListDocumentMasterV4.class.getName());
      if (svc == null) {
         try {
            svc = new SvcListDocumentMasterV4(getDocContext());
            registSvc(svc);
         } catch (Exception e) {
            // A failing service constructor surfaces as an unchecked exception, so callers of
            // getSvc need no checked handling.
            throw ExceptionConverter.toDocumalRuntimeException(e);
         }
      }
      return svc;
   }

   /** {@inheritDoc} */
   @Override
   protected final DocumentMasterListBean createListBeanImpl(SvcAbstractListV4.Bean svcBean) {
      // Both conversions work on the same DB row data, so a list bean and its service bean read
      // the same columns.
      return new DocumentMasterListBean(svcBean.getDbRowData());
   }

   /** {@inheritDoc} */
   @Override
   protected final SvcAbstractListV4.Bean createSvcBeanImpl(DocumentMasterListBean bean) {
      return new SvcAbstractListV4.Bean(getRowData(bean));
   }

   /**
    * 入力チェック.
    *
    * @param list チェック対象
    * @return true: 正常
    * @throws DocumalException 異常
    */
   public final boolean check(List<DocumentMasterListBean> list)
      throws DocumalException {
      try {
         openService();
         try {
            // Every bean is checked, and a failing row does not stop the loop, so all errors are
            // reported together.
            for (int i = 0; i < list.size(); i++) {
               DocumentMasterListBean bean = list.get(i);
               DocMessage mes = getSvc().checkDocumentMaster(createSvcBeanImpl(bean));
               if (mes != null) {
                  // The error text is the bean's code, a space, its name, then the localized
                  // message with no separator; code A1 and name Invoice give "A1 Invoice" followed
                  // directly by the message.
                  StringBuilder strMes = new StringBuilder();
                  strMes.append(
                     bean.getDocMcod()
                         .getString() + " " + bean.getComNamm().getString());
                  strMes.append(mes.getMessage(getDocContext().getResource()));
                  DocumalWebSession.getInstance().error(strMes.toString());
               }
            }
         } catch (Exception e) {
            // Inner failures become DocumalException after the service has been closed in the
            // finally below.
            throw ExceptionConverter.toDocumalException(e);
         } finally {
            closeService();
         }
      } catch (DocumalException e) {
         // The outer catch rethrows these unchecked, so callers see a runtime exception rather
         // than the declared checked one.
         throw ExceptionConverter.toDocumalRuntimeException(e);
      } finally {
         // Runs after closeService, on success and on failure, to pass the collected messages on.
         transferMessages();
      }
      // Reaching here always yields true, even when errors were posted, so callers must look at
      // the session errors to learn whether any row failed.
      return true;
   }
}
