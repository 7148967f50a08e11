package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function <br>
 * 機能分類： ファイル名：CmpAjaxSelectSubmitButton <br>
 */

public class CmpAjaxSelectSubmitButton extends CmpAbstractAjaxSubmitFunction {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   */
  public CmpAjaxSelectSubmitButton(String componentId) {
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
  public CmpAjaxSelectSubmitButton(String componentId, Form<?> form) {
    super(componentId, form);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param form Form
   * @param argSubmitListener サブミットリスナー
   */
  public CmpAjaxSelectSubmitButton(String componentId, Form<?> form,
      CmpIAjaxSubmitListener argSubmitListener) {
    // Any listener is forwarded as given; this class never checks or replaces it.
    super(componentId, form, argSubmitListener);
  }
}
