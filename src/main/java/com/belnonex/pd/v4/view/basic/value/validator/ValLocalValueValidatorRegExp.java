package com.belnonex.pd.v4.view.basic.value.validator;

import com.belnonex.pd.v4.utility.UtilString;

/**
 * 正規表現に適合
 * <ul>
 * <li>正規表現形式でParameterを指定</li>
 * </ul>
 *
 */
public class ValLocalValueValidatorRegExp
    extends ValAbstractLocalValueValidator {


  /** シリアルバージョンUID */
  private static final long serialVersionUID = 1L;

  //------------------------------
  // 可変メソッド
  //------------------------------

  /**
   * ValAbstractLocalValueValidator#validate() の実装
   * @param value 設定された文字列
   * @param param Validationパラメータ
   * @return boolean 真偽値
   */
  @Override
  public final boolean validate(
      final String value, final String param) {

    String v = UtilString.n2s(value);
    String p = UtilString.n2s(param);
    // String.matches must fit the whole value, not a substring; an invalid pattern throws
    // PatternSyntaxException instead of returning false.
    return v.matches(p);
  }

}
