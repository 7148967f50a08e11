/*
 * Returns a new SvcCache for the given context on each call, and constructor exceptions reach the
 * caller.
 */
package com.belnonex.pd.svc.cache;

import com.belnonex.pd.doc.DocContext;

/**
 * キャッシュ管理オブジェクトを生成するクラスです
 *
 */
public class SvcCacheFactory
{

 public static SvcCache create(DocContext context)
  throws Exception
 {
  return new SvcCache(context);

 }

}
