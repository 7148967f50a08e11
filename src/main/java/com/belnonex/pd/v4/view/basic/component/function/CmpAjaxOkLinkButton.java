package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/** [対話画面]初回ログイン,パスワード有効期限が切れています,ライセンスに関するお知らせ,利用終了,処理中
 [ＸＸＸＸＸＸを編集（を承認）しますか？]画面,[ＸＸＸＸＸＸを編集（を承認）しますか？]画面,[処理中]画面,[処理中]対話画面,
 [他権限設定]画面の[はい]Ajax Linkボタン.
 */
public class CmpAjaxOkLinkButton extends CmpAbstractAjaxLinkFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxOkLinkButton(final String id) {
		// Built without a listener, the button has only base-class behaviour, since onClick here
		// does nothing.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param argLinkListener LinkListener
	 */
	public CmpAjaxOkLinkButton(final String id, final CmpIAjaxLinkListener argLinkListener) {
		// Changing onClick would affect every dialog listed above; keep dialog-specific handling
		// in the listener passed here.
		super(id, argLinkListener);
	}

	// -------------------------------------------------- Method

	/** {@inheritDoc} */
	@Override
	protected void onClick(final AjaxRequestTarget art) {
		// 処理なし
	}

}
