/*
 * Checks long text values in a fixed order: required, then length, then surrogate pairs and
 * combining characters when enabled. Each violation is thrown as a DocFormInfoException carrying
 * the field name. The class also turns values into quoted SQL literals.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;

// =====================================================================================================
/**
 * CLOB（長い文字列）型フォームの情報を格納するクラス
 * <p>
 * 必須・長さ・サロゲートペア／結合文字をチェックし、半角カナは全角に変換する。
 */
public class DocFormInfoClobV4 extends DocFormInfo
{
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 *
	 * @param src データソース
	 */
	public DocFormInfoClobV4(DocDataSource src)
	{
		super(src);
	}

	/**
	 * 入力チェックを行う
	 *
	 * @throws DocFormInfoException 入力チェック違反
	 */
	@Override
	public Object check(Object obj) throws DocFormInfoException
	{
		// A non-String argument fails here with ClassCastException.
		String value = (String)obj;
		Object[] params = {getName()};
		if (isTypeNotNull() && (value == null || value.length() == 0)) {
			throw new DocFormInfoException("VAL010-E", params);
		}
		// A null value passes this step because strLengthCheck accepts null.
		if (!strLengthCheck(value)) {
			throw new DocFormInfoException("VAL020-E", params);
		}
		// Both problems use VAL061-E, but the second parameter carries the offending characters;
		// surrogate pairs are reported before combining characters.
		if (value != null && isTypeSurrogateCheck()) {
			if (surrogatePairCheck(value)) {
				Object[] p = {getName(), getSurrogatePair(value)};
				throw new DocFormInfoException("VAL061-E", p);
			}
			if (combiningCharacterCheck(value)) {
				Object[] p = {getName(), getCombiningCharacter(value)};
				throw new DocFormInfoException("VAL061-E", p);
			}
		}
		return value;
	}

	/**
	 * 半角カナを全角カナへ変換する。
	 */
	public String toWideKana(String str)
	{
		return UtlString.toKanjiKana(str);
	}

	/**
	 * DBに設定する文字列（SQL リテラル）を取得する。空文字は null。
	 *
	 * @param value 値
	 * @return SQL リテラル
	 */
	String getDbString(String value)
	{
		// The value must be non-null; an empty string becomes the unquoted literal null, and
		// anything else is quoted after toAposChar.
		if (value.length() == 0) return "null";
		return "'" + UtlString.toAposChar(value) + "'";
	}
}
