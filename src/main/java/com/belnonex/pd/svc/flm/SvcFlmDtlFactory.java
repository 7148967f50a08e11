package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;

/**
 * フロー詳細サービスを生成します.
 */
public class SvcFlmDtlFactory {
	/**
	 * オブジェクトのインスタンスを生成します.
	 *
	 * @param context
	 *            コンテキスト
	 * @return フロー詳細サービス
	 * @throws Exception
	 *             例外発生
	 */
	public static SvcFlmDtl create(DocContext context) throws Exception {
		// Every call builds a new SvcFlmDtl; no instance is shared between calls.
		return new SvcFlmDtl(context);
	}
}
