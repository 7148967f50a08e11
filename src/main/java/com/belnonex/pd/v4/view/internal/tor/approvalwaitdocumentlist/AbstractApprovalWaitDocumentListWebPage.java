/*
 * Abstract base for the approval-wait document list page, with T bound to AbstractDocumalInOut
 * subtypes. Both constructors only forward to AbstractInternalWebPageWhite, one without a model
 * and one with an IModel<T>, and then log a trace message. The isTraceEnabled check skips the
 * logging call when trace level is off.
 */
package com.belnonex.pd.v4.view.internal.tor.approvalwaitdocumentlist;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPageWhite;

import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * @param <T> the type of documal in out
 */
public abstract class AbstractApprovalWaitDocumentListWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractInternalWebPageWhite<T> {

  /**
   * logger
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractApprovalWaitDocumentListWebPage.class);

  //---------------------------------------
  //Constructors
  //---------------------------------------

  /**
   * Constructor
   */
  public AbstractApprovalWaitDocumentListWebPage() {
    super();
    if (LOGGER.isTraceEnabled()) { LOGGER.trace("Construct."); }
  }

  /**
   * Constructor
   *
   * @param model model
   */
  public AbstractApprovalWaitDocumentListWebPage(final IModel<T> model) {
    super(model);
    if (LOGGER.isTraceEnabled()) { LOGGER.trace("Construct."); }
  }

}
