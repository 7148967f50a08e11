package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/** [IX文書 選択]画面,[審査官 頁下コメント 入力]画面の[読込]対話画面に変更するAjax['参照' or '詳細参照']Linkボタン.
 */
public class CmpAjaxSearchButton extends CmpAbstractAjaxLinkFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxSearchButton(final String id) {
		// Same base and empty onClick as CmpAjaxSearchLinkButton; only the type differs.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param argLinkListener LinkListener
	 */
	public CmpAjaxSearchButton(final String id, final CmpIAjaxLinkListener argLinkListener) {
		// With onClick empty, the listener passed here supplies the click handling.
		super(id, argLinkListener);
	}

	// -------------------------------------------------- Method

	/** {@inheritDoc} */
	@Override
	protected void onClick(final AjaxRequestTarget art) {
		// 処理なし
	}

}
