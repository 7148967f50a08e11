/*
 * Two version modes, new and old, each carrying a boolean that isDocumentVersion returns: true for
 * NEW_VERSION, false for OLD_VERSION.
 */
package com.belnonex.pd.v4.view.internal.dco;

public enum  EnumDocumentVersionNumberMode
{   
  NEW_VERSION(true),
  OLD_VERSION(false);
  
  private boolean documentVersion = true;

  private EnumDocumentVersionNumberMode(boolean argDocumentVersion)
  {
    this.documentVersion = argDocumentVersion;
  }

  public boolean isDocumentVersion()
  {
    return documentVersion;
  }  
}
