package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * パッケージ：com.belnonex.pd.v4.view.basic.component.function インタフェース： このパッケージの一覧
 * 機能分類： ファイル名：CmpAjaxSearchSubmitButton Ajax対応のサブミットボタンコンポーネント<br>
 */

public class CmpAjaxSearchSubmitButton extends CmpAbstractAjaxSubmitFunction {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   */
  public CmpAjaxSearchSubmitButton(String componentId) {
    // This class adds no behaviour of its own. Every constructor hands its arguments unchanged to
    // the Ajax submit superclass, so it submits exactly as that base does.
    super(componentId);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param form Form
   */
  public CmpAjaxSearchSubmitButton(String componentId, Form<?> form) {
    super(componentId, form);
  }

  /**
   * コンストラクタ
   * 
   * @param componentId コンポーネントID
   * @param form Form
   * @param argSubmitListener サブミットリスナー
   */
  public CmpAjaxSearchSubmitButton(String componentId, Form<?> form,
      CmpIAjaxSubmitListener argSubmitListener) {
    // The listener is passed straight through; this class never reads or replaces it.
    super(componentId, form, argSubmitListener);
  }
}
