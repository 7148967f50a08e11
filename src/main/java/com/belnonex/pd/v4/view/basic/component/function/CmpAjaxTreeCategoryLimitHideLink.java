package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function <br>
 * 機能分類： ブランチコードの非表示リンク <br>
 */
public class CmpAjaxTreeCategoryLimitHideLink extends CmpAbstractAjaxLinkFunction {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   */
  public CmpAjaxTreeCategoryLimitHideLink(String componentId) {
    // The one-argument form passes no link listener, so hiding is left to the superclass.
    super(componentId);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param argLinkListener リンクリスナー
   */
  public CmpAjaxTreeCategoryLimitHideLink(String componentId,
      CmpIAjaxLinkListener argLinkListener) {
    // onClick is overridden empty; the hide action must come from the superclass or this listener.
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
