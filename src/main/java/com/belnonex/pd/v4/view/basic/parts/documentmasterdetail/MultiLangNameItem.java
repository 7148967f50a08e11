/*
 * Carries one language's label and a visibility flag for one row of the multi-language name list;
 * they start as an empty label and visible.
 */
package com.belnonex.pd.v4.view.basic.parts.documentmasterdetail;

import org.apache.wicket.IClusterable;

/**
 * 各言語の名称要素.
 */
public final class MultiLangNameItem implements IClusterable {

  /** シリアルバージョンID. */
  private static final long serialVersionUID = 1L;

  /** 多言語時の1言語のラベル. */
  private String multiLangLabel = "";

  /** trueならば表示、falseならば非表示にする. */
  private boolean isVisible = true;

  /**
   * 多言語時の1言語のラベルを返す.
   * 
   * @return 多言語時の1言語のラベル
   */

  public String getMultiLangLabel() {
    return multiLangLabel;
  }

  /**
   * 多言語時の1言語のラベルをセットする.
   * 
   * @param value
   *          多言語時の1言語のラベル
   */

  public void setMultiLangLabel(String value) {
    this.multiLangLabel = value;
  }

  /**
   * Stays true until setVisible is called with false.
   */
  public boolean isVisible() {
    return isVisible;
  }

  public void setVisible(boolean visible) {
    isVisible = visible;
  }
}
