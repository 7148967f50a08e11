package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;

/**
 * アクションサービス ファクトリクラス。
 */
public class SvcFloDisActFactory  {

  /**
   * 本ファクトリクラスからインスタンスを生成するメソッドです。
   * @param context DocContext
   * @exception Exception 各種例外
   */
  public static SvcFloDisAct create(DocContext context) throws Exception {
    // Each call returns a new service; the bean destroys each one in a finally block.
    return new SvcFloDisAct(context);
  }
}
