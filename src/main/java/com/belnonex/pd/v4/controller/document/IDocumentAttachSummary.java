/*
 * Combines document summary, attachment detail and thumbnail views with a summary string.
 */
package com.belnonex.pd.v4.controller.document;

public interface IDocumentAttachSummary extends
  IDocumentDocSummary2, IDocumentDatDetail, IDocumentDatThumbnail{

  public String getSummary();
}
