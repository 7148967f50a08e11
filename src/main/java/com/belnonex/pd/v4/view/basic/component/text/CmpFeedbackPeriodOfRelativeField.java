/*
 * Edits one IValue whose string holds a number and a unit joined by a comma, such as "7,M",
 * through a number text box and a unit dropdown. The constructor splits the model's current string
 * into two local values that back the children, and convertValue joins them back into the same
 * model object. Rendering copies the feedback attributes onto this panel's tag and passes the
 * tag's full attribute set to the number text field, which is also the label target.
 */
package com.belnonex.pd.v4.view.basic.component.text;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.choice.CmpFeedbackDropDownChoice;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.validator.CmpIValueValidatable;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueInteger;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.basic.value.convert.ValValueConverter;
import com.belnonex.pd.v4.view.markup.html.form.ExtFormComponentPanel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFriendlyFeedbackPanel;

import java.util.HashMap;

import org.apache.wicket.Component;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.convert.IConverter;

/**
 * 相対日付指定入力欄のコンポーネント
 *
 */
public class CmpFeedbackPeriodOfRelativeField extends ExtFormComponentPanel<IValue>
	implements CmpIValueValidatable, CmpILabelTarget {

	/** serialVersionUID*/
	private static final long serialVersionUID = 1L;

	/** 想定フィードバックパネルID */
	private static final String PANEL_ID_FEEDBACK_PANEL = "feedbackPanel";

	/** 想定数値入力テキストボックスID */
	private static final String PANEL_ID_NUMBER_TEXT_FIELD = "numberTextField";

	/** 想定単位選択ドロップダウンID */
	private static final String PANEL_ID_UNIT_DROPDOWN_CHOICE = "unitDropDownChoice";

	/** 文字列分割区切り文字 */
	private static final String DELIMITER = ",";

	/** 入力欄初期値 */
	private static final String NUMBER_DEFAULT = "";

	/** ドロップダウン初期値 */
	private static final String UNIT_DEFAULT = "D";

	/** フィード用変換IValue */
	private ValLocalValueInteger valueNumber = null;

	/** フィード用変換IValue */
	private ValLocalValueString valueUnit = null;

    /** フィードバック用DOM属性 */
    private HashMap<String, String> settingAttributes = null;

    /**
     * コンストラクタ
     * @param id ワイカットID
     * @param model モデル
     * @wbp.parser.constructor
     */
    public CmpFeedbackPeriodOfRelativeField(String id, IModel<IValue> model) {

    	super(id, model);

        // フィードバックパネルの追加
        this.add(new ExtFriendlyFeedbackPanel(PANEL_ID_FEEDBACK_PANEL));

        // ラップしない
        this.setRenderBodyOnly(true);

       	// フィード用変換
    	valueNumber = createNumberValue(model.getObject());
    	// フィールド追加
    	this.add(new CmpRawTextField<IValue>(PANEL_ID_NUMBER_TEXT_FIELD, new Model<IValue>(valueNumber)) {
    		private static final long serialVersionUID = 1L;
    		/** 入力ボックスタイプを強制で文字列設定する */
            protected final String getInputType() {
                // Reports the input type as text although the field's model is an integer local
                // value.
                return "text";
            }
        }.setOutputMarkupId(true));

    	// フィード用変換
    	valueUnit = createUnitValue(model.getObject());
    	// フィールド追加
    	this.add(new CmpFeedbackDropDownChoice(PANEL_ID_UNIT_DROPDOWN_CHOICE, new Model(valueUnit)));

    	// TODO: フィードバック追加。相対指定日付用のメッセージを検討する。

    }


    /**
     * 入力値を分割
     * @param val: 入力値
     * @return 0：数値の入力部分,1:単位の入力項目
     */

    private static String[] splitValue(IValue val) {

    	// val must not be null, since getString is called on it at once; a null string keeps both
    	// defaults.
    	String str = val.getString();

    	// Only the parts present overwrite the defaults: "7,M" gives ["7","M"], "7" gives
    	// ["7","D"] and null gives ["","D"]. A third part, as in "7,M,x", is dropped, and
    	// String.split removes trailing empty parts, so "7," keeps unit "D".
    	String[] strSplit = {NUMBER_DEFAULT, UNIT_DEFAULT};
    	String[] ss = null;

    	if (str != null) {
    		ss = str.split(DELIMITER);
    		if (strSplit != null) {
    			if (0 < ss.length){
    				strSplit[0] = ss[0];
    			}
    			if (1 < ss.length){
    				strSplit[1] = ss[1];
    			}
    		}
    	}
		// A fresh array is returned on each call, so both create methods split the same input on
		// their own.
		return strSplit;
    }

    /**
     * 数値の入力値／単位の選択値を結合
     * @param valNumb: 数値の入力値
     * @param valUnit: 単位の選択値
     * @return String
     */
    private static String bindValue(ValLocalValueInteger valNumb, ValLocalValueString valUnit) {

    	StringBuffer sb = new StringBuffer();

    	// 未入力時は単位を付加しない
    	if ( valNumb.getString() != null ) {
    		sb.append(valNumb.getString());
    		// A delimiter follows the number even when no unit is chosen: number "7" with a null
    		// unit gives "7,", which splitValue reads back as ["7","D"].
    		sb.append(DELIMITER);
    		if ( valUnit.getString() != null ) {
       			sb.append(valUnit.getString());
    		}
    	}
    	// TODO: 単位の値の検証が必要

    	return sb.toString();
    }

    /**
     * 入力値を数値に設定する
     * @param  val: 元データ
     * @return ValueInteger
     */
    public static final ValLocalValueInteger createNumberValue(IValue val) {

          	// 元データ数値を数値入力テキストボックスに設定する
    	String[] strSplit = splitValue(val);

    	// Each call builds a new local value; valueNumber keeps the one made in the constructor.
    	ValLocalValueInteger valNumb = ValLocalValueCreator.createValueInteger("LOCAL_PERIODOFRELATIVE_NUMB_INTEGER");
    	valNumb.setString(strSplit[0]);
    	return valNumb;

    	// TODO: 元データ数値が候補で存在し得ない場合
    }

    /**
     * 入力値を単位に設定する
     * @param  val: 元データ
     * @return ValueString
     */
    public static final ValLocalValueString createUnitValue(IValue val) {

    	// 元データ数値を単位選択ドロップダウンのデフォルト値に設定する
    	String[] strSplit = splitValue(val);

    	// The unit dropdown shows the stored unit, or "D" when the stored string has none.
    	ValLocalValueString valUnit = ValLocalValueCreator.createValueString("LOCAL_PERIODOFRELATIVE_UNIT_STRING");
    	valUnit.setString(strSplit[1]);
    	return valUnit;

    	// TODO: 元データ数値が候補で存在し得ない場合

    }


    /**
     * テキストフィールドコンポーネント取得
     * @return {@link CmpRawTextField}
     */
    protected final CmpRawTextField<IValue> getTextField() {

    	// テキストフィールドを返す
    	return (CmpRawTextField) this.get(PANEL_ID_NUMBER_TEXT_FIELD);
    }

    /**
     * {@link org.apache.wicket.markup.html.form.FormComponentLabel}ターゲットコンポーネント取得
     *
     * @return ターゲットコンポーネント
     *
     * @see org.apache.wicket.markup.html.form.FormComponentLabel
     * @see org.apache.wicket.model.IComponentAssignedModel
     */
	public final Component getLabelTargetComponent() {

		// A form label points at the number text field rather than at this panel.
		return this.get(PANEL_ID_NUMBER_TEXT_FIELD);

	}

    /**
     * フィードバック用属性を設定 ※ロケールによる画面切り替え時に設定する。
     * @param argSettingAttributes 属性情報
     */
    public final void setSettingAttributes(HashMap<String, String> argSettingAttributes){
    	// The map is kept as passed and is only read during the next onComponentTag.
    	this.settingAttributes = argSettingAttributes;
    }

    /**
     * {@link Component#onComponentTag(ComponentTag)} の実装.<br>
     * DOM操作を実装する場合は、継承して操作を実装する。<br>
     * タグが input:text 以外の場合はエラーとなる。
     */
    protected final void onComponentTag(ComponentTag tag) {

        // input以外のタグ名はエラー
        checkComponentTag(tag, "input");

        // A tag without a type attribute passes; only a type that is present must be text.
        if (tag.getAttributes().containsKey("type")) {
            // 「type」属性がある場合、属性値が「text」以外の場合はエラー
            checkComponentTagAttribute(tag, "type", "text");
        }

        // フィードバック用属性を設定する。
        if (this.settingAttributes != null) {
        	Object[] keys = settingAttributes.keySet().toArray();
        	for(int i = 0; i < keys.length; i++){
        		// Keys beginning with "wicket:" are skipped, so they are never written as tag
        		// attributes.
        		if(!keys[i].toString().startsWith("wicket:")) {
        			tag.put(keys[i].toString(), settingAttributes.get(keys[i]));
        		}
        	}
        }

        // 構成用マップを定義する。
        Object[] keys = tag.getAttributes().keySet().toArray();
        // Collected after the merge above, so the map holds the markup's attributes plus the
        // copied ones.
        HashMap<String, String> map = new HashMap<String, String>(keys.length);
        for(int i = 0; i < keys.length; i++){
        	map.put(keys[i].toString(), tag.getString(keys[i].toString()).toString());
        }
        getTextField().setSettingAttributes(map);

        // Called last so the superclass sees the tag with the merged attributes.
        super.onComponentTag(tag);
    }

    /**
     * リクエストからの入力値を変換.<br>
     *
     * @param values 入力値
     *
     * @return converted value
     * @see ExtFormComponentPanel#convertValue(String[])
     * @see ExtFormComponentPanel#convertInput()
     */
    @Override
    protected final IValue convertValue(String[] values) {

        @SuppressWarnings("unchecked")
		IValue val = getModelObject();
        // The posted values are not read; the string comes from the two local values behind the
        // child components and is written into the existing model object, which is returned.
        val.setString(bindValue(valueNumber, valueUnit));

        return val;

    }

    /**
     * @see com.belnonex.pd.v4.view.basic.component.validator.CmpIValueValidatable#getValidateValue()
     */
    public final IValue getValidateValue() {
    	// Validation reads the same model object that convertValue writes into.
    	return getModelObject();
    }

	/**
	 * コンバータを取得します。<br>
	 */
    @Override
	public final IConverter getConverter(Class<?> type) {

		// A new ValValueConverter is returned on every call, whatever the requested type.
		return new ValValueConverter();
	}

}
