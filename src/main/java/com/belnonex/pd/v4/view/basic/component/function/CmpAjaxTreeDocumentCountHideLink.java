package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function <br>
 * 機能分類： ドキュメント件数の非表示リンク <br>
 */

public class CmpAjaxTreeDocumentCountHideLink extends CmpAbstractAjaxLinkFunction {

  /**
   * serialVersionUID
   */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   */
  public CmpAjaxTreeDocumentCountHideLink(String componentId) {
    // The one-argument form passes no link listener, so hiding the count is left to the
    // superclass.
    super(componentId);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param argLinkListener リンクリスナー
   */
  public CmpAjaxTreeDocumentCountHideLink(String componentId,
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
