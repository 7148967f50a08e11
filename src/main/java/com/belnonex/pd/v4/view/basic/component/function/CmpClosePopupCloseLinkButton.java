/*
 * Pop-up close button that keeps all of its behaviour in its parent class.
 */
package com.belnonex.pd.v4.view.basic.component.function;

/**
 * ポップアップのクローズボタン
 */
public class CmpClosePopupCloseLinkButton extends CmpAbstractPopupCloseLinkFunction {

    /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ.<br>
   * 
   * @param componentId Component ID
   */
  public CmpClosePopupCloseLinkButton(String componentId) {
    // The parent builds the whole component from the ID alone.
    super(componentId);
  }

}
