/*
 * Creates a new SvcCategorySecurity bound to the given context on each call.
 */
package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocContext;

public class SvcCategorySecurityFactory {

  public static SvcCategorySecurity create(DocContext context) throws Exception {
    return new SvcCategorySecurity(context);
  }
}
