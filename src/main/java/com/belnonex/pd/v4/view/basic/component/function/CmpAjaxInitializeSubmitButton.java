package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 初期化ボタンfunctionコンポーネント
 */
public class CmpAjaxInitializeSubmitButton extends CmpAbstractAjaxSubmitFunction {

  /** serial version uid */
  private static final long serialVersionUID = 1L;

  /**
   * 画面部品とフォームがインジェクトされるコンストラクタ。
   * 表示非表示設定、ボタン文言は共通実装が暗黙的に設定。
   * @param id  画面部品を表すWicketID
   * @param form  フォーム
   */
  public CmpAjaxInitializeSubmitButton(final String id, final Form<?> form) {
    // Label and visibility are set implicitly by the shared base class.
    super(id, form);
  }

  /**
   * 画面部品とリスナをインジェクトされるコンストラクタ。
   * 表示非表示設定が可能
   * @param id  画面部品を表すWicketID
   * @param form  フォーム
   * @param argSubmitListener  サブミット時、イベントを実行するリスナ
   */
  public CmpAjaxInitializeSubmitButton(
      final String id,
      final Form<?> form,
      final CmpIAjaxSubmitListener argSubmitListener) {
    // Listener variant; the listener is run on submit, and visibility can be configured.
    super(id, form, argSubmitListener);
  }

  /**
   * 画面部品がインジェクトされるコンストラクタ。
   * 表示非表示設定、ボタン文言は共通実装が暗黙的に設定。
   * @param id  画面部品を表すWicketID
   */
  public CmpAjaxInitializeSubmitButton(final String id) {
    // ID-only variant; no form is passed to the base class.
    super(id);
  }
}
