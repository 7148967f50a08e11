/*
 * Submit button for the flow selection screen whose caption follows the selection mode held in the
 * mode field. Each render builds a label with id "name" from a message key chosen by the mode and
 * swaps it into the inherited function target, so setMode must be called before the first render.
 */
package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.internal.sel.selflow.EnumFlowSelectSelectionMode;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;

import org.apache.wicket.markup.html.form.Form;

/**
 * フロー選択画面サブミットボタンfunctionコンポーネント
 */
public class CmpAjaxFlowSelectExecuteSubmitButton extends CmpAbstractAjaxSubmitFunction {

  /** serial version uid */
  private static final long serialVersionUID = 1L;

  /** モード */
  private EnumFlowSelectSelectionMode mode = null;

  /**
   * デフォルトコンストラクタ。
   * 表示非表示設定、ボタン文言は共通実装が暗黙的に設定。
   * @param id  ぶ品を表すWicketID
   */
  public CmpAjaxFlowSelectExecuteSubmitButton(final String id) {
    super(id);
  }

  /**
   * 画面部品とフォームがインジェクトされるコンストラクタ。
   * 表示非表示設定、ボタン文言は共通実装が暗黙的に設定。
   * @param id  画面部品を表すWicketID
   * @param form  フォーム
   */
  public CmpAjaxFlowSelectExecuteSubmitButton(final String id, final Form<?> form) {
    super(id, form);
  }

  /**
   * 画面部品とリスナをインジェクトされるコンストラクタ。
   * 表示非表示設定が可能
   * @param id  画面部品を表すWicketID
   * @param form  フォーム
   * @param argSubmitListener  サブミット時、イベントを実行するリスナ
   */
  public CmpAjaxFlowSelectExecuteSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
    super(id, form, argSubmitListener);
  }

  /**
   * モードを変更する。
   * @param argMode モード
   */
  public final void setMode(final EnumFlowSelectSelectionMode argMode) {
    this.mode = argMode;
  }

  /**
   * The label is replaced on every render so that a setMode call made between requests shows up in
   * the caption; the cast requires the function target to be an AjaxSubmitLink.
   */
  @Override
  protected final void onBeforeRender() {
    // 毎回ボタン文言が変更になるため、BeforeRenderにてボタン文言自体を毎回差し替え
    ((AjaxSubmitLink) getFunctionTarget()).addOrReplace(this.getButtonLabel());

    super.onBeforeRender();
  }

  /**
   * ボタン名を取得する。
   * @return ボタン名
   */
  private ExtLabel getButtonLabel() {
    String resourceKey = null;
    // Either delete check wins over omit, and every other mode, reject included, falls through to
    // button.executereject.label.
    if (this.mode.isDeleteFlm() || mode.isDeleteFlo()) {
      resourceKey = "button.executedelete.label";
    }
    else if (this.mode.isOmit()) {
      resourceKey = "button.executeomit.label";
    }
    else {
      resourceKey = "button.executereject.label";
    }
    final String buttonName = UtilStringResource.createString(resourceKey, this).getString();
    return new ExtLabel("name", buttonName);
  }
}
