/*
 * Combines the basic document summary with a list of attachment details.
 */
package com.belnonex.pd.v4.controller.document;

public interface IDocumentDocSummaryAndDatDetailListHolder
  extends IDocumentDocSummary, IDocumentDatDetailListHolder{

}
