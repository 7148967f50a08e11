/*
 * Extends the document summary with two more string values, getSufFlag and getLinClas.
 */
package com.belnonex.pd.v4.controller.document;

import com.belnonex.pd.v4.controller.basic.value.ValueString;

public interface IDocumentDocSummary2 extends IDocumentDocSummary{

  public ValueString getSufFlag();

  public ValueString getLinClas();
}
