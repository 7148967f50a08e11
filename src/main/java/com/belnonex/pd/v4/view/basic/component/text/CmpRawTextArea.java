/*
 * Text area panel with a remaining-character counter. The constructor reads a maximum length from
 * the model object's type and adds a counter label and a caption label. Both show only for a
 * ValueDocument with a positive limit, and then the text area's keyup and focus events run a
 * client script with that limit. When rendered, the tag must be a textarea; the feedback
 * attributes are merged in and the resulting attribute set is forwarded to the inner CmpTextArea.
 */
package com.belnonex.pd.v4.view.basic.component.text;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.controller.basic.value.ValueString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueString;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.HashMap;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.behavior.IBehavior;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * テキストエリアのコンポーネント
 *
 */
public class CmpRawTextArea extends ExtPanel<IValue> implements CmpILabelTarget{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** 想定テキストボックスID */
	private static final String PANEL_ID_TEXTAREA = "textArea";
	/** 残り文字数表示ラベルID */
	private static final String PANEL_ID_INPUTLENGTH = "inputlength" ;

    /** フィードバック用DOM属性 */
    private HashMap<String, String> settingAttributes = null;

    /**
     * コンストラクタ
     * @param id ワイカットID
     * @param model モデル
     * @wbp.parser.constructor
     */
    public CmpRawTextArea(String id, IModel<IValue> model) {

    	super(id, model);

        // ラップしない
        this.setRenderBodyOnly(true);

        // Stays 0 when the model object is none of the three types checked below, which keeps the
        // counter hidden.
        long maxLength = 0;

        // Each supported value type keeps its length in its own type information, so each branch
        // reads it by a different path.
        if(model.getObject() instanceof ValueDocument){
             ValueDocument val = (ValueDocument)model.getObject();
             maxLength = val.getDocValueDocumentV4().getTypeInfo().getLength();
        } else if(model.getObject() instanceof ValueString){
    		ValueString val = (ValueString)model.getObject();
    		maxLength = val.getType().getLength();
        } else if(model.getObject() instanceof ValLocalValueString){
               ValLocalValueString val = (ValLocalValueString)model.getObject();
               maxLength = val.getType().getLength();
        }

        // The label text starts as the full limit, for example "200" for a limit of 200.
        ExtLabel label = new ExtLabel(PANEL_ID_INPUTLENGTH, String.valueOf(maxLength));
        label.setVisible(false);
        // The markup id is written out so the client script can find this label by id.
        this.add(label.setOutputMarkupId(true));

        // 文字数カウントはドキュメント値で最大長がある場合のみ表示する
        if(maxLength > 0  && model.getObject() instanceof ValueDocument){
        	label.setVisible(true);
        }

        // The caption text comes from the resource key "inputlength.label" resolved against this
        // component, and its visibility follows the counter.
        ExtLabel label2 = new ExtLabel("lengthlabel"
        		, UtilStringResource.createString("inputlength.label", this).getString());
        label2.setVisible(label.isVisible());
        this.add(label2.setOutputMarkupId(true));

        CmpTextArea cmp = new CmpTextArea(PANEL_ID_TEXTAREA,model);

        if(label.isVisible()){
        	// Keyup and focus run the same script with the label's markup id, the current text and
        	// the limit, for example showRestLength('<label id>', value,200); the true flag adds
        	// the attribute even when the markup lacks it.
        	cmp.add(new AttributeModifier("onkeyup", true, new Model("showRestLength('" + label.getMarkupId() + "', value," + maxLength + ");")));
        	cmp.add(new AttributeModifier("onfocus", true, new Model("showRestLength('" + label.getMarkupId() + "', value," + maxLength + ");")));
        }

        // フィールド追加
        this.add(cmp.setOutputMarkupId(true));

    }

    /**
     * テキストボックスコンポーネント取得
     * @return {@link CmpTextArea}
     */
    public final CmpTextArea getTextArea() {

    	// テキストボックスを返す
    	return (CmpTextArea) (Object) this.get(PANEL_ID_TEXTAREA);
    }

    /**
     * フィードバック用属性を設定 ※ロケールによる画面切り替え時に設定する。
     * @param argSettingAttributes 属性情報
     */
    public final void setSettingAttributes(HashMap<String, String> argSettingAttributes){
    	this.settingAttributes = argSettingAttributes;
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

		// A form label points at the inner text area rather than at this panel.
		return this.get(PANEL_ID_TEXTAREA);

	}

	/**
     * {@link Component#onComponentTag(ComponentTag)} の実装.<br>
     * DOM操作を実装する場合は、継承して操作を実装する。
     */
    protected final void onComponentTag(ComponentTag tag) {

        // textarea以外のタグ名はエラー
        checkComponentTag(tag, "textarea");

        // フィードバック用属性を設定する。
        if(this.settingAttributes != null){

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



        // The inner text area receives the attributes before it renders its own tag.
        getTextArea().setSettingAttributes(map);

        super.onComponentTag(tag);
    }
}
