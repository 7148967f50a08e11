package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function <br>
 * 機能分類： ファイル名：CmpAjaxSettingSubmitButton <br>
 */

public class CmpAjaxSettingSubmitButton extends CmpAbstractAjaxSubmitFunction {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   */
  public CmpAjaxSettingSubmitButton(String componentId) {
    // Submit behaviour is entirely inherited; the constructors only forward the id, form and
    // listener.
    super(componentId);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param form Form
   */
  public CmpAjaxSettingSubmitButton(String componentId, Form<?> form) {
    super(componentId, form);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param form Form
   * @param argSubmitListener サブミットリスナー
   */
  public CmpAjaxSettingSubmitButton(String componentId, Form<?> form,
      CmpIAjaxSubmitListener argSubmitListener) {
    // The listener is forwarded unchanged, and no constructor checks it for null.
    super(componentId, form, argSubmitListener);
  }
}
