package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/** [X文書管理]画面,[ユーザID管理]画面,[掲示板]画面,[教育訓練]画面,[マスタ文書リスト(xxx年)]画面,[限定配布先管理]画面,
 [PD文書 閲覧]画面,[利用終了一覧(xxx年)]画面の[新規作成]Ajax Linkボタン.
 */
public class CmpAjaxNewLinkButton extends CmpAbstractAjaxLinkFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxNewLinkButton(final String id) {
		// onClick is a no-op, so a button built this way relies solely on the base class for any
		// effect of a click.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param argLinkListener LinkListener
	 */
	public CmpAjaxNewLinkButton(final String id, final CmpIAjaxLinkListener argLinkListener) {
		// Many screens share this class, so put screen-specific click handling in this listener
		// rather than in onClick.
		super(id, argLinkListener);
	}

	// -------------------------------------------------- Method

	/** {@inheritDoc} */
	@Override
	protected void onClick(final AjaxRequestTarget art) {
		// 処理なし
	}

}
