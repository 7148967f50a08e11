package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [ログイン 認証]画面のAjax [Next]ボタン.
 *
 */
public class CmpAjaxNextLinkButton extends CmpAbstractAjaxSubmitFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxNextLinkButton(final String id) {
		// Despite "Link" in the name, this extends the submit base and takes a Form, not a
		// CmpIAjaxLinkListener, so it is a submit button.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxNextLinkButton(final String id, final Form<?> form) {
		// The form passed here is the one handed to the submit base.
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxNextLinkButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		super(id, form, argSubmitListener);
	}

}
