package com.belnonex.pd.v4.view.basic.component.function;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function <br>
 * 機能分類： ファイル名：CmpChangeProgressLinkButton <br>
 */

public class CmpChangeProgressLinkButton extends CmpAbstractLinkFunction {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   */
  public CmpChangeProgressLinkButton(String componentId) {
    // This is a plain, non-Ajax link: onClick takes no request target. It is overridden empty, so
    // handling comes from the superclass or the listener.
    super(componentId);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param argLinkListener リンクリスナー
   */
  public CmpChangeProgressLinkButton(String componentId, CmpILinkListener argLinkListener) {
    super(componentId, argLinkListener);
  }

  /**
   * クリックイベント
   */
  @Override
  protected void onClick() {}
}
