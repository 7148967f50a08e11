package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * フロー登録（ルート設定）サブミットボタンfunctionコンポーネント
 */
public class CmpAjaxFlowRegistrationSubmitButton extends CmpAbstractAjaxSubmitFunction {

  /** serial version uid */
  private static final long serialVersionUID = 1L;

  /**
   * 画面部品とリスナをインジェクトされるコンストラクタ。
   * 表示非表示設定が可能
   * @param id  画面部品を表すWicketID
   * @param form  フォーム
   * @param argSubmitListener  サブミット時、イベントを実行するリスナ
   */
  public CmpAjaxFlowRegistrationSubmitButton(
      final String id,
      final Form<?> form,
      final CmpIAjaxSubmitListener argSubmitListener) {
    super(id, form, argSubmitListener);
  }

  /**
   * 画面部品とフォームがインジェクトされるコンストラクタ。
   * 表示非表示設定、ボタン文言は共通実装が暗黙的に設定。
   * @param id  画面部品を表すWicketID
   * @param form  フォーム
   */
  public CmpAjaxFlowRegistrationSubmitButton(final String id, final Form<?> form) {
    super(id, form);
  }

  /**
   * 画面部品がインジェクトされるコンストラクタ。
   * 表示非表示設定、ボタン文言は共通実装が暗黙的に設定。
   * @param id  画面部品を表すWicketID
   */
  public CmpAjaxFlowRegistrationSubmitButton(final String id) {
    super(id);
  }
}
