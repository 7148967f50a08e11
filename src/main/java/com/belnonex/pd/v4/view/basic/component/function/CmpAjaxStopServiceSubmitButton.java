package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * ファイル名：CmpAjaxStopServiceSubmitButton service着手解除サブミットボタンコンポーネント<br>
 */

public class CmpAjaxStopServiceSubmitButton extends CmpAbstractAjaxSubmitFunction {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param form Form
   * @param argSubmitListener サブミットリスナー
   */
  public CmpAjaxStopServiceSubmitButton(String componentId, Form<?> form,
      CmpIAjaxSubmitListener argSubmitListener) {
    // Only form-taking constructors exist, so a form is always supplied; submit handling is
    // inherited.
    super(componentId, form, argSubmitListener);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param form Form
   */
  public CmpAjaxStopServiceSubmitButton(String componentId, Form<?> form) {
    // The two-argument form supplies no submit listener.
    super(componentId, form);

  }
}
