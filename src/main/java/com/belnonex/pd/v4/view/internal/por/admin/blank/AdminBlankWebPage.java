/*
 * Concrete admin page with nothing in its content area. It pairs the default admin side menu with
 * the empty content panel through two factory overrides. Both overrides are final, so a subclass
 * cannot swap either panel.
 */
package com.belnonex.pd.v4.view.internal.por.admin.blank;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AdminDefaultSideMenuPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 管理機能のブランクページ.
 */
public class AdminBlankWebPage
    extends AbstractAdminWebPage<AbstractDocumalInOut<?, ?>> {

  /** Class Logger. */
  private static final Logger LOGGER = LoggerFactory.getLogger(AdminBlankWebPage.class);

  /**
   * Constuctor.
   */
  public AdminBlankWebPage() {
    super();
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final AdminDefaultSideMenuPanel newSideMenuPanel(
      final String argId) {
    // The return type is narrowed to the concrete panel class, and the given id is passed through
    // unchanged.
    return new AdminDefaultSideMenuPanel(argId);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final AdminBlankContentPanel newContentPanel(
      final String argId) {
    // A new empty content panel is created for each call, with the id supplied by the base page.
    return new AdminBlankContentPanel(argId);
  }

}
