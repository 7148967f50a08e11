package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [IX/ＸNo.指定 検索]画面のAjax submitボタン.
 *
 * [読込]Submit ボタン.<br />
 */
public class CmpAjaxReadSearchSubmitButton extends CmpAbstractAjaxSubmitFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxReadSearchSubmitButton(final String id) {
		// Same constructors and base as CmpAjaxReadSubmitButton; only the type differs.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxReadSearchSubmitButton(final String id, final Form<?> form) {
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxReadSearchSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// The listener is forwarded unchanged; search handling lives there, not in this class.
		super(id, form, argSubmitListener);
	}

}
