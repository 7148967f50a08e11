package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [X文書 編集]画面,[停留文書 読込]画面の各[検索実行]submitボタン.
 *
 */
public class CmpAjaxSearchExecuteSubmitButton extends CmpAbstractAjaxSubmitFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxSearchExecuteSubmitButton(final String id) {
		// No form is given here, so the base class decides which form is submitted.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxSearchExecuteSubmitButton(final String id, final Form<?> form) {
		// The form passed here goes straight to CmpAbstractAjaxSubmitFunction.
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxSearchExecuteSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// The listener carries the search handling; the class adds no logic of its own.
		super(id, form, argSubmitListener);
	}

}
