package com.belnonex.pd.v4.view.basic;

import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.utility.UtilString;

import org.apache.wicket.IClusterable;
import org.apache.wicket.PageParameters;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * モーダルウィンドウに対する入出力用DTO.
 * 
 * @param <I> 入力型
 * @param <O> 出力型
 */
public abstract class AbstractDocumalInOut<I, O> implements IClusterable {

  /** ロガー. */
  private static final Logger LOGGER = LoggerFactory
      .getLogger(AbstractDocumalInOut.class);

  /** 戻り値：OK. */
  public static final int RETURN_CODE_OK = 0;

  /** 戻り値：キャンセル. */
  public static final int RETURN_CODE_CANCEL = 1;

  /** ページパラメータのキー：処理モード. */
  private static final String PAGE_PARAMETER_KEY_PROCESSING_MODE = "PROCESSING_MODE";

  /** 処理モード. */
  private EnumDocumalProcessingMode processingMode;

  /** 入力オブジェクト. */
  private I input = null;

  /** 出力オブジェクト. */
  private O output = null;

  /** 戻り値. */
  private int returnCode = RETURN_CODE_CANCEL;

  /**
   * コンストラクタ.
   */
  public AbstractDocumalInOut() {
  }

  /**
   * コンストラクタ.
   * @param argInput 入力オブジェクト
   */
  public AbstractDocumalInOut(I argInput) {
    // The processing mode is not set here; it stays null until setProcessingMode is called.
    this.setInput(argInput);
  }

  /**
   * ページパラメータ文字列生成処理.<br/>
   * 処理モードをPageParameters用文字列にコンバートします.
   * @param argProcessingMode コンバート対象
   * @return コンバート結果
   */
  protected static String createProcessingModePageParametersString(EnumDocumalProcessingMode argProcessingMode) {
    // Produces "PROCESSING_MODE=" plus the mode's string form. parseProcessingMode reads it back
    // with valueOf, so the two only match while that string form equals the constant name.
    return PAGE_PARAMETER_KEY_PROCESSING_MODE + "=" + argProcessingMode;
  }

  /**
   * 処理モード解析処理.
   * @param pageParameters パラメータ
   * @return 解析結果
   */
  protected static EnumDocumalProcessingMode parseProcessingMode(PageParameters pageParameters) {
    return parseProcessingMode(pageParameters, null);
  }

  /**
   * 処理モード解析処理.<br/>
   * PageParametersに該当キーが存在しない場合、デフォルト値を返します.
   * @param pageParameters パラメータ
   * @param defaultProcessingMode デフォルト値
   * @return 解析結果
   */
  protected static EnumDocumalProcessingMode parseProcessingMode(PageParameters pageParameters,
      EnumDocumalProcessingMode defaultProcessingMode) {

    // The default is used only when the parameter is absent. A present but unknown value always
    // throws, even when a default is given.
    EnumDocumalProcessingMode ret = defaultProcessingMode;

    String pm = UtilString.s2n(pageParameters.getString(PAGE_PARAMETER_KEY_PROCESSING_MODE));
    if (pm != null) {
      try {
        ret = EnumDocumalProcessingMode.valueOf(pm);
      } catch (IllegalArgumentException e) {
        DocumalRuntimeException ex = new DocumalRuntimeException("illegal page parameter. "
            + PAGE_PARAMETER_KEY_PROCESSING_MODE + " = " + pm);
        LOGGER.error(ex.getMessage(), ex);
        throw ex;
      }
    } else if (ret == null) {
      DocumalRuntimeException ex = new DocumalRuntimeException("can't found page parameter. "
          + PAGE_PARAMETER_KEY_PROCESSING_MODE);
      LOGGER.error(ex.getMessage(), ex);
      throw ex;
    }

    return ret;
  }

  /**
   * 処理モード取得処理.
   * @return 取得結果
   */
  public final EnumDocumalProcessingMode getProcessingMode() {
    return this.processingMode;
  }

  /**
   * 処理モードが「新規」であるかを返します.
   * @return 処理モードが「新規」の場合、<code>true</code>
   */
  public final boolean isNewProcessingMode() {
    // The processing mode must be set first; a null mode throws here and in the two checks below.
    return this.getProcessingMode().equals(EnumDocumalProcessingMode.NEW);
  }

  /**
   * 処理モードが「編集」であるかを返します.
   * @return 処理モードが「編集」の場合、<code>true</code>
   */
  public final boolean isEditProcessingMode() {
    return this.getProcessingMode().equals(EnumDocumalProcessingMode.EDIT);
  }

  /**
   * 処理モードが「参照」であるかを返します.
   * @return 処理モードが「参照」の場合、<code>true</code>
   */
  public final boolean isReferenceProcessingMode() {
    return this.getProcessingMode().equals(EnumDocumalProcessingMode.REFERENCE);
  }

  /**
   * 処理モード設定処理.
   * @param argProcessingMode 処理モード
   */
  public final void setProcessingMode(EnumDocumalProcessingMode argProcessingMode) {
    this.processingMode = argProcessingMode;
  }

  /**
   * 入力オブジェクト取得処理.
   * @return 入力オブジェクト
   */
  public final I getInput() {
    return input;
  }

  /**
   * 入力オブジェクト設定処理.
   * @param argInput 設定する入力オブジェクト
   */
  public final void setInput(I argInput) {
    this.input = argInput;
  }

  /**
   * 出力オブジェクト取得処理.
   * @return 出力オブジェクト
   */
  public final O getOutput() {
    return output;
  }

  /**
   * 出力オブジェクト設定処理.
   * @param argOutput 設定する出力オブジェクト
   */
  public final void setOutput(O argOutput) {
    this.output = argOutput;
  }

  /**
   * 戻り値取得処理.
   * @return 戻り値
   */
  public final int getReturnCode() {
    return returnCode;
  }

  /**
   * 戻り値設定処理.
   * @param argReturnCode 設定する戻り値
   */
  public final void setReturnCode(int argReturnCode) {
    this.returnCode = argReturnCode;
  }

  /**
   * 戻り値をチェックします.
   * @param argReturnCode チェック値
   * @return 戻り値が引数<code>argReturnCode</code>と等しい場合、<code>true</code>
   */
  public final boolean isReturnCode(int argReturnCode) {
    if (this.getReturnCode() == argReturnCode) {
      // 指定されている戻り値と一致する場合は trueを返す
      return true;
    }
    // 上記以外は falseを返す
    return false;
  }

}
