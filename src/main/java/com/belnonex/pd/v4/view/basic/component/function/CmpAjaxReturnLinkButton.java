package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/** [文書一覧]画面の [文書リストに戻る]、[掲示板へ戻る]、[文書一覧(xxx年)へ戻る]対話画面の[文書リストに戻る]Ajax Linkボタン、
 [仕事の質問]対話画面,[お知らせ メッセージの送信]対話画面,[製品ソフトのサポート]対話画面,[指摘]対話画面,
 [前の利用中断箇所から開始]対話画面の[掲示板へ戻る]Ajax Linkボタン.
 */
public class CmpAjaxReturnLinkButton extends CmpAbstractAjaxLinkFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxReturnLinkButton(final String id) {
		// onClick is empty, so without a listener the button has only base-class behaviour.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param argLinkListener LinkListener
	 */
	public CmpAjaxReturnLinkButton(final String id, final CmpIAjaxLinkListener argLinkListener) {
		// Many dialogs share this class; changing onClick would affect all of them, so give each
		// its handling here.
		super(id, argLinkListener);
	}

	// -------------------------------------------------- Method

	/** {@inheritDoc} */
	@Override
	protected void onClick(final AjaxRequestTarget art) {
		// 処理なし
	}

}
