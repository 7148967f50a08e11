/*
 * Abstract base for the personal-menu pages. It only forwards its constructor arguments to
 * AbstractInternalWebPage. The no-argument constructor also hides the side menu panel once the
 * superclass has built the page.
 */
package com.belnonex.pd.v4.view.internal.por.menu;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;

import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 個人メニューの表示に関するモック.
 * @param <T>
 *          この画面のOutputオブジェクトの型.
 */
public abstract class AbstractMenuWebPage
    <T extends AbstractDocumalInOut<?, ?>>
    extends AbstractInternalWebPage<T> {

  /** Class Logger. */
  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractMenuWebPage.class);

  /**
   * Constuctor.
   */
  public AbstractMenuWebPage() {
    // The hide step below reads getSideMenuPanel() after super() returns, so it relies on the
    // superclass having created that panel by then.
    super();
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }

    //初期非表示にしておく
    getSideMenuPanel().setVisible(false);
  }

  /**
   * Constuctor.
   * @param argOut
   *          Outputオブジェクト.
   */
  public AbstractMenuWebPage(
      final IModel<T> argOut) {
    // Unlike the no-argument constructor, this one does not hide the side menu, so its visibility
    // stays as the superclass left it.
    super(argOut);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

}
