/*
 * A hidden feedback field that holds a selected flow master code, with a matching label, and
 * carries an Ajax select button. When the dialog closes with OK and exactly one row, the subclass
 * hook checkSelectOutput decides whether to store the row's code in the hidden model and its name
 * in the label. The clear button blanks both, gated by checkCancelSelectOutput. Whatever the
 * outcome, the label and label-target components are re-rendered, except when the row count is
 * wrong.
 */
package com.belnonex.pd.v4.view.basic.parts.flow;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.component.function.CmpAbstractAjaxFlowMasterSelectButton;
import com.belnonex.pd.v4.view.basic.component.hidden.CmpFeedbackHiddenField;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.SelectFlowMasterInOut;

import java.util.List;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;

/**
 * フロー管理台帳選択隠しフィールド.
 *
 */
public abstract class ParAbstractFlowMasterSelectHiddenField extends CmpFeedbackHiddenField {

	/**
	 * シリアルバージョンUID.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンポーネントID(選択ボタン）.
	 */
	private static final String COMPONENT_ID_BUTTON = "button";

	/**
	 * コンストラクタ.
	 *
	 * @param id         ID
	 * @param model      モデル
	 */
	public ParAbstractFlowMasterSelectHiddenField(final String id, final IModel<IValue> model) {
		super(id, model);
		// Both constructors end in init, so the button child "button" exists whichever model
		// arrangement is used.
		init();
	}

	/**
	 * コンストラクタ.
	 *
	 * @param id                  ID
	 * @param labelModel          ラベルモデル
	 * @param hiddenModel         隠しフィールドモデル
	 */
	public ParAbstractFlowMasterSelectHiddenField(final String id, final IModel<IValue> labelModel,
													final IModel<IValue> hiddenModel) {
		super(id, labelModel, hiddenModel);
		init();
	}

	/**
	 * 初期化処理.
	 */
	private void init() {
		this.add(
				new CmpAbstractAjaxFlowMasterSelectButton(COMPONENT_ID_BUTTON) {

					/**
					 * シリアルバージョンUID.
					 */
					private static final long serialVersionUID = 1L;

					@Override
					protected String getItemId() {
						// The button receives the id of the field's model value as its item id.
						return ParAbstractFlowMasterSelectHiddenField.this.getModelObject().getId();
					}

					@Override
					protected boolean isVisibleSelectionCancelButton() {
						final IValue v = ParAbstractFlowMasterSelectHiddenField.this.getHiddenValue();
						// The clear button is offered only when the value's type is not marked
						// not-null and UtilString.s2n does not reduce the current string to null.
						return !v.getType().isTypeNotNull() && UtilString.s2n(v.getString()) != null;
					}

					@Override
					protected void closedModalWindowOk(final AjaxRequestTarget target, final SelectFlowMasterInOut inOut) {
						final List<SelectFlowMasterInOut.Output> l = inOut.getOutput();
						// Exactly one row is required; a null list, an empty one or several rows
						// throw IllegalArgumentException, so the dialog must run in single-select
						// mode.
						if (l != null && l.size() == 1) {
							final SelectFlowMasterInOut.Output o = l.get(0);
							if (ParAbstractFlowMasterSelectHiddenField.this.checkSelectOutput(target, o)) {
								// The hidden value receives the flow code and the label the
								// display name. modelChanged notifies Wicket between the two
								// writes.
								ParAbstractFlowMasterSelectHiddenField.this.getModelObject().setString(o.getFlwMcod());
								ParAbstractFlowMasterSelectHiddenField.this.modelChanged();
								ParAbstractFlowMasterSelectHiddenField.this.getLabelValue().setString(o.getComNamm());
							}
							// The labels are repainted even when the check rejected the row, so
							// the page shows the current, unchanged value.
							target.addComponent(ParAbstractFlowMasterSelectHiddenField.this.getLabelComponent());
							target.addComponent(ParAbstractFlowMasterSelectHiddenField.this.getLabelTargetComponent());
						} else {
							throw new IllegalArgumentException();
						}
					}

					@Override
					protected void closedModalWindowCancel(final AjaxRequestTarget target, final SelectFlowMasterInOut inOut) {
						// On cancel nothing is written; only the labels are repainted.
						target.addComponent(ParAbstractFlowMasterSelectHiddenField.this.getLabelComponent());
						target.addComponent(ParAbstractFlowMasterSelectHiddenField.this.getLabelTargetComponent());
					}

					@Override
					protected void onSelectionCancelButtonClick(final AjaxRequestTarget target) {

						// No dialog row is involved in a clear, so null is passed as the output.
						if (ParAbstractFlowMasterSelectHiddenField.this.checkCancelSelectOutput(target, null)) {
							// Clearing writes empty strings to both the hidden value and the
							// label.
							ParAbstractFlowMasterSelectHiddenField.this.getHiddenValue().setString("");
							ParAbstractFlowMasterSelectHiddenField.this.modelChanged();
							ParAbstractFlowMasterSelectHiddenField.this.getLabelValue().setString("");
						}
						target.addComponent(ParAbstractFlowMasterSelectHiddenField.this.getLabelComponent());
						target.addComponent(ParAbstractFlowMasterSelectHiddenField.this.getLabelTargetComponent());
					}
				}
				);
	}

	/**
	 * 選択状態のチェック.
	 *
	 * @param target AjaxRequestTarget
	 * @param o      選択した台帳
	 *
	 * @return 選択成功した場合はtrue、失敗した場合はfalse
	 */
	protected abstract boolean checkSelectOutput(AjaxRequestTarget target, SelectFlowMasterInOut.Output o);

	/**
	 * 選択キャンセルの状態のチェック.
	 *
	 * @param target AjaxRequestTarget
	 * @param o      選択した台帳
	 *
	 * @return 選択キャンセル成功した場合はtrue、失敗した場合はfalse
	 */
	protected boolean checkCancelSelectOutput(AjaxRequestTarget target, SelectFlowMasterInOut.Output o) {
		// By default every clear is allowed; override to veto it.
		return true;
	}

}
