package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function <br>
 * 機能分類： 選択ノード以下の展開リンク <br>
 */

public class CmpAjaxTreeExpandAllLink extends CmpAbstractAjaxLinkFunction {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   */
  public CmpAjaxTreeExpandAllLink(String componentId) {
    // The one-argument form passes no link listener, so expanding is left to the superclass.
    super(componentId);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param argLinkListener リンクリスナー
   */
  public CmpAjaxTreeExpandAllLink(String componentId, CmpIAjaxLinkListener argLinkListener) {
    // onClick is overridden empty; the expand action must come from the superclass or this
    // listener.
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
