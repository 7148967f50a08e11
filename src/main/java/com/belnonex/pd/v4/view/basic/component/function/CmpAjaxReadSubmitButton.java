package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [IX文書 選択(を承認)]画面,[REXX文書 テンプレートを選択]画面,[IX/ＸNo.指定 検索]画面,[X文書 登録]画面（複写）の
 [読込]ボタン.
 */
public class CmpAjaxReadSubmitButton extends CmpAbstractAjaxSubmitFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxReadSubmitButton(final String id) {
		// No form given, so the base class decides which form is submitted.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxReadSubmitButton(final String id, final Form<?> form) {
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxReadSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// Shared by several screens listed above, so screen-specific read handling belongs in this
		// listener.
		super(id, form, argSubmitListener);
	}

}
