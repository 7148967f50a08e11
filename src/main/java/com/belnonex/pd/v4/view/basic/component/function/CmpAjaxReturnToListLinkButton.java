package com.belnonex.pd.v4.view.basic.component.function;

import org.apache.wicket.ajax.AjaxRequestTarget;

/** [類パラ選択]画面,[X文書 登録]画面,[審査官 頁下コメント 登録]画面,[類パラ 登録]画面,[過去入力表]画面の[文書リストに戻る]、
 [文書一覧(xxx年)へ戻る]対話画面の[文書リストに戻る]Ajax Linkボタン.
 */
public class CmpAjaxReturnToListLinkButton extends CmpAbstractAjaxLinkFunction {
	// -------------------------------------------------- Const

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	// -------------------------------------------------- Ctor

	/** コンストラクタ.
	 * @param id ID
	 */
	public CmpAjaxReturnToListLinkButton(final String id) {
		// onClick does nothing, so a button built without a listener relies solely on the base
		// class.
		super(id);
	}

	/** コンストラクタ.
	 * @param id ID
	 * @param argLinkListener LinkListener
	 */
	public CmpAjaxReturnToListLinkButton(final String id, final CmpIAjaxLinkListener argLinkListener) {
		// Several screens share this class; keep screen-specific return handling in this listener.
		super(id, argLinkListener);
	}

	// -------------------------------------------------- Method

	/** {@inheritDoc} */
	@Override
	protected void onClick(final AjaxRequestTarget art) {
		// 処理なし
	}

}
