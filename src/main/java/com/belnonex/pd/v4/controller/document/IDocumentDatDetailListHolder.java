/*
 * Serializable holder that exposes a list of attachment detail views.
 */
package com.belnonex.pd.v4.controller.document;

import java.util.List;

import org.apache.wicket.IClusterable;

public interface IDocumentDatDetailListHolder extends IClusterable{

  public List<IDocumentDatDetail> getDatDetailList();
}
