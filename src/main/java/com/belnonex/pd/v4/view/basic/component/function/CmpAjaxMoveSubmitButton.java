package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [新F文書 登録]画面,[訓練 実行]画面の[移動]submitボタン.
 *
 * [移動]Submit ボタン.<br />
 */
public class CmpAjaxMoveSubmitButton extends CmpAbstractAjaxSubmitFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxMoveSubmitButton(final String id) {
		// Each constructor only forwards to CmpAbstractAjaxSubmitFunction; the class adds no state
		// besides serialVersionUID and exists as a distinct type.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxMoveSubmitButton(final String id, final Form<?> form) {
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxMoveSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// Form and listener go to the base unchanged, so submit handling for the move action lives
		// in the listener.
		super(id, form, argSubmitListener);
	}

}
