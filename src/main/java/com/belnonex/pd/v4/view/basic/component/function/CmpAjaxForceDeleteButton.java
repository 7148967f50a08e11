package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/**
 * 起票済み依頼書の強制削除サブミットボタンfunctionコンポーネント
 */
public class CmpAjaxForceDeleteButton extends CmpAbstractAjaxSubmitFunction {

  /** serial version uid */
  private static final long serialVersionUID = 1L;

  /**
   * 画面部品とリスナがインジェクトされるコンストラクタ。
   * 表示非表示設定、ボタン文言は共通実装が暗黙的に設定。
   * @param id  画面部品を表すWicketID
   */
  public CmpAjaxForceDeleteButton(final String id) {
    super(id);
    // Both constructors set the no-additional-Ajax-target flag. Keep it set in any added
    // constructor so every instance behaves the same.
    super.setNoAdditionalAjaxTarget(true);
  }

  /**
   * 画面部品とリスナがインジェクトされるコンストラクタ。
   * 表示非表示設定、ボタン文言は共通実装が暗黙的に設定。
   * @param id  画面部品を表すWicketID
   * @param form  フォーム
   */
  public CmpAjaxForceDeleteButton(final String id, final Form<?> form) {
    super(id, form);
    super.setNoAdditionalAjaxTarget(true);
  }
}
