/*
 * Feedback text field whose behavior comes from CmpAbstractFeedbackRawTextField; this class only
 * supplies checkComponentTag, which requires an input tag whose type, when present, is text.
 */
package com.belnonex.pd.v4.view.basic.component.text;

import com.belnonex.pd.v4.controller.basic.value.IValue;

import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.model.IModel;

/**
 * フィードバックテキストフィールドのコンポーネント
 *
 */
public class CmpFeedbackTextField extends CmpAbstractFeedbackRawTextField<IValue> {

	private static final long serialVersionUID = 1L;

	/**
	 * @see com.belnonex.pd.v4.view.basic.component.text.CmpAbstractFeedbackRawTextField#CmpAbstractFeedbackRawTextField(String, IModel, boolean)
	 */
	public CmpFeedbackTextField(String id, IModel<IValue> model, boolean isFeedbackPanelVisble){

		// Passes the feedback panel visibility flag through unchanged.
		super(id, model, isFeedbackPanelVisble);
	}

	/**
	 * @see com.belnonex.pd.v4.view.basic.component.text.CmpAbstractFeedbackRawTextField#CmpAbstractFeedbackRawTextField(String, IModel)
	 */
	public CmpFeedbackTextField(String id, IModel<IValue> model){

		super(id, model);
	}

	/**
	 * タグの内容チェック.<br>
	 */
	protected final void checkComponentTag(ComponentTag tag) {

		        // input以外のタグ名はエラー
	      checkComponentTag(tag, "input");

	      // A tag without a type attribute passes; only a type that is present must be text.
	      if (tag.getAttributes().containsKey("type")) {
	          // 「type」属性がある場合、属性値が「text」以外の場合はエラー
	    	  checkComponentTagAttribute(tag, "type", "text");
	      }
	}

}
