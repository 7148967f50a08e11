package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;

/**
 * アクションボックス ファクトリクラス
 */
public class SvcFloDisActBoxFactory extends SvcFloActBoxFactory {

  /**
   * 本ファクトリクラスからインスタンスを生成するメソッドです。
   * @param context DocContext
   * @return SvcFloDisActBox
   * @exception Exception 各種例外
   */
  public static SvcFloDisActBox create(DocContext context) throws Exception {
    // Static entry point; it builds the same service as createService without needing a factory
    // instance.
    return new SvcFloDisActBox(context);
  }

  /**
   * @return アクションボックス種別
   */
  public final String getAcbClas() {
    // Box type code "30" for this box type.
    return "30";
  }

  /**
   * アクションボックスサービスを生成します。
   * @return アクションボックスサービス
   * @exception Exception 各種例外
   */
  final SvcFloActBox createService(DocContext context) throws Exception {
    return new SvcFloDisActBox(context);
  }
}
