package com.belnonex.pd.v4.view.internal.cat.categorytree;

import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

import org.apache.wicket.IClusterable;

/**
 * Input-only exchange object: the output type is Void, so nothing is passed back through it.
 */
public class CategoryTreeSideMenuInOut
    extends AbstractDocumalInOut<CategoryTreeSideMenuInOut.Input, Void> {

  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ.
   */
  public CategoryTreeSideMenuInOut() {
    super();
  }

  /**
   * コンストラクタ.
   *
   * @param inputParam 入力パラメータ
   */
  public CategoryTreeSideMenuInOut(Input inputParam) {
    super(inputParam);
  }

  /**
   * 自身を生成する
   * @param processMode 処理モード
   * @return 自身
   */
  public static CategoryTreeSideMenuInOut create(EnumDocumalProcessingMode processMode) {
    // Both category codes are null and settingCurrent stays false, so the Input getters return
    // null until a setter is called.
    return create(processMode, null, null);
  }

  /**
   * 自身を生成する
   * @param processMode 処理モード
   * @param baseCatCode ベースカテゴリコード
   * @param currentCatCode カレントカテゴリコード
   * @return 自身
   */
  public static CategoryTreeSideMenuInOut create(EnumDocumalProcessingMode processMode, String baseCatCode, String currentCatCode) {
    CategoryTreeSideMenuInOut inOut = new CategoryTreeSideMenuInOut(new Input(baseCatCode, currentCatCode));
    // The processing mode is set after construction. This overload leaves settingCurrent at its
    // default of false.
    inOut.setProcessingMode(processMode);
    return inOut;
  }

  /**
   * 自身を生成する
   * @param processMode 処理モード
   * @param baseCatCode ベースカテゴリコード
   * @param currentCatCode カレントカテゴリコード
   * @param settingCurrent カレントノードを設定するか
   * @return 自身
   */
  public static CategoryTreeSideMenuInOut create(EnumDocumalProcessingMode processMode, String baseCatCode, String currentCatCode, boolean settingCurrent) {
    // Same as the three-argument create, except that settingCurrent comes from the caller.
    CategoryTreeSideMenuInOut inOut = new CategoryTreeSideMenuInOut(new Input(baseCatCode, currentCatCode, settingCurrent));
    inOut.setProcessingMode(processMode);
    return inOut;
  }

  /**
   * カテゴリツリー（サイドメニュー用）処理の入力パラメータ
   */
  public static class Input implements IClusterable {

    private static final long serialVersionUID = 1L;

    /**
     * Input is IClusterable, and so Serializable, which means any field added here must be
     * serializable too.
     */
    private String baseCatCode;
    private String currentCatCode;
    /**
     * Stays false unless the three-argument constructor or setSettingCurrent supplies true.
     */
    private boolean settingCurrent = false;

    /**
     * コンストラクタ
     * @param argBaseCatCode ベースカテゴリコード
     * @param argCurrentCatCode 現在選択されたノードのカテゴリコード
     */
    public Input(String argBaseCatCode, String argCurrentCatCode) {
      this.baseCatCode = argBaseCatCode;
      this.currentCatCode = argCurrentCatCode;
    }

    /**
     * コンストラクタ
     * @param argBaseCatCode ベースカテゴリコード
     * @param argCurrentCatCode 現在選択されたノードのカテゴリコード
     * @param argSettingCurrent カレントノードを設定するフラグ
     */
    public Input(String argBaseCatCode, String argCurrentCatCode, boolean argSettingCurrent) {
      this.baseCatCode = argBaseCatCode;
      this.currentCatCode = argCurrentCatCode;
      this.settingCurrent = argSettingCurrent;
    }

    /**
     * baseCatCode を取得する
     * @return baseCatCode
     */
    public final String getBaseCatCode() {
      return baseCatCode;
    }

    /**
     * baseCatCode を設定する
     * @param argBaseCatCode セットする baseCatCode
     */
    public final void setBaseCatCode(String argBaseCatCode) {
      this.baseCatCode = argBaseCatCode;
    }

    /**
     * currentCatCode を取得する
     * @return currentCatCode
     */
    public final String getCurrentCatCode() {
      return currentCatCode;
    }

    /**
     * currentCatCode を設定する
     * @param argCurrentCatCode セットする currentCatCode
     */
    public final void setCurrentCatCode(String argCurrentCatCode) {
      this.currentCatCode = argCurrentCatCode;
    }

    /**
     * settingCurrent を設定する
     * @param argSettingCurrent セットする settingCurrent
     */
    public final void setSettingCurrent(boolean argSettingCurrent) {
      this.settingCurrent = argSettingCurrent;
    }

    /**
     * settingCurrent を取得する
     * @return settingCurrent
     */
    public final boolean isSettingCurrent() {
      return settingCurrent;
    }

  }

}
