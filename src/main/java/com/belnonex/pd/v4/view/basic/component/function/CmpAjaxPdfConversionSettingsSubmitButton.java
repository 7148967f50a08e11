package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [PDF変換対象 設定]画面のAjax submitボタン.
 *
 * 保存ボタン.<br />
 */
public class CmpAjaxPdfConversionSettingsSubmitButton extends CmpAbstractAjaxSubmitFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxPdfConversionSettingsSubmitButton(final String id) {
		// Behaviour is wholly inherited from CmpAbstractAjaxSubmitFunction; this class adds no
		// fields or overrides.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxPdfConversionSettingsSubmitButton(final String id, final Form<?> form) {
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxPdfConversionSettingsSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// Form and listener are forwarded as given, so the save handling for this screen belongs
		// in the listener.
		super(id, form, argSubmitListener);
	}

}
