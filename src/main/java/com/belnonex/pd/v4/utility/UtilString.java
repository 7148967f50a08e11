package com.belnonex.pd.v4.utility;

import com.belnonex.pd.utl.UtlString;

import java.util.StringTokenizer;

/**
 * <p>
 * 文字列に関するユーティリティ<br>
 * String helpers of the v4 layer; most hand on to {@link UtlString}.
 * </p>
 * 
 */
public final class UtilString {
	/**
	 * コンストラクタ<br>
	 * 呼ばれることの無いコンストラクタ
	 */
	private UtilString() {
	}

	/**
	 * null to empty.
	 * 
	 * @param str 文字列
	 * @return "" for null, else str
	 */
	public static String n2s(String str) {
		return UtlString.n2s(str);
	}

	/**
	 * Empty to null.
	 * 
	 * @param str 文字列
	 * @return null for null or "", else str
	 */
	public static String s2n(String str) {
		if (str == null || str.length() == 0) {
			return null;
		}
		return str;
	}

	/**
	 * Removes every CR and LF.
	 * 
	 * @param str 文字列 (not null)
	 * @return str without line breaks
	 */
	public static String removeCRandLF(String str) {
		return UtlString.lfRemove(str);
	}

	/**
	 * Splits search words at half-width and full-width spaces.
	 * 
	 * @param searchKey 検索キーワード (not null)
	 * @return the words; an empty array when there is none
	 */
	public static String[] getSearchKey(String searchKey) {
		StringTokenizer st = new StringTokenizer(searchKey, UtlString.SEARCH_DELIM);
		String[] keys = new String[st.countTokens()];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = st.nextToken();
		}
		return keys;
	}

	/**
	 * Adds thousands separators, see {@link UtlString#getCommaString(char, String)}.
	 * 
	 * @param delim 小数点
	 * @param value 金額
	 * @return 半角カンマの付いた金額
	 */
	public static String getCommaString(char delim, String value) {
		return UtlString.getCommaString(delim, value);
	}

	/**
	 * Cuts a string to a length, see {@link UtlString#getSubString(String, int)}.
	 * 
	 * @param str 文字列
	 * @param size 抽出サイズ
	 * @return 変換後文字列
	 */
	public static String getSubString(String str, int size) {
		return UtlString.getSubString(str, size);
	}

	/**
	 * Half-width to full-width, see {@link UtlString#toKanji(String)}.
	 * 
	 * @param src 変換元文字列
	 * @return 変換後文字列
	 */
	public static String toKanji(String src) {
		return UtlString.toKanji(src);
	}

	/**
	 * @param value 文字列
	 * @return true when it holds a surrogate pair
	 */
	public static boolean isSurrogatePair(String value) {
		return UtlString.isSurrogatePair(value);
	}

	/**
	 * @param value 文字列
	 * @return the surrogate pairs it holds
	 */
	public static String getSurrogatePair(String value) {
		return UtlString.getSurrogatePair(value);
	}

	/**
	 * @param value 文字列
	 * @return true when it holds a combining character
	 */
	public static boolean isCombiningCharacter(String value) {
		return UtlString.isCombiningCharacter(value);
	}

	/**
	 * @param value 文字列
	 * @return the combining characters it holds
	 */
	public static String getCombiningCharacter(String value) {
		return UtlString.getCombiningCharacter(value);
	}
}
