/*
 * Serializable, read-only view of one attachment's detail, given as typed values such as
 * getDocCode, getComEdin, getComLang and getAttNumb, plus one combined display string.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueReal;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

import org.apache.wicket.IClusterable;

public interface IDocumentDatDetail extends IClusterable{

  public ValueString getDocCode();

  public ValueInteger getComEdin();

  public ValueString getComLang();

  public ValueInteger getAttNumb();

  public ValueString getAttNamm();

  public ValueString getAttFnam();

  public ValueString getFilExtn();

  public ValueString getHacStat();

  public ValueString getPacStat();

  public ValueReal getAttFsiz();

  /**
   * Returns one ready-made string that joins the attachment name and size; implementers choose the
   * format.
   */
  public String getAttNammAndAttFsiz();
}
