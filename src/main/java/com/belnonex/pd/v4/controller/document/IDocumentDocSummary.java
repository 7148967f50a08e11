/*
 * Serializable summary view of a document: the getDocCode, getComEdin and getComLang identifiers,
 * a getComNamm value, a ValueDateTime from getComUymd, a getCatCode value and a flag that chooses
 * original PDF display.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.value.ValueDateTime;
import com.belnonex.pd.v4.controller.basic.value.ValueInteger;
import com.belnonex.pd.v4.controller.basic.value.ValueString;

import org.apache.wicket.IClusterable;

public interface IDocumentDocSummary extends IClusterable{

  public ValueString getDocCode();

  public ValueInteger getComEdin();

  public ValueString getComLang();

  public ValueString getComNamm();

  public ValueDateTime getComUymd();

  public ValueString getCatCode();

  public boolean isPdfDispOriginal();
}
