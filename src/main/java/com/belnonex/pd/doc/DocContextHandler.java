package com.belnonex.pd.doc;

/**
 * この<b/>DocDataSource<b/>のライフサイクルの変化に対して処理を行うハンドラ
 * を定義します。
 */
public interface DocContextHandler {
  
  /**
   * コミット時の処理を行います。
   * @exception Exception 例外
   */
  void onCommit(DocContext ctx) throws Exception;
  
  /**
   * ロールバック時の処理を行います。
   * @exception Exception 例外
   */
  void onRollbacked(DocContext ctx) throws Exception;
  
  /**
   * 開始時の処理を行います。
   * @exception Exception 例外
   */
  void onBegined(DocContext ctx) throws Exception;
  
  /**
   * コンテキストが閉じられる時の処理を行います。
   * @exception Exception 例外
   */
  void onClose(DocContext ctx) throws Exception;
}
