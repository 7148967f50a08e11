/*
 * Concrete newly arrived count page that fixes T to AbstractDocumalInOut<?, ?> and offers only the
 * no-argument constructor. Beyond construction, it overrides newContentPanel, through which the
 * base page obtains the NewlyArrivedDocumentCountContentPanel that fills it.
 */
package com.belnonex.pd.v4.view.internal.tor.newlyarriveddocumentcount.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.tor.newlyarriveddocumentcount.AbstractNewlyArrivedDocumentCountWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//-------------------------------------------------------------------------------------
//Class
//-------------------------------------------------------------------------------------

/**
 * 新着文書件数画面のWebPageクラス
 */
public class NewlyArrivedDocumentCountWebPage extends AbstractNewlyArrivedDocumentCountWebPage<AbstractDocumalInOut<?, ?>> {

  /**
   * logger
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(NewlyArrivedDocumentCountWebPage.class);

//-------------------------------------------------------------------------------------
//Constructors
//-------------------------------------------------------------------------------------

  /**
   * Constructor
   */
  public NewlyArrivedDocumentCountWebPage() {
    super();
    if (LOGGER.isTraceEnabled()) { LOGGER.trace("Construct."); }
  }

//-------------------------------------------------------------------------------------
//protected method
//-------------------------------------------------------------------------------------

  /**
   * new ContentPanel
   * @param id id
   * @return NewlyArrivedDocumentCountContentPanel
   */
  @Override
  protected final NewlyArrivedDocumentCountContentPanel newContentPanel(final String id) {
    // Creates a new panel under the id the caller passes in; because the method is final and
    // narrows the return type, no subclass can substitute a different panel.
    return new NewlyArrivedDocumentCountContentPanel(id);
  }

}
