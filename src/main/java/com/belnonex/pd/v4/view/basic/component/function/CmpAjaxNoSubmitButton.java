package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/** [ログイン]画面,[利用権限]対話画面,[パスワード変更]対話画面,[ファイル一時保存/復旧]画面,[文書一括情報変更]画面,
 [パラメータ設定]画面,[ユーザ一括登録]画面の[いいえ]Ajax Linkボタン.
 */
public class CmpAjaxNoSubmitButton extends CmpAbstractAjaxLinkFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxNoSubmitButton(final String id) {
		// Despite "Submit" in the name, this extends the Ajax link base and takes a link listener,
		// never a Form.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param argLinkListener LinkListener
	 */
	public CmpAjaxNoSubmitButton(final String id, final CmpIAjaxLinkListener argLinkListener) {
		// onClick is empty, so the listener given here supplies the click handling for the "no"
		// choice.
		super(id, argLinkListener);
	}

	// -------------------------------------------------- Method

	/** {@inheritDoc} */
	@Override
	protected void onClick(final AjaxRequestTarget art) {
		// 処理なし
	}

}
