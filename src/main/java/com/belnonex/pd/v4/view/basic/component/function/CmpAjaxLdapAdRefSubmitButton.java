package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxSubmitLink;

import org.apache.wicket.markup.html.form.Form;

/**
 * 認証処理優先順位画面参照ユーザ対象(LDAP,AD)サブミットボタンfunctionコンポーネント
 */
public class CmpAjaxLdapAdRefSubmitButton extends CmpAbstractAjaxSubmitFunction {

  /** ボタン名 */
  private String buttonName = null;

  /** serial version uid */
  private static final long serialVersionUID = 1L;

  /**
   * 画面部品とリスナがインジェクトされるコンストラクタ。
   * 表示非表示設定、ボタン文言は共通実装が暗黙的に設定。
   * @param id  画面部品を表すWicketID
   * @param form  フォーム
   * @param argSubmitListener リスナ
   * @param name 画面のラベル名
   */
  public CmpAjaxLdapAdRefSubmitButton(
      final String id,
      final Form<?> form,
      final CmpIAjaxSubmitListener argSubmitListener,
      final String name) {
    super(id, form, argSubmitListener);
    // The name is kept so getName can return the same text that is shown on the button.
    this.buttonName = name;
    // Must run after super, because the base constructor creates the "submitButton" child that
    // initComponent looks up.
    this.initComponent(name);
  }

  /**
   * 画面部品とフォームがインジェクトされるコンストラクタ。
   * 表示非表示設定、ボタン文言は共通実装が暗黙的に設定。
   * @param id  画面部品を表すWicketID
   * @param form  フォーム
   * @param name 画面のラベル名
   */
  public CmpAjaxLdapAdRefSubmitButton(final String id, final Form<?> form, final String name) {
    super(id, form);
    this.buttonName = name;

    // Same order rule as the listener constructor: the label is added only after the base has
    // built the submit link.
    this.initComponent(name);
  }

  /**
   * ボタン名を取得する。
   * @return ボタン名
   */
  public final String getName() {
    return this.buttonName;
  }

  /**
   * コンポーネントの初期化
   * @param name ボタンのラベル名
   */
  private void initComponent(final String name) {
    // ボタンのラベル名設定
    ExtAbstractAjaxSubmitLink parent = (ExtAbstractAjaxSubmitLink) super.get("submitButton");
    // The label ID "name" must match the markup of the submit link.
    parent.add(new ExtLabel("name", name));
  }

}
