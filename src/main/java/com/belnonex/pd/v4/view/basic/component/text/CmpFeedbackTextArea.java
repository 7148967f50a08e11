/*
 * Wraps a CmpRawTextArea together with a feedback panel and hands it the caller's model directly,
 * so edits go straight into the caller's value. When rendered, this panel's tag must be a
 * textarea. The feedback attributes are copied onto it, and the resulting attribute set is handed
 * to the inner CmpRawTextArea, which applies it to its own tag in the same way. The label target
 * is taken from the inner component.
 */
package com.belnonex.pd.v4.view.basic.component.text;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFriendlyFeedbackPanel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.HashMap;

import org.apache.wicket.Component;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;

/**
 * フィードバックテキストエリアのコンポーネント
 *
 */
public class CmpFeedbackTextArea extends ExtPanel<IValue> implements CmpILabelTarget{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** 想定フィードバックパネルID */
	private static final String PANEL_ID_FEEDBACK_PANEL = "feedbackPanel";

	/** 想定テキストボックスID */
	private static final String PANEL_ID_TEXTAREA = "textArea";

    /** フィードバック用DOM属性 */
    private HashMap<String, String> settingAttributes = null;

    /**
     * コンストラクタ
     * @param id ワイカットID
     * @param model モデル
     */
    public CmpFeedbackTextArea(String id, IModel<IValue> model) {

    	super(id, model);

        // フィードバックパネルの追加
        this.add(new ExtFriendlyFeedbackPanel(PANEL_ID_FEEDBACK_PANEL));

        // ラップしない
        this.setRenderBodyOnly(true);

        // No local copy of the value is made; the inner panel reads and writes the same model.
        CmpRawTextArea cmp = new CmpRawTextArea(PANEL_ID_TEXTAREA, model);

        // フィールド追加
        this.add(cmp.setOutputMarkupId(true));

    }

    /**
     * テキストボックスコンポーネント取得
     * @return {@link CmpRawTextArea}
     */
    public final CmpRawTextArea getTextArea() {

    	// テキストボックスを返す
    	return (CmpRawTextArea) this.get(PANEL_ID_TEXTAREA);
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
     * {@link org.apache.wicket.markup.html.form.FormComponentLabel}ターゲットコンポーネント取得
     *
     * @return ターゲットコンポーネント
     *
     * @see org.apache.wicket.markup.html.form.FormComponentLabel
     * @see org.apache.wicket.model.IComponentAssignedModel
     */
	public final Component getLabelTargetComponent() {

		// Delegates to the inner panel, which in turn returns its own text area.
		return this.getTextArea().getLabelTargetComponent();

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



        // The inner panel must receive the map before rendering itself, because it reads the map
        // in its own onComponentTag.
        getTextArea().setSettingAttributes(map);

        super.onComponentTag(tag);
    }
}
