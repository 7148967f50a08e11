/*
 * Minimal serializable view of an attachment for thumbnail display: the same identifying getters
 * as IDocumentDatDetail, without file name, extension, status or size.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

import org.apache.wicket.IClusterable;

public interface IDocumentDatThumbnail extends IClusterable{

  public ValueString getDocCode();

  public ValueInteger getComEdin();

  public ValueString getComLang();

  public ValueInteger getAttNumb();

  public ValueString getAttNamm();
}
