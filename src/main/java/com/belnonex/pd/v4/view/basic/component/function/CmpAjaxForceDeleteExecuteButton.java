package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 起票済み依頼書の強制削除画面（メール本文確認画面）「削除」ボタン。
 */
public class CmpAjaxForceDeleteExecuteButton extends CmpAbstractAjaxSubmitFunction {

  /** serial version uid */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ。
   * @param id   画面部品を表すWicketID
   */
  public CmpAjaxForceDeleteExecuteButton(final String id) {
    // Label and visibility come from the shared base class; this button adds no behaviour of its
    // own.
    super(id);
  }

  /**
   * コンストラクタ。
   * @param id   画面部品を表すWicketID
   * @param form フォーム
   */
  public CmpAjaxForceDeleteExecuteButton(final String id, final Form<?> form) {
    super(id, form);
  }

  /**
   * コンストラクタ。
   * @param id               画面部品を表すWicketID
   * @param form             フォーム
   * @param argSubmitListener サブミット時、イベントを実行するリスナ
   */
  public CmpAjaxForceDeleteExecuteButton(
      final String id,
      final Form<?> form,
      final CmpIAjaxSubmitListener argSubmitListener) {
    // The listener is run when the form is submitted.
    super(id, form, argSubmitListener);
  }
}
