/*
 * Wraps a growable list of per-language name items that a Wicket list view renders; being
 * clusterable, it can be serialized with the page.
 */
package com.belnonex.pd.v4.view.basic.parts.documentmasterdetail;

import java.util.ArrayList;
import java.util.List;

import org.apache.wicket.IClusterable;

/**
 * ドキュメントマスタ詳細画面での多言語対応レイアウトデータを、画面上に表示するためのBean.
 */
public final class MultiLangNameBean implements IClusterable {

  /** シリアルバージョンID. */
  private static final long serialVersionUID = 1L;

  /** 各言語の名称要素のリスト. */
  private List<MultiLangNameItem> multiLangItemList = new ArrayList<>();

  /**
   * 各言語の名称要素のリストを返す.
   * 
   * @return 多言語要素リスト
   */

  public List<MultiLangNameItem> getMultiLangItemList() {
    // Returns the live list, not a copy, so whoever holds it sees later additions.
    return multiLangItemList;
  }

  /**
   * 各言語の名称要素をリストに追加する.
   * 
   * @param multiLangItem
   *          各言語の名称要素
   */

  public void add(MultiLangNameItem multiLangItem) {
    multiLangItemList.add(multiLangItem);
  }
}
