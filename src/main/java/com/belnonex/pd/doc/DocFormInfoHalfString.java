/*
 * Validator for half-width-only strings: check rejects a value that UtlString.isNarrowChar reports
 * as not narrow with VAL040-E, then runs the inherited string checks, and toWideKana is overridden
 * to leave text unchanged.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;

// =====================================================================================================
/**
 * 全て半角文字可能な文字列フォームの情報を格納するクラス
 */
public class DocFormInfoHalfString extends DocFormInfoString
{
	// =============================================================================================
	//  公開コンストラクタ・主処理メソッド
	// =============================================================================================
	/**
	 * コンストラクタ
	 *
	 * @param src データソース
	 */
	public DocFormInfoHalfString(DocDataSource src)
	{
		super(src);
	}

	@Override
	public Object check(Object obj) throws DocFormInfoException
	{
		// 半角文字チェック(半角文字のみ　可)
		String value = (String)obj;
		Object[] params = { getName() };
		// An IllegalArgumentException from isNarrowChar is swallowed, so such a value skips this
		// rule and goes straight to the inherited checks.
		try {
			if(!UtlString.isNarrowChar(value))
				throw new DocFormInfoException("VAL040-E",params);
		} catch (IllegalArgumentException ie) {}
		return super.check(obj);
	}

	/**
	 * 全角への変換は行わず、文字列をそのまま返す
	 *
	 * @param str 文字列
	 * @return 入力された文字列
	 */
	@Override
	public String toWideKana(String str)
	{
		return str;
	}
}
