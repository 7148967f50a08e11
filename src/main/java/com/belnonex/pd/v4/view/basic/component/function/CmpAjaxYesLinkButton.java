package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function <br>
 * 機能分類： ファイル名：CmpAjaxYesLinkButton <br>
 */

public class CmpAjaxYesLinkButton extends CmpAbstractAjaxLinkFunction {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   */
  public CmpAjaxYesLinkButton(String componentId) {
    // The one-argument form passes no link listener, so a click does nothing beyond the
    // superclass.
    super(componentId);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param argLinkListener リンクリスナー
   */
  public CmpAjaxYesLinkButton(String componentId, CmpIAjaxLinkListener argLinkListener) {
    // onClick is overridden empty; handling must come from the superclass or this listener.
    super(componentId, argLinkListener);
  }

  /**
   * クリックイベント
   * 
   * @param target AjaxRequestTarget
   */
  @Override
  protected void onClick(AjaxRequestTarget target) {}
}
