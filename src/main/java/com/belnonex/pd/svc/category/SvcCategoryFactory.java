/*
 * Builds a new SvcCategory for the given context on each call, and constructor exceptions
 * propagate to the caller.
 */
package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocContext;

/**
 * SvcCategoryを生成するファクトリクラスです
 *
 */
public class SvcCategoryFactory
{

 /**
  * SvcCategoryを生成します
  */
 public static SvcCategory create(DocContext context)
  throws Exception
 {
  return new SvcCategory(context);
 }

}
