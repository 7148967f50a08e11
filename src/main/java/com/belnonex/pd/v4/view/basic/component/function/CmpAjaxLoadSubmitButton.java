package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [訓練/スキャン 読込] Ajax submitボタン.
 *
 * [読込]Submit ボタン.<br />
 */
public class CmpAjaxLoadSubmitButton extends CmpAbstractAjaxSubmitFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxLoadSubmitButton(final String id) {
		// No form is given here, so which form gets submitted is left entirely to the base class.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxLoadSubmitButton(final String id, final Form<?> form) {
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxLoadSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// The listener is handed over unchanged; this class adds no submit logic of its own.
		super(id, form, argSubmitListener);
	}

}
