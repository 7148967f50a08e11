package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function <br>
 * 機能分類： ブランチコードの表示リンク <br>
 */

public class CmpAjaxTreeCategoryLimitShowLink extends CmpAbstractAjaxLinkFunction {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   */
  public CmpAjaxTreeCategoryLimitShowLink(String componentId) {
    // The one-argument form passes no link listener, so showing is left to the superclass.
    super(componentId);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param argLinkListener リンクリスナー
   */
  public CmpAjaxTreeCategoryLimitShowLink(String componentId,
      CmpIAjaxLinkListener argLinkListener) {
    // onClick is overridden empty; the show action must come from the superclass or this listener.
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
