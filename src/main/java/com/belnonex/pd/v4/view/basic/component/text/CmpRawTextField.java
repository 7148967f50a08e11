/*
 * Wicket text input bound to an IValue model. On submit, the raw request string is written into
 * the model's existing IValue object, and a conversion failure is recorded as an error on the
 * component. The constructor reads the value type's length to add size and maxlength attribute
 * modifiers, and setSettingAttributes can switch these off when caller-supplied attributes name
 * those keys. At render, onComponentTag marks invalid fields with the input_err class and copies
 * the non-wicket: setting attributes onto the tag. getInputName uses the document id as the
 * parameter name when the value is a ValueDocument and the v3 layout flag in DocumalConfig is on.
 */
package com.belnonex.pd.v4.view.basic.component.text;

import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.view.basic.component.panel.CmpIFeedbackLink;
import com.belnonex.pd.v4.view.basic.component.validator.CmpIValueValidatable;
import com.belnonex.pd.v4.view.basic.component.validator.CmpValueValidator;
import com.belnonex.pd.v4.view.basic.value.convert.ValValueConverter;
import com.belnonex.pd.v4.view.markup.html.form.ExtTextField;

import java.util.HashMap;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.convert.ConversionException;
import org.apache.wicket.util.convert.IConverter;
import org.apache.wicket.util.string.Strings;
import org.apache.wicket.validation.ValidationError;

/**
 * リンクフィードバックサポート + バリデータによるエラー関連のクラススタイルの切り替えが可能なRawフォーム入力フィールドコンポーネント.
 *
 */
public class CmpRawTextField<T extends IValue> extends ExtTextField<T> implements CmpIFeedbackLink, CmpIValueValidatable {
  /** <code>serialVersionUID</code> フィールド */
  private static final long serialVersionUID = 1L;
  /** input sizeを計算するためのSIZE設定 */
  private static final String INPUT_SIZE_ATTRIBUTE_SIZES = "5,10,20,30,40,50,60,70,80,90,100";
  /**
   * Both modifiers are created only when the value type reports a positive length; otherwise both
   * stay null and setSettingAttributes skips them.
   */
  private AttributeModifier sizeAttributeModifier;
  private AttributeModifier maxlengthAttributeModifier;

  /** HTMLコンポーネントの属性値(キー名, 設定値) <BR />
   * nullの場合、個別属性設定はnullとして何もしない. <BR />
   * 非nullの場合、個別属性設定のキー名の値「wicket:**」以外をアトリビュートとして設定する。
   */
  private HashMap<String, String> settingAttributes = null;

  /** コンストラクタ */
  public CmpRawTextField(String id, final IModel<T> model) {
    super(id, model);
    this.setRequired(false);

    /* バリデーター追加 */
    this.add(new CmpValueValidator(this));
    /* 長さの指定があればsize/maxlength属性を設定。 */
    int length = model.getObject().getType().getLength();
    if (length > 0) {
      // size
      sizeAttributeModifier = new AttributeModifier("size", true, new
          Model(String.valueOf(calcSize(length))));
      // The true argument makes AttributeModifier add the attribute even when the markup tag lacks
      // it.
      this.add(sizeAttributeModifier);
      // maxlength
      maxlengthAttributeModifier = new AttributeModifier("maxlength", true, new
          Model(String.valueOf(length)));
      this.add(maxlengthAttributeModifier);
    }
  }

  private int calcSize(int length) {
    // Picks the first listed width strictly greater than length and falls back to the last entry,
    // 100. For example, length 10 skips 5 and 10 and yields 20, length 3 yields 5, and length 150
    // yields 100.
    String[] sizes = INPUT_SIZE_ATTRIBUTE_SIZES.split(",");
    int size = Integer.parseInt(sizes[sizes.length - 1]);
    for (int i = 0; i < sizes.length; i++) {
      int s = Integer.parseInt(sizes[i]);
      if (length < s) {
        size = s;
        break;
      }
    }
    return size;
  }

