/*
 * Reuses the parent's addConditions with a three-entry params array that has no subject column, by
 * overwriting the parent's protected index fields. The parent's instanceof checks then skip the
 * subject condition and always build the body condition.
 */
package com.belnonex.pd.svc.basic.filter;

/**
 * <p>本文、顧客情報のフィルタを行うサービスクラス</p>
 *
 */
public class SvcFilterDocumentAttachExtensionV4 extends SvcFilterDocumentAndAttachAndExtensionV4 {

	/* フィルタパラメータ配列のサイズ */
	private static final int PARAM_SIZE = 3;

	/* フィルタパラメータ配列のドキュメントテーブル列番号 */
	private static final int PARAM_NO_DOCTBLNAME = 0;

	/* フィルタパラメータ配列の添付テーブル列番号 */
	private static final int PARAM_NO_ATTTBLNAME = 1;

	/* フィルタパラメータ配列の本文キーワード列番号 */
	private static final int PARAM_NO_FILBINNITEM = 2;

	/**
	 * コンストラクタ
	 */
	public SvcFilterDocumentAttachExtensionV4() {
		// The parent reads these fields when addConditions runs; PARAM_NO_SERWORDITEM keeps the
		// parent's value 2, which here is the body column index.
		super.PARAM_SIZE = PARAM_SIZE;
		super.PARAM_NO_DOCTBLNAME = PARAM_NO_DOCTBLNAME;
		super.PARAM_NO_ATTTBLNAME = PARAM_NO_ATTTBLNAME;
		super.PARAM_NO_FILBINNITEM = PARAM_NO_FILBINNITEM;
	}
}
