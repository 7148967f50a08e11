/*
 * Creates SvcBulletin instances for a context through its package-private constructor.
 */
package com.belnonex.pd.svc.bulletin;

import com.belnonex.pd.doc.DocContext;

/**
 * 掲示に対する業務ロジッククラスを生成します。<BR>
 */
public class SvcBulletinFactory
{
  @Deprecated
  public static SvcBulletin create(DocContext con) throws Exception
  {
    // Each call returns a new instance.
    return new SvcBulletin(con);
  }
}
