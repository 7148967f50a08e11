/*
 * Holds one language label for display; the multi-language name panel creates one per company
 * locale and copies its label into a list item.
 */
package com.belnonex.pd.v4.view.basic.parts.documentmasterdetail;

/**
 * リストボックスの項目名に表示するためのBean.
 */
public class ItemNameBean {

  /** シリアルバージョンID. */
  private static final long serialVersionUID = 1L;

  /** 言語ラベル. */
  private String langLabel = "";

  /** コンストラクタ:ItemNameBean. */
  public ItemNameBean(String langLabelString) {
    // A null argument replaces the empty default unchanged.
    setLangLabel(langLabelString);
  }

  /**
   * 言語ラベルの取得.
   * 
   * @return langLabel
   */
  public final String getLangLabel() {
    return langLabel;
  }

  /**
   * 言語ラベルのセット.
   * 
   * @param argLangLabel
   *          言語ラベル
   */
  public final void setLangLabel(String argLangLabel) {
    this.langLabel = argLangLabel;
  }
}
