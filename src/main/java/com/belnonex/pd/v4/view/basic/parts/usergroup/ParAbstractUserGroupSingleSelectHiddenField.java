/*
 * Extends the hidden field with a button that opens a user or group selection dialog, storing one
 * chosen code in the hidden value and its name in the label. The subclass supplies the dialog's
 * selection mode and approves each result through checkSelectOutput, and only approved results are
 * written. After any dialog close or clear action, the label components are added to the Ajax
 * target so the shown state refreshes.
 */
package com.belnonex.pd.v4.view.basic.parts.usergroup;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxUserGroupSelectLinkButton;
import com.belnonex.pd.v4.view.basic.component.hidden.CmpFeedbackHiddenField;
import com.belnonex.pd.v4.view.internal.sel.usergroup.EnumSelectUserGroupSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;

import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * 社員選択をする。<br>
 * ハンドを保持するためのhidden要素を持ったフィールド。<br>
 * 実際に更新される可能性があるのは、hiddenの値のみとなる。<br>
 * ラベルは状態を表記するのみとする。<br>
 */
public abstract class ParAbstractUserGroupSingleSelectHiddenField extends CmpFeedbackHiddenField {

	private static final long serialVersionUID = 1L;

	private static final String COMPONENT_ID_BUTTON = "button";

	/**
	 * @param model (非null)
	 */
	public ParAbstractUserGroupSingleSelectHiddenField(String id, IModel<IValue> model) {
		super(id, model);
		// Both constructors call init after super, so the button is added to a field whose models
		// are already set.
		init();
	}

	/**
	 * @param labelModel (非null)
	 * @param hiddenModel (非null)
	 */
	public ParAbstractUserGroupSingleSelectHiddenField(String id, IModel<IValue> labelModel, IModel<IValue> hiddenModel) {
		super(id, labelModel, hiddenModel);
		init();
	}

	private void init() {
		add(new CmpAbstractAjaxUserGroupSelectLinkButton(COMPONENT_ID_BUTTON) {

			private static final long serialVersionUID = 1L;

			@Override
			protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode() {
				return ParAbstractUserGroupSingleSelectHiddenField.this.getModifyUserGroupSelectionMode();
			}

			@Override
			protected String getItemId() {
				// Uses the id of the hidden IValue held as the model object to identify the item.
				return ParAbstractUserGroupSingleSelectHiddenField.this.getModelObject().getId();
			}

			@Override
			protected boolean isVisibleSelectionCancelButton() {
				// The clear button shows only when the hidden value's type is not marked by
				// isTypeNotNull and s2n of its string is non-null.
				IValue v = ParAbstractUserGroupSingleSelectHiddenField.this.getHiddenValue();
				if (!(v.getType().isTypeNotNull())) {
					if (UtilString.s2n(v.getString()) != null) {
						return true;
					}
				}
				return false;
			}

			@Override
			protected void closedModalWindowOk(AjaxRequestTarget target, SelectUserGroupInOut inOut) {
				List<SelectUserGroupInOut.Output> l = (List) inOut.getOutput();
				// Exactly one output is required; a null list or any other count throws
				// IllegalArgumentException, and nothing is repainted.
				if (l != null && l.size() == 1) {
					SelectUserGroupInOut.Output o = l.get(0);
					if (ParAbstractUserGroupSingleSelectHiddenField.this.checkSelectOutput(target, o)) {
						//選択結果が正しい場合
						ParAbstractUserGroupSingleSelectHiddenField.this.getModelObject().setString(o.getCode());
						// The IValue is changed in place, so modelChanged is called to record the
						// change with Wicket.
						ParAbstractUserGroupSingleSelectHiddenField.this.modelChanged();

						ParAbstractUserGroupSingleSelectHiddenField.this.getLabelValue().setString(o.getName());
					}

					//ラベルの更新処理
					target.addComponent(ParAbstractUserGroupSingleSelectHiddenField.this.getLabelComponent());
					// The labels are repainted even when checkSelectOutput rejects the result.
					target.addComponent(ParAbstractUserGroupSingleSelectHiddenField.this.getLabelTargetComponent());

				} else {
					throw new IllegalArgumentException();
				}
			}

			@Override
			protected void closedModalWindowCancel(AjaxRequestTarget target, SelectUserGroupInOut inOut) {
				//ラベルの更新処理
				target.addComponent(ParAbstractUserGroupSingleSelectHiddenField.this.getLabelComponent());
				target.addComponent(ParAbstractUserGroupSingleSelectHiddenField.this.getLabelTargetComponent());
			}

			@Override
			protected void onSelectionCancelButtonClick(AjaxRequestTarget target) {

				// Clearing writes empty strings into the existing hidden and label values instead
				// of replacing the IValue objects.
				ParAbstractUserGroupSingleSelectHiddenField.this.getModelObject().setString("");
				ParAbstractUserGroupSingleSelectHiddenField.this.modelChanged();

				ParAbstractUserGroupSingleSelectHiddenField.this.getLabelValue().setString("");
				//ラベルの更新処理
				target.addComponent(ParAbstractUserGroupSingleSelectHiddenField.this.getLabelComponent());
				target.addComponent(ParAbstractUserGroupSingleSelectHiddenField.this.getLabelTargetComponent());
			}
		});
	}

	/**
	 * 選択モードを返す(サーバーで実行)。
	 */
	abstract protected EnumSelectUserGroupSelectionMode getModifyUserGroupSelectionMode();

	/**
	 * 選択した結果が問題ないかをチェックする(サーバーで実行)。
	 * 
	 * @return trueの場合は値選択処理を実行する。
	 */
	abstract protected boolean checkSelectOutput(AjaxRequestTarget target, SelectUserGroupInOut.Output output);
	
}
