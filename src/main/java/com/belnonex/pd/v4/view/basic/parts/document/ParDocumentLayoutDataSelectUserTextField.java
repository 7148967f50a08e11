/*
 * A panel whose text field edits a document value, with a link that opens a modal selection window
 * for filling it in. The panel, its text field and the modal window all share one ValueDocument.
 * When the window closes with return code 0, onSelected writes the first output into this field
 * and each further output into the input component registered under that output's setting column
 * in inputComponentMap. At render time, onComponentTag checks that the tag is a text input, merges
 * the configured attributes into it, and hands the whole attribute set to the text field.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.ValueDocument;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxDataSelectLink;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.internal.sel.dataselectuser.SelectDataSelectUserInOut;
import com.belnonex.pd.v4.view.internal.sel.dataselectuser.SelectDataSelectUserModalWindow;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.util.HashMap;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * 文書の選択モーダルウインドウを表示できるTextField
 *
 */
public class ParDocumentLayoutDataSelectUserTextField extends ExtPanel<ValueDocument> implements CmpILabelTarget {

	private static final long serialVersionUID = 1L;

	private static final String COMPONENT_ID_TEXTFIELD = "textField";
	private static final String COMPONENT_ID_LINK = "dataSelectLink";
	private static final String COMPONENT_ID_MODALWINDOW = "modalWindow";

	/**
	 * Bound to the same ValueDocument object as the panel, so a setString on the panel's model
	 * object changes what this field shows.
	 */
	private CmpFeedbackTextField textField;
	
	/** 設定属性 */
	private HashMap<String, String> settingAttributes = null;
	
	/** IDと入力コンポーネントMap */
	private HashMap<String, ParAbstractDocumentLayoutColumnInput> inputComponentMap = new HashMap<String, ParAbstractDocumentLayoutColumnInput>();
	
	public ParDocumentLayoutDataSelectUserTextField(String id,
			IModel<ValueDocument> model, HashMap<String, ParAbstractDocumentLayoutColumnInput> argInputComponentMap) {
		super(id, model);
		inputComponentMap = argInputComponentMap;
		// The panel's own tag is not written out, so its attributes reach the page only through
		// what onComponentTag forwards to the text field.
		setRenderBodyOnly(true);

		// The cast to IValue needs the ValueDocument to implement it; the Model wraps the same
		// instance rather than a copy made here.
		textField = new CmpFeedbackTextField(COMPONENT_ID_TEXTFIELD, new Model((IValue) getModelObject()));
		add(textField);

		// The window's model is created from the document type's data-select setting. On close,
		// only return code 0 leads to onSelected, and any other code goes to onCancel.
		final SelectDataSelectUserModalWindow modalWindow = new SelectDataSelectUserModalWindow(COMPONENT_ID_MODALWINDOW, new Model(SelectDataSelectUserInOut.create(getModelObject().getValueDocumentType().getDataSelect()))){
			private static final long serialVersionUID = 1L;
			@Override
			public void closedModalWindow(AjaxRequestTarget target) {
				SelectDataSelectUserInOut inOut = getModelObject();
				if(inOut.isReturnCode(0)){
					onSelected(inOut.getOutput(), target);
				}else{
					onCancel(target);
				}
			}
		};
		add(modalWindow);

		// The link opens the modal within the same Ajax request. Both link and window are hidden
		// below when the document type has no data-select setting.
		add(new CmpAjaxDataSelectLink(COMPONENT_ID_LINK){
			private static final long serialVersionUID = 1L;
			@Override
			protected void onClick(AjaxRequestTarget target) {
				modalWindow.show(target);
			}
		});

		//設定が存在しない場合は表示しない
		if(getModelObject().getValueDocumentType().getDataSelect() == null){
			get(COMPONENT_ID_MODALWINDOW).setVisible(false);
			get(COMPONENT_ID_LINK).setVisible(false);
		}
	}
	
	/**
	 * Attributesを設定します。
	 * @param argSettingAttributes
	 */
	public final void setSettingAttributes(HashMap<String, String> argSettingAttributes){
		// Only the reference is stored and it is read on each render, so changes made to the map
		// later show up on the next render.
		settingAttributes = argSettingAttributes;
	}
	
	/*
	 * コンポーネントのラベルはこのコンポーネントを設定します。
	 */
	@Override
	public final Component getLabelTargetComponent(){
		// Labels for this panel point at the inner text field's target component.
		return textField.getLabelTargetComponent();
	}

	/**
	 * Steps run in this order: validate the tag, merge the configured attributes, copy the result
	 * to the text field, and only then call super.
	 */
	@Override
	protected final void onComponentTag(ComponentTag tag) {
		// input以外は許可しない
		checkComponentTag(tag, "input");

		// input type="text"以外は許可しない
		if (tag.getAttributes().containsKey("type")) {
			// The type check applies only when a type attribute is present, so an input with no
			// type passes.
			checkComponentTagAttribute(tag, "type", "text");
		}
		
		// A null map skips the merge. Keys starting with "wicket:" are skipped and the rest
		// overwrite same-named tag attributes; for example {class=x, wicket:id=y} adds only
		// class="x".
		if(settingAttributes != null){
			Object[] keys = settingAttributes.keySet().toArray();
			for(int i=0; i < keys.length;i++){
				if(!(keys[i].toString()).startsWith("wicket:")){
					tag.put(keys[i].toString(), settingAttributes.get(keys[i]));
				}
			}
		}

		// テキストフィールドに設定attributeを設定する
		Object[] keys = tag.getAttributes().keySet().toArray();
		HashMap<String, String> map = new HashMap<String, String>(keys.length);
		for(int i=0; i < keys.length; i++){
			// Every attribute now on the tag, whether merged or from the markup, is copied as a
			// string.
			map.put(keys[i].toString(), tag.getString(keys[i].toString()).toString());
		}

		textField.setSettingAttributes(map);
		super.onComponentTag(tag);
	}

    /**
     * Index 0 goes to this field and later entries go to inputComponentMap by setting column;
     * unmatched columns are skipped and an empty list changes nothing. For example, outputs A,
     * B(col X), C(col Y) with only X mapped set this field to A and X to B, and drop C.
     */
    protected final void onSelected(List<SelectDataSelectUserInOut.Output> outList, AjaxRequestTarget target){
    	for(int i=0; i < outList.size(); i++){
    		SelectDataSelectUserInOut.Output out = outList.get(i);
    		String settingVal = out.getValue();
    		if(i == 0){
    			//先頭の値はこのフィールドに設定する
    			getModelObject().setString(settingVal);
    			// Adding the component to the target makes the new value appear in the Ajax
    			// response.
    			target.addComponent(getLabelTargetComponent());
    		}else{
    			String settingCol = out.getSetting().getSettingCol();
    			ParAbstractDocumentLayoutColumnInput settingComponent = inputComponentMap.get(settingCol);
    			if(settingComponent != null){
    				settingComponent.getModelObject().setString(settingVal);
    				// modelChanged is called before the component is added to the target, so the
    				// component notices the value was changed outside it.
    				settingComponent.getLabelTargetComponent().modelChanged();
    				target.addComponent(settingComponent.getLabelTargetComponent());
    			}
    		}
    	}
    	
    }
	/**
	 * Does nothing on cancel; subclasses can override it to react.
	 */
	protected void onCancel(AjaxRequestTarget target) {
		return;
	}

	@Override
	protected final void onModelChanged() {
		// Passes the change on to the text field's component so it notices the shared value
		// changed.
		getLabelTargetComponent().modelChanged();
		super.onModelChanged();
	}
}
