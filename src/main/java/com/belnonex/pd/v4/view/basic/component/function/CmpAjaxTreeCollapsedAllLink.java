package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function <br>
 * 機能分類： 選択ノード以下の折り畳みリンク <br>
 */

public class CmpAjaxTreeCollapsedAllLink extends CmpAbstractAjaxLinkFunction {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   */
  public CmpAjaxTreeCollapsedAllLink(String componentId) {
    // The one-argument form passes no link listener, so collapsing is left to the superclass.
    super(componentId);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param argLinkListener リンクリスナー
   */
  public CmpAjaxTreeCollapsedAllLink(String componentId,
      CmpIAjaxLinkListener argLinkListener) {
    // onClick is overridden empty; the collapse action must come from the superclass or this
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
