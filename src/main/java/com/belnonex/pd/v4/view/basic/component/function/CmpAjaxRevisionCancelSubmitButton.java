package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [IX文書 編集]画面の[改良依頼取消]submitボタン.
 *
 */
public class CmpAjaxRevisionCancelSubmitButton extends CmpAbstractAjaxSubmitFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxRevisionCancelSubmitButton(final String id) {
		// Adds nothing to CmpAbstractAjaxSubmitFunction; the constructors only forward their
		// arguments.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxRevisionCancelSubmitButton(final String id, final Form<?> form) {
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxRevisionCancelSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// The listener passed here carries the cancellation handling; this class adds none.
		super(id, form, argSubmitListener);
	}

}
