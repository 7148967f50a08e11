/*
 * Serializable holder that exposes a list of attachment thumbnail views to Wicket components.
 */
package com.belnonex.pd.v4.controller.document;

import java.util.List;

import org.apache.wicket.IClusterable;

public interface IDocumentAttachThumbnailListHolder extends IClusterable{

  public List<IDocumentAttachThumbnail> getAttachThumbnailList();
}
