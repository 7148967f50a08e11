/*
 * Validator for strings where half-width kana input is allowed: the constructor turns on the
 * half-kana permission in DocFormInfoString, and check adds nothing to the inherited checks.
 */
package com.belnonex.pd.doc;

// =====================================================================================================
/**
 * 全て半角カナ可能な文字列フォームの情報を格納するクラス
 */
public class DocFormInfoHalfKanaString extends DocFormInfoString
{
	// =============================================================================================
	//  公開コンストラクタ・主処理メソッド
	// =============================================================================================
	/**
	 * コンストラクタ
	 *
	 * @param src データソース
	 */
	public DocFormInfoHalfKanaString(DocDataSource src)
	{
		super(src);
		setHalfKanaPerm(true);//半角カナ入力有効
	}

	@Override
	public Object check(Object obj) throws DocFormInfoException
	{
		return super.check(obj);
	}

}
