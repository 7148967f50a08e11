package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function <br>
 * 機能分類： ファイル名：CmpAjaxTreeSelectLinkButton <br>
 */
public abstract class CmpAjaxTreeSelectLinkButton extends CmpAbstractAjaxLinkFunction {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   */
  public CmpAjaxTreeSelectLinkButton(String componentId) {
    // Declared abstract although onClick is implemented, so it can only be instantiated through a
    // subclass.
    super(componentId);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param argLinkListener リンクリスナー
   */
  public CmpAjaxTreeSelectLinkButton(String componentId, CmpIAjaxLinkListener argLinkListener) {
    // The inherited onClick is empty; a subclass needing click handling must override it.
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
