/*
 * Attachment thumbnail view that merges the summary, detail and thumbnail interfaces and adds
 * nothing.
 */
package com.belnonex.pd.v4.controller.document;

public interface IDocumentAttachThumbnail extends
  IDocumentDocSummary2, IDocumentDatDetail, IDocumentDatThumbnail{

}
