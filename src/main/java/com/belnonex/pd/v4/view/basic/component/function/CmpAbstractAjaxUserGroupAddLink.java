/*
 * Makes the user-group link function use a CmpAjaxAddLink as its link.
 */
package com.belnonex.pd.v4.view.basic.component.function;

/**
 * ユーザーグループ追加リンク.
 */
public abstract class CmpAbstractAjaxUserGroupAddLink extends
		CmpAbstractAjaxUserGroupLinkFunction {

	/**
	 * コンストラクタ.
	 * 
	 * @param id
	 *            the id
	 */
	public CmpAbstractAjaxUserGroupAddLink(String id) {
		super(id);
	}
	
	/**
	 * Final, so subclasses cannot change the link type; id and listener pass through unchanged.
	 */
	@Override
	protected final CmpAbstractAjaxLinkFunction createAjaxLinkFunction(
			String id, CmpIAjaxLinkListener listener) {
		// UserGroup追加リンク機能を作成
		return new CmpAjaxAddLink(id, listener);
	}

}