  /** 個別HTMLコンポーネントの属性値(キー名, 設定値)の設定. <BR />
   * argSettingAttributesがnullの場合、size/maxlengthは自動計算させる. <BR />
   * argSettingAttributesが非nullの場合、argSettingAttributesにsize/maxlengthが
   * 記述されているなら計算をしない.
   * @param argSettingAttributes 個別HTMLコンポーネントの属性値(キー名, 設定値)
   */
  public final void setSettingAttributes(HashMap<String, String> argSettingAttributes) {
    // The map reference is stored as is, so later changes to it show at the next render; without
    // modifiers from the constructor, only the map is stored.
    this.settingAttributes = argSettingAttributes;
    if (this.sizeAttributeModifier != null && this.maxlengthAttributeModifier
        != null) {
      // A non-null value for a key disables that automatic modifier, and anything else re-enables
      // it, so a later call with null restores both.
      if (argSettingAttributes != null) {
        if (argSettingAttributes.get("size") != null) {
          sizeAttributeModifier.setEnabled(false);
        } else {
          sizeAttributeModifier.setEnabled(true);
        }

        if (argSettingAttributes.get("maxlength") != null) {
          maxlengthAttributeModifier.setEnabled(false);
        } else {
          maxlengthAttributeModifier.setEnabled(true);
        }
      } else {
        sizeAttributeModifier.setEnabled(true);
        maxlengthAttributeModifier.setEnabled(true);
      }
    }
  }

  /**
   * （finalメソッド） 入力値の変換。変換時の例外はエラーメッセージとして登録する。
   */
  @Override
  protected final void convertInput() {
    try {
      // On a ConversionException no converted input is set; the exception message becomes a
      // ValidationError on this component, which makes isValid() false and brings input_err
      // styling at render.
      setConvertedInput(convertValue(getInputAsArray()));
    } catch (ConversionException e) {
      // 例外をエラーとして登録
      ValidationError error = new ValidationError();
      error.setMessage(e.getMessage());

      error(error);
    }
  }

  /**
   * (finalメソッド) 変換メソッド。
   *
   * @param values 変換する値の配列。
   * @return 変換後の値
   */
  @SuppressWarnings("unchecked")
  @Override
  protected final T convertValue(String[] values) {
    // Returns the model's own IValue, changed in place rather than replaced; only values[0] is
    // read, and a null or empty array stores null.
    T value = this.getModelObject();
    String tmp = null;
    if (values != null && values.length > 0) {
      tmp = values[0];
    }
    // With empty-to-null conversion on, an empty string is stored as null; with it off, the empty
    // string is stored unchanged.
    if (getConvertEmptyInputStringToNull() && Strings.isEmpty(tmp)) {
      //空文字列が入って来た場合、nullでセットする。
      value.setString(null);
    } else {
      value.setString(tmp);
    }
    return value;
  }

  /**
   * The validator gets the model object, which after convertValue already holds the submitted
   * string.
   */
  @Override
  public final IValue getValidateValue() {
    return this.getModelObject();
  }

  /**
   * A new ValValueConverter is returned for any requested type.
   */
  @SuppressWarnings("rawtypes")
  @Override
  public final IConverter getConverter(Class<?> type) {
    return new ValValueConverter();
  }

  @SuppressWarnings("rawtypes")
  @Override
  protected final void onComponentTag(final ComponentTag tag) {
    // Any tag other than input is rejected; a type attribute, if present, must equal
    // getInputType().
    checkComponentTag(tag, "input");
    // フィールドのtype属性チェック。
    if (tag.getAttributes().containsKey("type")) {
      checkComponentTagAttribute(tag, "type", getInputType());
    }
    // エラー時のスタイルは有効性チェックがされた時にtag.put()で put。
    if (!isValid()) {
      tag.put("class", "input_err");
    }
    if (this.settingAttributes != null) {
      Object[] keys = this.settingAttributes.keySet().toArray();
      for (int i = 0; i < keys.length; i++) {
        // Keys starting with wicket: are skipped, and all others are written to the tag with their
        // mapped value.
        if (!keys[i].toString().startsWith("wicket:")) {
          tag.put(keys[i].toString(), this.settingAttributes.get(keys[i]));
        }
      }
    }
    super.onComponentTag(tag);
  }

  @Override
  public final String getInputName() {
    // In v3 layout mode the submitted parameter is named by the ValueDocument's id; other value
    // types, or the flag off, keep Wicket's default input name.
    if (this.getModel().getObject() instanceof ValueDocument && DocumalConfig.getInstance()
        .getBoolean("v4.config.layout.v3")) {
      ValueDocument valueDocument = (ValueDocument) this.getModel().getObject();
      return valueDocument.getId();
    } else {
      return super.getInputName();
    }
  }
}
