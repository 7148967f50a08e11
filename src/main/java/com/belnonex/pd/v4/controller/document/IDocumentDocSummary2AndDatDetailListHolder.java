/*
 * Combines the extended summary, a detail bean holder and an attachment detail list.
 */
package com.belnonex.pd.v4.controller.document;

public interface IDocumentDocSummary2AndDatDetailListHolder
  extends IDocumentDocSummary2, IDocumentDocDetailBeanHolder,
    IDocumentDatDetailListHolder{

}
