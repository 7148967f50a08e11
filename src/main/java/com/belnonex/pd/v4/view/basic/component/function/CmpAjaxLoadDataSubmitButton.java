package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [訓練/スキャン データ読込] Ajax submitボタン.
 */
public class CmpAjaxLoadDataSubmitButton extends CmpAbstractAjaxSubmitFunctionNoneDivdummy {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxLoadDataSubmitButton(final String id) {
		// Unlike its sibling submit buttons, this builds on
		// CmpAbstractAjaxSubmitFunctionNoneDivdummy, so all its behaviour comes from that base
		// rather than from CmpAbstractAjaxSubmitFunction.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxLoadDataSubmitButton(final String id, final Form<?> form) {
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxLoadDataSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		super(id, form, argSubmitListener);
	}

}
