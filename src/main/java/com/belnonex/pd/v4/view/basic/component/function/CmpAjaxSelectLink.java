package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function <br>
 * 機能分類： ファイル名：CmpAjaxSelectLink <br>
 */

public class CmpAjaxSelectLink extends CmpAbstractAjaxLinkFunction {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   */
  public CmpAjaxSelectLink(String componentId) {
    // The one-argument form passes no link listener, so only the superclass decides what a click
    // does.
    super(componentId);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param argLinkListener リンクリスナー
   */
  public CmpAjaxSelectLink(String componentId, CmpIAjaxLinkListener argLinkListener) {
    // onClick is overridden empty, so this class adds no click handling; any reaction must come
    // from the superclass or the listener.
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
