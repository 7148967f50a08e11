/*
 * Abstract base for the newly arrived document count page, with T bound to AbstractDocumalInOut
 * subtypes. Both constructors only forward to AbstractInternalWebPageWhite, one without a model
 * and one with an IModel<T>, and then log a trace message. The isTraceEnabled check skips the
 * logging call when trace level is off.
 */
package com.belnonex.pd.v4.view.internal.tor.newlyarriveddocumentcount;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPageWhite;

import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * @param <T> the type of the documal in out
 */
public abstract class AbstractNewlyArrivedDocumentCountWebPage<T extends AbstractDocumalInOut<?, ?>> extends AbstractInternalWebPageWhite<T> {

  /**
   * logger
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractNewlyArrivedDocumentCountWebPage.class);

  //---------------------------------------
  //Constructors
  //---------------------------------------

  /**
   * Constructor
   */
  public AbstractNewlyArrivedDocumentCountWebPage() {
    super();
    if (LOGGER.isTraceEnabled()) { LOGGER.trace("Construct."); }
  }

  /**
   * Constructor
   *
   * @param model model
   */
  public AbstractNewlyArrivedDocumentCountWebPage(final IModel<T> model) {
    super(model);
    if (LOGGER.isTraceEnabled()) { LOGGER.trace("Construct."); }
  }

}
