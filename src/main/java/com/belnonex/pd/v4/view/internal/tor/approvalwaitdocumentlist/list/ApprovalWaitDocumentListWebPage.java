/*
 * Concrete approval-wait list page that fixes T to AbstractDocumalInOut<?, ?> and offers only the
 * no-argument constructor. Beyond construction, it overrides newContentPanel, through which the
 * base page obtains the ApprovalWaitDocumentListContentPanel that fills it.
 */
package com.belnonex.pd.v4.view.internal.tor.approvalwaitdocumentlist.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.tor.approvalwaitdocumentlist.AbstractApprovalWaitDocumentListWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//-------------------------------------------------------------------------------------
//Class
//-------------------------------------------------------------------------------------

/**
 * ApprovalWaitDocumentListWebPage
 */
public class ApprovalWaitDocumentListWebPage extends AbstractApprovalWaitDocumentListWebPage<AbstractDocumalInOut<?, ?>> {

  /**
   * logger
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(ApprovalWaitDocumentListWebPage.class);

//-------------------------------------------------------------------------------------
//Constructors
//-------------------------------------------------------------------------------------

  /**
   * Constructor
   */
  public ApprovalWaitDocumentListWebPage() {
    super();
    if (LOGGER.isTraceEnabled()) { LOGGER.trace("Construct."); }
  }

//-------------------------------------------------------------------------------------
//protected Method
//-------------------------------------------------------------------------------------

  /**
   * new ContentPanel
   * @param id id
   * @return ApprovalWaitDocumentListContentPanel
   */
  @Override
  protected final ApprovalWaitDocumentListContentPanel newContentPanel(final String id) {
    // Creates a new panel under the id the caller passes in; because the method is final and
    // narrows the return type, no subclass can substitute a different panel.
    return new ApprovalWaitDocumentListContentPanel(id);
  }

}
