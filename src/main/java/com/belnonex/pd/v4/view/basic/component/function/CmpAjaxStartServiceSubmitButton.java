package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function インタフェース： このパッケージの一覧
 * 機能分類： ファイル名：CmpAjaxStartServiceSubmitButton service着手サブミットボタンコンポーネント<br>
 */
public class CmpAjaxStartServiceSubmitButton extends CmpAbstractAjaxSubmitFunction {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param form Form
   * @param argSubmitListener サブミットリスナー
   */
  public CmpAjaxStartServiceSubmitButton(String componentId, Form<?> form,
      CmpIAjaxSubmitListener argSubmitListener) {
    // Unlike most sibling submit buttons, there is no constructor without a form, so this button
    // is always tied to an explicit form.
    super(componentId, form, argSubmitListener);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param form Form
   */
  public CmpAjaxStartServiceSubmitButton(String componentId, Form<?> form) {
    // The two-argument form supplies no submit listener.
    super(componentId, form);

  }
}
