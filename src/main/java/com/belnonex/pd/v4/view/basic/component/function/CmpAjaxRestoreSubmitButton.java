package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [過去入力表]画面の[復旧]Submitボタン.
 * [過去入力表]画面の[復旧]Submitボタン
 */
public class CmpAjaxRestoreSubmitButton extends CmpAbstractAjaxSubmitFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxRestoreSubmitButton(final String id) {
		// Adds nothing to CmpAbstractAjaxSubmitFunction; the constructors only forward their
		// arguments.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxRestoreSubmitButton(final String id, final Form<?> form) {
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxRestoreSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// The listener is the place for this screen's restore handling; this class holds none.
		super(id, form, argSubmitListener);
	}

}
