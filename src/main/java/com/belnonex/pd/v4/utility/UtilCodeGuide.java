/*
 * Holds a fixed list of item-type codes and answers whether a given code belongs to it, which
 * decides whether the code guide screen is used for that item.
 */
package com.belnonex.pd.v4.utility;

/**
 * <p>
 * コードガイド画面を表示するかどうかの判定を行うユーティリティ<br>
 * </p>
 * 
 */
public final class UtilCodeGuide {
	/**
	 * コードガイド用アイテム一覧
	 */
	private static final String[] CODE_GUIDE_ITEM = { "NEW_FLAG",
		"SUF_FLAG",
		"STA_CLAS",
		"ABO_FLAG",
		"DEL_FLAG",
		"LIN_CLAS",
		"GRP_CLAS",
		"USR_AUTH",
		"MST_AUTH",
		"USR_UFLG",
		"USR_EFLG",
		"DSE_FLAG",
		"DOC_AFLG",
		"CAT_ACAU",
		"UAL_CLAS",
		"LOG_CLAS",
		"LOG_PMGR",
		"DEF_MFLG",
		"MYM_CLAS",
		"USR_MTYP"};

	/**
	 * コンストラクタ<br>
	 * 呼ばれることの無いコンストラクタ
	 */
	private UtilCodeGuide() {
	}

	/**
	 * コードガイド用アイテムであるかの判定
	 * 
	 * @param item アイテム種別
	 * @return true：コードガイドを利用する場合
	 */
	public static boolean isUseCodeGuide(String item) {
		boolean ret = false;
		for (int i = 0; i < CODE_GUIDE_ITEM.length; i++) {
			// Calling equals on the array entry lets a null item fail to match and return false
			// instead of throwing; matching is exact and case-sensitive, so "DEL_FLAG" matches but
			// "del_flag" does not.
			if (CODE_GUIDE_ITEM[i].equals(item)) {
				ret = true;
				break;
			}
		}
		return ret;
	}
}
