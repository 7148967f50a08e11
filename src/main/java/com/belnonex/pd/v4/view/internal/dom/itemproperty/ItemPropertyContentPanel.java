/*
 * Builds the form of the item property input dialog around the panel's ItemPropertyInOut. The form
 * reads the input string once, copies it to the output straight away, and shows it in an editable
 * ParItemPropertyPanel that has its own model. Cancel sets return code 1. OK copies the edited
 * value to the output with return code 0. Both buttons then pass the same inOut to the selected
 * listener, which decides what happens next.
 */
package com.belnonex.pd.v4.view.internal.dom.itemproperty;

import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxCancelLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxRegistrationSubmitButton;
import com.belnonex.pd.v4.view.basic.parts.itemproperty.ParItemPropertyPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSelectableContentPanel;
import com.belnonex.pd.v4.view.internal.basic.IInternalSelectedListener;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

public final class ItemPropertyContentPanel extends AbstractInternalSelectableContentPanel<ItemPropertyInOut> {
	private static final long serialVersionUID = 1L;

	private static final String PANEL_ID_ITEMPROPERTY_PANEL = "itemPropertyPanel";

	public ItemPropertyContentPanel(String id, IModel<ItemPropertyInOut> model,
			IInternalSelectedListener<ItemPropertyInOut> selectedListener) {
		super(id, model, selectedListener);
	}

	@Override
	public void initPanel() {
		// The form reads the model object in its constructor, so the panel's model must already
		// hold an ItemPropertyInOut when initPanel runs.
		add(new Component[]{new ItemPropertyForm("itemPropertyForm")});
	}

	@Override
	public String getFunctionCode() {
		return "RDOMF120";
	}

	private final class ItemPropertyForm extends CmpForm<Void> {
		private static final long serialVersionUID = 1L;

		public ItemPropertyForm(String id) {
			super(id);

			final ItemPropertyInOut inOut = ItemPropertyContentPanel.this.getModelObject();
			final String strInputValue = UtilString.n2s(inOut.getInput());

			//おおもとのテーブルへ反映する値を返しておく
			inOut.setOutput(strInputValue);

			// The edit panel gets a separate Model over the string, so typing does not change
			// inOut; only the OK handler copies the edited value back.
			final ParItemPropertyPanel inputPanel = new ParItemPropertyPanel(PANEL_ID_ITEMPROPERTY_PANEL, new Model<String>(strInputValue));
			add(new Component[]{inputPanel});

			add(new Component[]{new CmpAjaxCancelLinkButton("cancelButton") {
				private static final long serialVersionUID = 1L;
				@Override
				public void onClick(final AjaxRequestTarget target) {
					//キャンセルの時はテーブルのプロパティ値を変更しない為
					inOut.setReturnCode(1);
					//入力ダイアログ呼び元画面へデータを返しお任せ(selected(input, target)を呼び出すこと)
					ItemPropertyContentPanel.this.selected(inOut, target);
				}
			}});

			add(new Component[]{new CmpAjaxRegistrationSubmitButton("okButton", this) {
				private static final long serialVersionUID = 1L;
				@Override
				public void onSubmit(final AjaxRequestTarget target, Form<?> form) {
					//入力した値をおおもとのテーブルへ反映する為の返す
					inOut.setOutput(inputPanel.getModelObject());
					// Return code 0 marks acceptance, as opposed to 1 from Cancel, where the
					// output keeps the original value that was set up front.
					inOut.setReturnCode(0);
					//入力ダイアログ呼び元画面へデータを返しお任せ(selected(input, target)を呼び出すこと)
					ItemPropertyContentPanel.this.selected(inOut, target);
				}
			}});
		}
	}
}
