package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlString;

// =====================================================================================================
/**
 * BLOB（バイナリ）型フォームの情報を格納するクラス
 * <p>
 * 値の文字列（バイナリの代わりに設定される文字列）の必須チェックだけを行う。
 */
public class DocFormInfoBlobV4 extends DocFormInfo
{
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 *
	 * @param src データソース
	 */
	public DocFormInfoBlobV4(DocDataSource src)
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
		if (isTypeNotNull() && (obj == null || obj.toString().length() == 0)) {
			Object[] params = {getName()};
			throw new DocFormInfoException("VAL010-E", params);
		}
		return obj;
	}

	/**
	 * DBに設定する文字列（SQL リテラル）を取得する。空文字は null。
	 *
	 * @param value 値
	 * @return SQL リテラル
	 */
	String getDbString(String value)
	{
		if (value.length() == 0) return "null";
		return "'" + UtlString.toAposChar(value) + "'";
	}
}
