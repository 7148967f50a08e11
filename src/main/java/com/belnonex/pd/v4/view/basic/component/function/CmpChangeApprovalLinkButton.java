package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function インタフェース： このパッケージの一覧
 * 機能分類： 版・状態変更実行リンクボタンコンポーネント ファイル名：CmpChangeApprovalLinkButton <br>
 */

public class CmpChangeApprovalLinkButton extends CmpAbstractAjaxSubmitFunction {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   */
  public CmpChangeApprovalLinkButton(String componentId) {
    // There is no listener-taking constructor, so no submit listener can be given to this button,
    // unlike most sibling submit buttons.
    super(componentId);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param form Form
   */
  public CmpChangeApprovalLinkButton(String componentId, Form<?> form) {
    super(componentId, form);
  }
}
