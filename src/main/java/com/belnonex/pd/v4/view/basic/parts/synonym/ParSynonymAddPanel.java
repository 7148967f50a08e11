/*
 * Offers a text field and an Ajax submit button for adding a synonym. The field is bound to
 * localModel, and a click on the button forwards to the protected onSubmit, which does nothing
 * here, so the add action comes from an override. That override can read the typed text through
 * getLocalModelValue.
 */
package com.belnonex.pd.v4.view.basic.parts.synonym;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxNewSubmitButton;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.basic.value.ValLocalValueCreator;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 *  類義語追加パネルです。
 *
 *
 */
public class ParSynonymAddPanel extends ExtPanel<Void> {

	/**
	 * UIDです。
	 */
	private static final long serialVersionUID = 1L;

	/** 追加ボタン */
	private static final String ID_BUTTON_ADD = "addButton";

	/** 類義語追加テキスト用モデル */
	private IModel<IValue> localModel;

	/**
	 * コンストラクタです。
	 *
	 * @param id 識別子
	 */
	public ParSynonymAddPanel(final String id) {
		super(id);
		init();
	}

	/**
	 * 初期化です。
	 */
	private void init(){
		// The model has to exist before the text field is built, because the field binds to it;
		// the value is created under the key LOCAL_ADD_SYNONYM_STRING.
		localModel = new Model<IValue>(ValLocalValueCreator.createValueString("LOCAL_ADD_SYNONYM_STRING"));
		// 類義語追加テキスト追加
		add(new CmpFeedbackTextField("addSynonymText", localModel, false));
		// 追加ボタン
		add(new CmpAjaxNewSubmitButton(ID_BUTTON_ADD) {
			/**
			 * UID
			 */
			private static final long serialVersionUID = 1L;

			@Override
			protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
				// Forwards to the panel's onSubmit, so an override of that method controls what
				// happens after the button is pressed.
				ParSynonymAddPanel.this.onSubmit(target, form);
			}
		});
	}

	/**
	 * 類義語追加テキストの値を取得します。
	 * @return 類義語追加テキストの値
	 */
	public final String getLocalModelValue(){
		// Depends on init having set localModel, which the constructor always does; it returns
		// whatever string the bound value currently holds.
		return localModel.getObject().getString();
	}


	/**
	 * 追加ボタンのonSubmitメソッドです。
	 *
	 * @param target Ajaxリクエストターゲット
	 * @param form 追加ボタンを囲むフォーム
	 */
	protected void onSubmit(final AjaxRequestTarget target, final Form<?> form) {
	}

}
