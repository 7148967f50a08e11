package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [空欄]Ajax submitボタン.
 *
 * [空欄]Submit ボタン.<br />
 */
public class CmpAjaxNewSubmitButton extends CmpAbstractAjaxSubmitFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxNewSubmitButton(final String id) {
		// All constructors forward unchanged, so this button behaves exactly like
		// CmpAbstractAjaxSubmitFunction; only its type sets it apart.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxNewSubmitButton(final String id, final Form<?> form) {
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxNewSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// The listener is the place for this button's submit handling; the class itself adds none.
		super(id, form, argSubmitListener);
	}

}
