/*
 * Serializable holder that hands out one DocumentDocDetailBean.
 */
package com.belnonex.pd.v4.controller.document;

import org.apache.wicket.IClusterable;

public interface IDocumentDocDetailBeanHolder extends IClusterable{

  public DocumentDocDetailBean getDocDetailBean();
}
