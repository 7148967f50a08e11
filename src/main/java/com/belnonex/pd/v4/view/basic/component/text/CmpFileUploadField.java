/*
 * File upload field that, when rendered, requires an input tag whose type, if given, is file. It
 * sets an error class while the field is invalid and then copies the feedback attributes onto the
 * tag before the superclass renders it.
 */
package com.belnonex.pd.v4.view.basic.component.text;

import com.belnonex.pd.v4.view.markup.html.form.ExtFileUploadField;

import java.util.HashMap;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.form.upload.FileUpload;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * ファイルアップロードフィールドのコンポーネント
 *
 */
public class CmpFileUploadField extends ExtFileUploadField{

	private static final long serialVersionUID = 1L;

    /** フィードバック用DOM属性 */
    private HashMap<String, String> settingAttributes = null;

    public CmpFileUploadField(String id) {
    	// Without a model argument an empty Model is used.
    	super(id, new Model<FileUpload>());
    }
    public CmpFileUploadField(String id, IModel<FileUpload> model) {
    	super(id, model);
    }

	/**
     * フィードバック用属性を設定 ※ロケールによる画面切り替え時に設定する。
     * @param argSettingAttributes 属性情報
     */
    public final void setSettingAttributes(HashMap<String, String> argSettingAttributes){
    	this.settingAttributes = argSettingAttributes;
    }

    /**
     * タグ処理の内容を変更します。<br>
     * タグが input:file 以外の場合はエラーとなる。
     */
    @Override
    protected final void onComponentTag(ComponentTag tag) {
    	checkComponentTag(tag, "input");

        if (tag.getAttributes().containsKey("type")) {
            checkComponentTagAttribute(tag, "type", "file");
        }

    	// 入力エラー時はエラー用のクラスを設定する。
    	if(!this.isValid()){
    		// Replaces any class attribute from the markup rather than adding to it.
    		tag.put("class", "input_err");
    	}

    	// フィードバック用属性を設定する。
        if (this.settingAttributes != null) {
        	Object[] keys = settingAttributes.keySet().toArray();
        	for(int i = 0; i < keys.length; i++){
        		// Applied after the error class, so a "class" entry in the map overrides
        		// "input_err"; keys beginning with "wicket:" are skipped.
        		if(!keys[i].toString().startsWith("wicket:")) {
        			tag.put(keys[i].toString(), settingAttributes.get(keys[i]));
        		}
        	}
        }

    	super.onComponentTag(tag);
    }
}
