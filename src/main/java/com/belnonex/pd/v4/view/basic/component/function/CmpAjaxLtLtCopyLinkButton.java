package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/** [IX文書 再利用]画面,[REXX文書 テンプレートを生成]画面,[副X文書 登録]画面（自分自身による複写登録）のAjax Linkボタン.
 */
public class CmpAjaxLtLtCopyLinkButton extends CmpAbstractAjaxLinkFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxLtLtCopyLinkButton(final String id) {
		// onClick below is empty, so without a listener a click does nothing beyond what the base
		// class itself does.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param argLinkListener LinkListener
	 */
	public CmpAjaxLtLtCopyLinkButton(final String id, final CmpIAjaxLinkListener argLinkListener) {
		// The listener passed here is the only source of click handling in this class; no field
		// keeps it here.
		super(id, argLinkListener);
	}

	// -------------------------------------------------- Method

	/** {@inheritDoc} */
	@Override
	protected void onClick(final AjaxRequestTarget art) {
		// 処理なし
	}

}
