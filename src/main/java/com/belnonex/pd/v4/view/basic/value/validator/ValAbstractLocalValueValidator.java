package com.belnonex.pd.v4.view.basic.value.validator;

import org.apache.wicket.IClusterable;

/**
 * ローカルバリデータの抽象クラス<br>
 *
 */
public abstract class ValAbstractLocalValueValidator
    implements IClusterable {

  //------------------------------
  // 可変メソッド
  //------------------------------

  /**
   * 検証条件の結果を返す<br>
   * @param value 検証対象文字列
   * @param param 引数文字列
   * @return boolean 検証結果
   */
  public abstract boolean validate(final String value, final String param);

}
