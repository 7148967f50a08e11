/*
 * Serializable view of a document's status flags as ValueString getters, plus a boolean
 * isUnderRevision test and a revision comment value.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.value.ValueString;

import org.apache.wicket.IClusterable;

public interface IDocumentDocStatus extends IClusterable{

  public ValueString getStaClas();

  public ValueString getNewFlag();

  public ValueString getAboFlag();

  public ValueString getDelFlag();

  public boolean isUnderRevision();

  public ValueString getRevComCumm();
}
