/*
 * Builds a new SvcBWLAdmin bound to the given context on each call; nothing is reused between
 * calls.
 */
package com.belnonex.pd.svc.bwladmin;

import com.belnonex.pd.doc.DocContext;

/**
 * BWL管理オブジェクトを生成するクラスです
 */
public class SvcBWLAdminFactory
{
 /**
  * BWL管理オブジェクトを生成します
  */
 @Deprecated
 public static SvcBWLAdmin create(DocContext context)
  throws Exception
 {
  return new SvcBWLAdmin(context);
 }
}
