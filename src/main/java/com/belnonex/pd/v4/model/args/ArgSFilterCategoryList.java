/*
 * Builds an AND-joined equality filter on the item "CAT_CODP" for one category code, leaving the
 * multi-value join and check null.
 */
package com.belnonex.pd.v4.model.args;

/**
 * A-Rex引数のカテゴリ一覧クラスです．<br>
 */
public final class ArgSFilterCategoryList extends ArgSFilter {

	private static final long serialVersionUID = 1L;

	/**
	 * カテゴリ一覧クラスのコンストラクタです．<br>
	 * 
	 * @param catCode
	 *            カテゴリコード
	 */
	public ArgSFilterCategoryList(String catCode) {
		super(EnumArgJoin.AND, new ArgItem("CAT_CODP"), EnumArgCond.EQ, new ArgValue(catCode), null);
		return;
	}

}
