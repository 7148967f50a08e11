/*
 * Wicket textarea bound to an IValue model whose object receives the submitted string in place.
 * The constructor always adds cols and rows modifiers with defaults of 50 and 6.
 * setSettingAttributes disables either modifier when the caller's attributes give that key.
 * Rendering applies the input_err class and the non-wicket: setting attributes, and getInputName
 * switches to the document id under the v3 layout flag.
 */
package com.belnonex.pd.v4.view.basic.component.text;

import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.view.basic.component.panel.CmpIFeedbackLink;
import com.belnonex.pd.v4.view.basic.component.validator.CmpIValueValidatable;
import com.belnonex.pd.v4.view.basic.component.validator.CmpValueValidator;
import com.belnonex.pd.v4.view.basic.value.convert.ValValueConverter;
import com.belnonex.pd.v4.view.markup.html.form.ExtTextArea;

import java.util.HashMap;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.convert.IConverter;
import org.apache.wicket.util.string.Strings;

/**
 * テキストエリアコンポーネント.
 *
 */
public class CmpTextArea extends ExtTextArea<IValue> implements CmpIFeedbackLink,
    CmpIValueValidatable {
  /** <code>serialVersionUID</code> フィールド */
  private static final long serialVersionUID = 1L;
  /** デフォルトはcols=50 */
  private static final String DEFAULT_COLS = "50";
  /** デフォルトはrows=6 */
  private static final String DEFAULT_ROWS = "6";

  /**
   * These are always created in the constructor, so setSettingAttributes uses them without a null
   * check.
   */
  private AttributeModifier colsAttributeModifier;
  private AttributeModifier rowsAttributeModifier;

  /** HTMLコンポーネントの属性値(キー名, 設定値) <BR />
   * nullの場合、個別属性設定はnullとして何もしない. <BR />
   * 非nullの場合、個別属性設定のキー名の値「wicket:**」以外をアトリビュートとして設定する。
   */
  private HashMap<String, String> settingAttributes = null;

  /** コンストラクタ */
  public CmpTextArea(final String id, final IModel<IValue> model) {
    super(id, model);
    this.setRequired(false);
    this.add(new CmpValueValidator(this));

    colsAttributeModifier = new AttributeModifier("cols", true, new Model(DEFAULT_COLS));
    this.add(colsAttributeModifier);

    // rows属性設定
    rowsAttributeModifier = new AttributeModifier("rows", true, new Model(DEFAULT_ROWS));
    this.add(rowsAttributeModifier);
  }

  /**
   * Returns the stored map itself, so changes made through it affect the next render.
   */
  public final HashMap<String, String> getSettingAttributes() {
    return settingAttributes;
  }

  /**
   * 個別HTMLコンポーネントの属性値(キー名, 設定値)の設定. <BR />
   *  argSettingAttributesが非nullの場合、argSettingAttributesにcols/rowsが
   * 記述されているならデフォルト値を設定しない.
   * @param argSettingAttributes 個別HTMLコンポーネントの属性値(キー名, 設定値)
   */
  public final void setSettingAttributes(HashMap<String, String> argSettingAttributes) {
    // A non-null cols or rows value disables that default, leaving the caller's value as the only
    // one applied; passing null re-enables both defaults.
    this.settingAttributes = argSettingAttributes;
    if (argSettingAttributes != null) {
      if (argSettingAttributes.get("cols") != null) {
        colsAttributeModifier.setEnabled(false);
      } else {
        colsAttributeModifier.setEnabled(true);
      }

      if (argSettingAttributes.get("rows") != null) {
        rowsAttributeModifier.setEnabled(false);
      } else {
        rowsAttributeModifier.setEnabled(true);
      }
    } else {
      colsAttributeModifier.setEnabled(true);
      rowsAttributeModifier.setEnabled(true);
    }
  }

  /**
   * (finalメソッド) 変換メソッド。
   *
   * @param values
   *        変換する値の配列。
   * @return 変換後の値
   */
  @SuppressWarnings("unchecked")
  @Override
  protected final IValue convertValue(String[] values) {
    // Changes and returns the model's own IValue; only values[0] is read, and a null or empty
    // array stores null.
    IValue value = this.getModelObject();
    String tmp = null;
    if (values != null && values.length > 0) {
      tmp = values[0];
    }
    // An empty string becomes null only when empty-to-null conversion is on; otherwise it is
    // stored as the empty string.
    if (getConvertEmptyInputStringToNull() && Strings.isEmpty(tmp)) {
      // 空文字列が入って来た場合、nullでセットする。
      value.setString(null);
    } else {
      value.setString(tmp);
    }
    return value;
  }

  @Override
  public final IValue getValidateValue() {
    // The validator reads the same object that convertValue has just filled.
    return this.getModelObject();
  }

  @SuppressWarnings("rawtypes")
  @Override
  public final IConverter getConverter(Class<?> type) {
    // A new ValValueConverter is returned whatever type is asked for.
    return new ValValueConverter();
  }

  @SuppressWarnings("rawtypes")
  @Override
  protected final void onComponentTag(ComponentTag tag) {
    // Only a textarea tag is accepted; unlike the text field, no type attribute is checked.
    this.checkComponentTag(tag, "textarea");
    // エラー時のスタイルは有効性チェックがされた時にtag.put()で put。
    if (!this.isValid()) {
      // Replaces the class value; a class key in settingAttributes is put after this and overrides
      // it.
      tag.put("class", "input_err");
    }
    if (this.settingAttributes != null) {
      Object[] keys = this.settingAttributes.keySet().toArray();
      for (int i = 0; i < keys.length; i++) {
        // Keys beginning with wicket: are left out; every other entry becomes a tag attribute.
        if (!keys[i].toString().startsWith("wicket:")) {
          tag.put(keys[i].toString(), this.settingAttributes.get(keys[i]));
        }
      }
    }
    super.onComponentTag(tag);
  }

  @Override
  public final String getInputName() {
    // Under the v3 layout flag a ValueDocument's id is used as the parameter name; otherwise
    // Wicket's default name is kept.
    if (this.getModel().getObject() instanceof ValueDocument && DocumalConfig.getInstance()
        .getBoolean("v4.config.layout.v3")) {
      ValueDocument valueDocument = (ValueDocument) this.getModel().getObject();
      return valueDocument.getId();
    } else {
      return super.getInputName();
    }
  }
}
