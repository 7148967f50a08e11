package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [IX文書 編集]画面,[限定配布先管理]画面,[IX文書 確認]画面,[システム一時停止]画面,[ファイル一時保存/復旧]画面 の
 [保存]submitボタン.
 */
public class CmpAjaxSaveSubmitButton extends CmpAbstractAjaxSubmitFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxSaveSubmitButton(final String id) {
		// Shared by the screens listed above, so any behaviour added here reaches every one of
		// them.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxSaveSubmitButton(final String id, final Form<?> form) {
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxSaveSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// Put screen-specific save handling in this listener rather than in the class.
		super(id, form, argSubmitListener);
	}

}
