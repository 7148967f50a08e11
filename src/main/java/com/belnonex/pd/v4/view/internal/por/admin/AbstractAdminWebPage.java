/*
 * Abstract base for the admin pages, parameterised by the page's Output object type. Each of its
 * five constructors hands its arguments unchanged to the matching AbstractInternalWebPage
 * constructor and then writes a trace message. It adds no state or behaviour of its own, so a
 * concrete subclass still has to supply its own side menu and content panels, as AdminBlankWebPage
 * does.
 */
package com.belnonex.pd.v4.view.internal.por.admin;

import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 管理機能の管理に関するモック.
 * @param <T>
 *          この画面のOutputオブジェクトの型.
 */
public abstract class AbstractAdminWebPage
    <T extends AbstractDocumalInOut<?, ?>>
    extends AbstractInternalWebPage<T> {

  /** Class Logger. */
  private static final Logger LOGGER = LoggerFactory.getLogger(AbstractAdminWebPage.class);

  /**
   * Constuctor 1.
   */
  public AbstractAdminWebPage() {
    super();
    // The guard skips the logging call whenever trace output is off; it does the same in every
    // constructor below.
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * Constuctor 2.
   * @param argOut
   *          Outputオブジェクト.
   */
  public AbstractAdminWebPage(
      final IModel<T> argOut) {
    super(argOut);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * Constuctor 3: 検索参照用Constuctor.
   * @param argSearchArgs
   *          SearchArgs.
   */
  public AbstractAdminWebPage(
      final SearchArgs argSearchArgs) {
    // The search-reference constructor forwards the SearchArgs unchanged; any handling of its
    // search conditions happens in the superclass.
    super(argSearchArgs);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * Constuctor 4.
   * @param argOut
   *          Outputオブジェクト.
   * @param argPrevPage
   *          遷移元のページ.
   */
  public AbstractAdminWebPage(
      final IModel<T> argOut,
      final ExtAbstractWebPage<?> argPrevPage) {
    // Both the Output model and the page navigated from are passed up as given; this class keeps
    // no reference to either.
    super(argOut, argPrevPage);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

  /**
   * Constuctor 5.
   * @param argOut
   *          Outputオブジェクト.
   * @param argComponent
   *          コンポーネント.
   */
  public AbstractAdminWebPage(
      final IModel<T> argOut,
      final Component argComponent) {
    super(argOut, argComponent);
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }
  }

}
