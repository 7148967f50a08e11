package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [訓練/スキャン動作確認]画面の[その他 マスタ文書 照合]submitボタン.
 *
 */
public class CmpAjaxOtherMasterReferenceSubmitButton extends CmpAbstractAjaxSubmitFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxOtherMasterReferenceSubmitButton(final String id) {
		// Adds nothing to CmpAbstractAjaxSubmitFunction; the constructors only forward their
		// arguments.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxOtherMasterReferenceSubmitButton(final String id, final Form<?> form) {
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxOtherMasterReferenceSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// The listener carries the collation handling; this class holds no reference to it.
		super(id, form, argSubmitListener);
	}

}
