/*
 * Base for factories that report a box class code and build the matching box service for a
 * context.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;

public abstract class SvcFloActBoxFactory
{
  public abstract String getAcbClas();

  abstract SvcFloActBox createService(DocContext context)
    throws Exception;
}
