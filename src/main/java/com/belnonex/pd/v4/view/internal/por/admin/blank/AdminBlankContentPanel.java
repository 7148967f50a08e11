/*
 * Placeholder content panel for admin pages. initPanel adds no children, so the panel contributes
 * only its own markup, and getFunctionCode returns an empty string rather than a code.
 */
package com.belnonex.pd.v4.view.internal.por.admin.blank;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalContentPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 管理機能のブランクコンテント.
 */
public final class AdminBlankContentPanel
    extends AbstractInternalContentPanel<AbstractDocumalInOut<?, ?>> {

  /** SerialVersionUID. */
  private static final long serialVersionUID = 1L;

  /** Class Logger. */
  private static final Logger LOGGER = LoggerFactory.getLogger(AdminBlankContentPanel.class);

  /**
   * Constuctor.
   * @param argId
   *          panel ID.
   */
  public AdminBlankContentPanel(final String argId) {
    // Only the id is passed on, and no model is set here.
    super(argId);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void initPanel() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getFunctionCode() {return "";}

}
