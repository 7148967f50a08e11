package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * ファイル名：CmpAjaxSelectActionBoxSubmitButton edit画面選択状態取得サブミットボタンコンポーネント <br>
 */
public class CmpAjaxSelectActionBoxSubmitButton extends CmpAbstractAjaxSubmitFunction {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   */
  public CmpAjaxSelectActionBoxSubmitButton(String componentId) {
    // Overrides nothing, so submit handling comes from the superclass and any listener given.
    super(componentId);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param form Form
   */
  public CmpAjaxSelectActionBoxSubmitButton(String componentId, Form<?> form) {
    super(componentId, form);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param form Form
   * @param argSubmitListener サブミットリスナー
   */
  public CmpAjaxSelectActionBoxSubmitButton(String componentId, Form<?> form,
      CmpIAjaxSubmitListener argSubmitListener) {
    // The three constructors mirror the superclass ones one to one; a new superclass signature
    // needs a matching constructor here.
    super(componentId, form, argSubmitListener);
  }
}
