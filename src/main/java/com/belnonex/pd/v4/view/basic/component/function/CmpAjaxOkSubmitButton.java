package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.markup.html.form.Form;

/** [ログイン]画面,[初回ログイン]対話画面,[パスワード変更]対話画面,[X文書 登録]画面（複写元の文書がロックされている場合）,
 [パスワード有効期限が切れています]対話画面,[ユーザID管理]画面,[限定配布先管理]画面,[文書一覧]画面,[文書一括情報変更]画面,
 [X文書 編集]画面,[マスタ文書 改良・審査]画面,[限定配布先 登録/編集]画面,[掲示板]画面,[利用留意事項]画面,
 [利用留意事項]画面,[決定]画面の[送信]submitボタン、[Ok]submitボタン、[区分の変更]submitボタン.
 */
public class CmpAjaxOkSubmitButton extends CmpAbstractAjaxSubmitFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxOkSubmitButton(final String id) {
		// Many screens share this class, so behaviour added here reaches all of them; put
		// screen-specific submit handling in the listener instead.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 */
	public CmpAjaxOkSubmitButton(final String id, final Form<?> form) {
		super(id, form);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param form Form
	 * @param argSubmitListener SubmitListener
	 */
	public CmpAjaxOkSubmitButton(final String id, final Form<?> form, final CmpIAjaxSubmitListener argSubmitListener) {
		// Form and listener are passed through unchanged to CmpAbstractAjaxSubmitFunction.
		super(id, form, argSubmitListener);
	}

}
