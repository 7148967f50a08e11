package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 履歴削除サブミットボタンfunctionコンポーネント
 */
public class CmpAjaxHistoryDeleteSubmitButton extends CmpAbstractAjaxSubmitFunction {

  /** serial version uid */
  private static final long serialVersionUID = 1L;

  /**
   * 画面部品とリスナがインジェクトされるコンストラクタ。
   * 表示非表示設定、ボタン文言は共通実装が暗黙的に設定。
   * @param id  画面部品を表すWicketID
   * @param form form
   */
  public CmpAjaxHistoryDeleteSubmitButton(final String id, final Form<?> form) {
    super(id, form);
  }

  /**
   * 画面部品とリスナがインジェクトされるコンストラクタ。
   * 表示非表示設定、ボタン文言は共通実装が暗黙的に設定。
   * @param id  画面部品を表すWicketID
   */
  public CmpAjaxHistoryDeleteSubmitButton(final String id) {
    super(id);
  }

  /**
   * コンストラクタ
   * @param id               IDとしてWicket上で設定されたもの
   * @param form             フォーム
   * @param argSubmitListener リスナ
   */
  public CmpAjaxHistoryDeleteSubmitButton(
      final String id,
      final Form<?> form,
      final CmpIAjaxSubmitListener argSubmitListener) {
    super(id, form, argSubmitListener);
  }
}
