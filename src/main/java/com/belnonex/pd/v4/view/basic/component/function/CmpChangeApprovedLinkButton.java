package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function インタフェース： このパッケージの一覧
 * 機能分類： ファイル名：CmpChangeApprovedLinkButton 承認依頼着手解除リンクボタンコンポーネント<br>
 */

public class CmpChangeApprovedLinkButton extends CmpAbstractAjaxSubmitFunction {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   */
  public CmpChangeApprovedLinkButton(String componentId) {
    // There is no listener-taking constructor, so no submit listener can be given to this button.
    // All handling is inherited.
    super(componentId);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param form Form
   */
  public CmpChangeApprovedLinkButton(String componentId, Form<?> form) {
    super(componentId, form);
  }
}
