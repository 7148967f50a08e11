package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;

/**
 * フローでのメール処理サービスを生成します。
 */
public class SvcFloMailFactory {

  /**
   * 本ファクトリクラスからインスタンスを生成するメソッドです。
   * @param context DocContext
   * @exception Exception 各種例外
   */
  public static SvcFloMail create(DocContext context) throws Exception {
    // Each call returns a new SvcFloMail.
    return new SvcFloMail(context);
  }
}
