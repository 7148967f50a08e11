package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [PDF変換対象 除外]画面のAjax submitボタン.
 *
 */
public class CmpAjaxPdfConversionExcludedSubmitButton extends CmpAbstractAjaxSubmitFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxPdfConversionExcludedSubmitButton(final String id) {
		// Identical in code to the other submit buttons here; only the type distinguishes it.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxPdfConversionExcludedSubmitButton(final String id, final Form<?> form) {
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxPdfConversionExcludedSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// The listener passed here is where the exclusion submit gets its handling.
		super(id, form, argSubmitListener);
	}

}
