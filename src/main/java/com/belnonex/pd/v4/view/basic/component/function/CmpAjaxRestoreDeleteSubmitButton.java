package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [重埋込PDF 復旧]画面の[削除を復旧]submitボタン.
 *
 */
public class CmpAjaxRestoreDeleteSubmitButton extends CmpAbstractAjaxSubmitFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxRestoreDeleteSubmitButton(final String id) {
		// Same code as the other restore buttons on this screen; any difference in effect comes
		// from the listener.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxRestoreDeleteSubmitButton(final String id, final Form<?> form) {
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxRestoreDeleteSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// Form and listener go to CmpAbstractAjaxSubmitFunction unchanged.
		super(id, form, argSubmitListener);
	}

}
