package com.belnonex.pd.v4.view.basic.component.function;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function <br>
 * 機能分類： ファイル名：CmpCloseLinkButton <br>
 */

public class CmpCloseLinkButton extends CmpAbstractLinkFunction {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   */
  public CmpCloseLinkButton(String componentId) {
    // This is a plain, non-Ajax link whose onClick is empty. Any close action comes from the
    // superclass or the listener.
    super(componentId);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param argLinkListener リンクリスナー
   */
  public CmpCloseLinkButton(String componentId, CmpILinkListener argLinkListener) {
    super(componentId, argLinkListener);
  }

  /**
   * クリックイベント
   */
  @Override
  protected void onClick() {}
}
