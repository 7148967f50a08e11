/*
 * Shows the action version name as a single text box bound to the first entry of the name's
 * multi-language value list. The two constructors do the same steps for either a flow action bean
 * or a base flow action detail bean: fill the value list if it is null, then bind the text box to
 * entry 0. getLabelTargetComponent passes a label's target through to the text field.
 */
package com.belnonex.pd.v4.view.basic.parts.flowmasterdetail;

import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.flow.flow.AbstractFlowAcbBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractBaseFlowAcbDetailBean;
import com.belnonex.pd.v4.utility.UtilMultiLang;
import com.belnonex.pd.v4.view.basic.component.label.CmpILabelTarget;
import com.belnonex.pd.v4.view.basic.component.text.CmpFeedbackTextField;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import org.apache.wicket.Component;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * フロー管理簿・マスタ共通 シングル言語アクションバージョン名
 *
 */
public class ParFlowMasterDetailSingleLangAcbNamm
		extends ExtPanel<Component>
		implements CmpILabelTarget {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a field so getLabelTargetComponent can pass the call on to it after construction.
	 */
	private CmpFeedbackTextField textField = null;

	/**
	 *
	 * @param id
	 * @param cmp
	 * @param argFlowAcbBean
	 */
	public ParFlowMasterDetailSingleLangAcbNamm(String id, IModel<Component> cmp,
			AbstractFlowAcbBean<?> argFlowAcbBean) {
		super(id, cmp);

		// The list is filled only when it is null, so values already entered stay as they are.
		if (argFlowAcbBean.getAcbNamm().getDocValueInstance().getMultiLangList() == null) {
			argFlowAcbBean.getAcbNamm().getDocValueInstance().setMultiLangList(
					UtilMultiLang.getAcbNammMultiLangValLocalValueStringList(
							argFlowAcbBean.getAcbNamm()));
		}

		// Binds to index 0, so the value list must hold at least one entry after the fill above.
		textField = new CmpFeedbackTextField(
				"singleLangTextBox",
				new Model((IValue) (
						argFlowAcbBean.getAcbNamm().getDocValueInstance()).getMultiLangList().get(0)));
		add(textField);
	}

	/**
	 *
	 * @param id
	 * @param cmp
	 * @param argBaseFlowAcbDetailBean
	 */
	public ParFlowMasterDetailSingleLangAcbNamm(String id, IModel<Component> cmp,
			AbstractBaseFlowAcbDetailBean<?> argBaseFlowAcbDetailBean) {
		super(id, cmp);

		if (argBaseFlowAcbDetailBean.getAcbNamm().getDocValueInstance().getMultiLangList() == null) {
			argBaseFlowAcbDetailBean.getAcbNamm().getDocValueInstance().setMultiLangList(
					UtilMultiLang.getAcbNammMultiLangValLocalValueStringList(
							argBaseFlowAcbDetailBean.getAcbNamm()));
		}

		textField = new CmpFeedbackTextField(
				"singleLangTextBox",
				new Model((IValue) (
						argBaseFlowAcbDetailBean.getAcbNamm().getDocValueInstance()).getMultiLangList().get(0)));
		add(textField);
	}

	@Override
	public Component getLabelTargetComponent() {
		// Returns whatever the text field names as its own label target, so a label attached to
		// this panel points at the same component.
		return textField.getLabelTargetComponent();
	}

}
