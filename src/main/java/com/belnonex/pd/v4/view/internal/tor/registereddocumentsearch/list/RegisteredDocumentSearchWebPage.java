/*
 * Concrete registered document search page that fixes T to AbstractDocumalInOut<?, ?> and offers
 * only the no-argument constructor. Beyond construction, it overrides newContentPanel, through
 * which the base page obtains the RegisteredDocumentSearchContentPanel that fills it.
 */
package com.belnonex.pd.v4.view.internal.tor.registereddocumentsearch.list;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.tor.registereddocumentsearch.AbstractRegisteredDocumentSearchWebPage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

//-------------------------------------------------------------------------------------
//Class
//-------------------------------------------------------------------------------------

/**
 * 登録文書検索画面のWebPageクラス
 */
public class RegisteredDocumentSearchWebPage extends AbstractRegisteredDocumentSearchWebPage<AbstractDocumalInOut<?, ?>> {

  /**
   * logger
   */
  private static final Logger LOGGER = LoggerFactory.getLogger(RegisteredDocumentSearchWebPage.class);

//-------------------------------------------------------------------------------------
//Constructors
//-------------------------------------------------------------------------------------

  /**
   * Constructor
   */
  public RegisteredDocumentSearchWebPage() {
    super();
    if (LOGGER.isTraceEnabled()) { LOGGER.trace("Construct."); }
  }

//-------------------------------------------------------------------------------------
//protected method
//-------------------------------------------------------------------------------------

  /**
   * new ContentPanel
   * @param id id
   * @return RegisteredDocumentSearchContentPanel
   */
  @Override
  protected final RegisteredDocumentSearchContentPanel newContentPanel(final String id) {
    // Creates a new panel under the id the caller passes in; because the method is final and
    // narrows the return type, no subclass can substitute a different panel.
    return new RegisteredDocumentSearchContentPanel(id);
  }

}
