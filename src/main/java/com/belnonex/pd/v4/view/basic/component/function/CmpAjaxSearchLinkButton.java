package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/** [IX文書 選択]画面,[審査官 頁下コメント 入力]画面の[読込]Ajax Linkボタン.
 */
public class CmpAjaxSearchLinkButton extends CmpAbstractAjaxLinkFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxSearchLinkButton(final String id) {
		// onClick is empty, so without a listener the button has only base-class behaviour.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param argLinkListener LinkListener
	 */
	public CmpAjaxSearchLinkButton(final String id, final CmpIAjaxLinkListener argLinkListener) {
		// Shared by two screens; keep screen-specific handling in this listener rather than in
		// onClick.
		super(id, argLinkListener);
	}

	// -------------------------------------------------- Method

	/** {@inheritDoc} */
	@Override
	protected void onClick(final AjaxRequestTarget art) {
		// 処理なし
	}

}
