/*
 * Shows an ascending/descending radio group inside a panel whose IValue model holds the sort order
 * as a string. The constructor builds the components at once from the current IValue string, and
 * each radio carries a Choice that wraps an EnumArgOrder string. On submit, the group's converted
 * Choice is written back into the same IValue through convertValue. Choice compares by string
 * form, which lets the separately created selected Choice match one of the radio Choices.
 */
package com.belnonex.pd.v4.view.basic.component.choice;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.examples.markup.radio.ExaRadioGroupWebPage;
import com.belnonex.pd.v4.model.args.EnumArgOrder;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.markup.html.form.ExtRadio;
import com.belnonex.pd.v4.view.markup.html.form.ExtRadioGroup;
import com.belnonex.pd.v4.view.markup.html.image.ExtImage;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.IClusterable;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.string.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ソート順ラジオボタングループ
 */
public class CmpSortOrderRadioGroup extends ExtPanel<IValue> {

  private static final long serialVersionUID = 1L;
  private static final Logger LOGGER = LoggerFactory.getLogger(CmpSortOrderRadioGroup.class);

  /**
   * コンストラクタ。
   * @param argId ID
   * @param argModel Model
   */
  public CmpSortOrderRadioGroup(final String argId, final IModel<IValue> argModel) {
    super(argId, argModel);

    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace("Construct.");
    }

    // init reads getModelObject() straight away, so the panel's IModel must already return a
    // non-null IValue here; the group's selection reflects the value at construction time only.
    init();
  }

  /**
   * 初期化を行う。
   */
  private void init() {
    // 初期選択済み。
    Choice selectedChoice = new Choice(getModelObject().getString());

    // 昇順、降順。
    Choice ascChoice = new Choice(EnumArgOrder.ASC.toString());
    // These EnumArgOrder toString values are the strings that convertValue later stores into the
    // IValue when a radio is submitted.
    Choice descChoice = new Choice(EnumArgOrder.DESC.toString());

    // ラジオボタングループ。
    ExtRadioGroup<Choice> radioGroup = new ExtRadioGroup<Choice>("radioGroup", new Model<Choice>(selectedChoice)) {

      private static final long serialVersionUID = 1L;

      // super.convertInput() must run first so that getConvertedInput() holds the submitted Choice
      // before it is copied into the IValue.
      @Override
      protected final void convertInput() {
        // 変換実行。
        super.convertInput();

        // 独自の変換処理を実行。
        CmpSortOrderRadioGroup.this.convertValue(getConvertedInput());
      }
    };

    // ラジオ：昇順。
    radioGroup.add(new ExtRadio("radioAsc", new Model<Choice>(ascChoice)));

    // イメージ：昇順。
    radioGroup.add(new ExtImage("ascImg", new ResourceReference(ExaRadioGroupWebPage.class, "res/icon_orderasc.gif")));

    // ラジオ：降順。
    radioGroup.add(new ExtRadio("radioDesc", new Model<Choice>(descChoice)));

    // イメージ：降順。
    radioGroup.add(new ExtImage("descImg", new ResourceReference(ExaRadioGroupWebPage.class, "res/icon_orderdesc.gif")));

    add(radioGroup);
  }

  /**
   * 入力値を変換する。
   * @param argConvertedInput 変換後の入力値
   */
  protected final void convertValue(final Choice argConvertedInput) {
    IValue value = getModelObject();
    String tmp = null;
    if (argConvertedInput != null) {
      tmp = argConvertedInput.getValue();
    }

    // A missing Choice, or one whose value is empty, is stored as null, so the IValue never
    // receives an empty string from here.
    if (Strings.isEmpty(tmp)) {
      // 未選択の場合、nullにする。
      value.setString(null);
    } else {
      // 選択されている場合は、設定する。
      value.setString(tmp);
    }
  }

  /**
   * ラジオボタン用に特化した選択チョイスクラス（ソート順用）。
   */
  public static class Choice implements IClusterable {

    private static final long serialVersionUID = 1L;

    /** 値。 */
    private String value;

    /**
     * コンストラクタ。
     * @param argValue 値
     */
    public Choice(final String argValue) {
      value = argValue;
    }

    /**
     * 項目の値を取得する。
     */
    public final String getValue() {
      return value;
    }

    /**
     * 与えられたオブジェクトと等しいかを判定する。
     * @param obj 判定対象
     * @return 等しいならtrueを返す。そうでなければfalseを返す。
     */
    @Override
    public final boolean equals(final Object obj) {
      // Equality is by string form: the other object's toString() is compared with this value
      // after UtilString.n2s, so a Choice can also equal a plain String with the same text; a null
      // argument is compared as an empty string.
      String o = "";
      if (obj != null) {
        o = obj.toString();
      }
      String v = UtilString.n2s(value);
      return o.equals(v);
    }

    @Override
    public final int hashCode() {
      // Hashes the same UtilString.n2s form of value that equals compares against.
      return UtilString.n2s(value).hashCode();
    }

    @Override
    public final String toString() {
      return value;
    }
  }
}
