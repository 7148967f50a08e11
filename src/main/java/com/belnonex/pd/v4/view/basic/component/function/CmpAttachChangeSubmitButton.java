package com.belnonex.pd.v4.view.basic.component.function;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtSubmitLink;

import org.apache.wicket.markup.html.form.Form;

/**
 * ファイル名：CmpAttachChangeSubmitButton Edit添付ファイル設定ボタンコンポーネント<br>
 */

public class CmpAttachChangeSubmitButton extends CmpAbstractSubmitFunction {

  /** serialVersionUID */
  private static final long serialVersionUID = 1L;

  /** ボタンの名称 */
  private String buttonName = null;

  /**
   * コンストラクタ.<br>
   * 
   * @param id ボタンのID
   * @param name ボタンの名称
   */
  public CmpAttachChangeSubmitButton(String id, String name) {
    // super must run first because initComponent looks up a child that the superclass is expected
    // to have added.
    super(id);
    // This is kept for getName. The label gets the same value once, at construction.
    this.buttonName = name;
    initComponent(name);
  }

  /**
   * コンストラクタ.<br>
   * 
   * @param id ボタンのID
   * @param form 対象のFORM
   * @param name ボタンの名称
   */
  public CmpAttachChangeSubmitButton(String id, Form<?> form, String name) {
    super(id, form);
    this.buttonName = name;
    initComponent(name);
  }

  /**
   * ボタンの名称を取得する.
   * 
   * @return ボタンの名称
   */
  public final String getName() {
    return buttonName;
  }

  /**
   * コンポーネントの初期化を行う.
   * 
   * @param name ラベル名称
   */
  private void initComponent(String name) {
    // This assumes the superclass added a child with id "submitButton" of type ExtSubmitLink. If
    // it is absent or of another type, construction fails here.
    ExtSubmitLink parent = (ExtSubmitLink) this.get("submitButton");

    // The label id "name" must match the button's markup.
    parent.add(new ExtLabel("name", name));

  }
}
