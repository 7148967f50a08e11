/*
 * Holds a main and a sub layout table parsed by UtlStringAnalysis from two files. load must run
 * before either getter, because the getters dereference the fields, which are null until then.
 * Each getter returns a clone rather than the held table.
 */
package com.belnonex.pd.svc.flow;

import com.belnonex.pd.utl.UtlHtmlTable;
import com.belnonex.pd.utl.UtlStringAnalysis;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * メール形式のレイアウトデータ
 */
class SvcFloMailLayout {

  private UtlHtmlTable mainLayout = null;
  private UtlHtmlTable subLayout = null;


  public final UtlHtmlTable getMainLayout() { return (UtlHtmlTable)mainLayout.clone(); }
  public final UtlHtmlTable getSubLayout() { return (UtlHtmlTable)subLayout.clone(); }

  /** 設定ファイルを読み込みます。
   * @param mainPath メイン画面のレイアウトファイルのパス
   * @param subPath サブ画面のレイアウトファイルのパス
   * @exception Exception 各種例外
   */
  public void load(File mainPath, File subPath, String inputEncode) throws Exception {
    // Main is read before sub, so if sub fails, main has already been replaced.
    mainLayout = load(mainPath, inputEncode);
    subLayout = load(subPath, inputEncode);
  }

  /** 設定ファイルを読み込みます。
   * @param path レイアウトファイルのパス
   * @exception Exception 各種例外
   */
  private UtlHtmlTable load(File path, String inputEncode) throws Exception {
    // The file is decoded with the given encoding name, and the reader is closed in finally even
    // when parsing throws.
    InputStreamReader ir = new InputStreamReader(new FileInputStream(path), inputEncode);
    try {
      UtlStringAnalysis sa = new UtlStringAnalysis();
      return sa.dataRead(ir);
    } finally {
      if(ir != null) {
        ir.close();
      }
    } 
  }
}
