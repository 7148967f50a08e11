package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * ファイル名：CmpAjaxSortSubmitButton <br>
 * サブミットボタンコンポーネント(ソート用)
 */
public class CmpAjaxSortSubmitButton extends CmpAbstractAjaxSubmitFunction {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ.<br>
   * 
   * @param componentId Component ID
   */
  public CmpAjaxSortSubmitButton(String componentId) {
    // This is the sort-use submit button, but it adds no sort logic of its own. All handling is
    // inherited.
    super(componentId);
  }

  /**
   * コンストラクタ.<br>
   * 
   * @param componentId Component ID
   * @param form Form
   */
  public CmpAjaxSortSubmitButton(String componentId, Form<?> form) {
    super(componentId, form);
  }

  /**
   * コンストラクタ.<br>
   * 
   * @param componentId Component ID
   * @param form Form
   * @param argSubmitListener CmpSubmitListener
   */
  public CmpAjaxSortSubmitButton(String componentId, Form<?> form,
      CmpIAjaxSubmitListener argSubmitListener) {
    // The listener is forwarded unchanged to the superclass.
    super(componentId, form, argSubmitListener);
  }
}
