/*
 * Document copy page that keeps the operation base page's category-tree side menu and fills the
 * content area with OpeDocumentCopyContentPanel. Each constructor forwards to the base class and
 * logs at trace level.
 */
package com.belnonex.pd.v4.view.internal.ope.copy;

import com.belnonex.pd.v4.view.internal.ope.AbstractOperationWebPage;
import com.belnonex.pd.v4.view.internal.ope.OperationDocumentInOut;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメントコピーページを表します。
 */
public class OpeDocumentCopyWebPage extends AbstractOperationWebPage<OperationDocumentInOut> {

   private static final Logger LOGGER = LoggerFactory.getLogger(OpeDocumentCopyWebPage.class);

   public OpeDocumentCopyWebPage(IModel<OperationDocumentInOut> inOut) {
       super(inOut);

       if (LOGGER.isTraceEnabled()) {
           LOGGER.trace("Construct.");
       }
   }

   public OpeDocumentCopyWebPage(IModel<OperationDocumentInOut> model, ExtAbstractWebPage<?> argPrevPage) {
       super(model, argPrevPage);

       if (LOGGER.isTraceEnabled()) {
           LOGGER.trace("Construct.");
       }
   }

   public OpeDocumentCopyWebPage(IModel<OperationDocumentInOut> model, Component component) {
       super(model, component);

       if (LOGGER.isTraceEnabled()) {
           LOGGER.trace("Construct.");
       }
   }

   /**
    * The panel is given this page's model, so it works on the same input list the caller put into
    * the page.
    */
   @Override
   protected final OpeDocumentCopyContentPanel newContentPanel(String id) {
       return new OpeDocumentCopyContentPanel(id, getModel());
   }
}
