package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [IX文書 登録（を承認）]画面,[IX文書 編集（を承認）]画面,[重埋込PDF 登録]画面,[マスターデータ登録]画面,[ＸＸＸＸＸＸを編集（を承認）しますか？]画面,
 [演習期間延長]対話画面の[登録]submitボタン、[(を承認)して登録]submitボタン.
 */
public class CmpAjaxRegistrationSubmitButton extends CmpAbstractAjaxSubmitFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxRegistrationSubmitButton(final String id) {
		// Shared by the screens and dialog listed above, so any change here reaches all of them.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxRegistrationSubmitButton(final String id, final Form<?> form) {
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxRegistrationSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// Keep per-screen registration handling in this listener rather than in the class.
		super(id, form, argSubmitListener);
	}

}
