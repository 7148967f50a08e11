package com.belnonex.pd.v4.controller.operation;

import com.belnonex.pd.v4.controller.basic.AbstractBean;

import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * Result of a document copy or move operation, handed from the operation helper to the result page.
 * The messages of the operation go to the session feedback, as with every controller.
 */
public class OperationProcessResultBean implements IClusterable {

  /** Serial Version UID */
  private static final long serialVersionUID = 1L;

  /** true when the operation returned true for every bean */
  private final boolean result;

  /** the beans the operation was run on, in the order given */
  private final List<? extends AbstractBean<?>> beanList;

  /**
   * Constructor.
   * 
   * @param argResult result of the operation
   * @param argBeanList the beans the operation was run on
   */
  public OperationProcessResultBean(boolean argResult, List<? extends AbstractBean<?>> argBeanList) {
    this.result = argResult;
    this.beanList = argBeanList;
  }

  /**
   * @return true when the operation returned true for every bean
   */
  public final boolean isResult() {
    return this.result;
  }

  /**
   * @return the beans the operation was run on
   */
  public final List<? extends AbstractBean<?>> getBeanList() {
    return this.beanList;
  }
}
