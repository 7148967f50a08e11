package com.belnonex.pd.svc.data;

import com.belnonex.pd.doc.DocContext;

/**
 *  データサービスファクトリクラス
 * 
 */
public class SvcDataFactory {

	/**
	 * データサービスのインスタンスを取得する。
	 * @param context コンテキスト
	 * @return サービスクラス
	 */
	@Deprecated
	public static SvcData create(DocContext context) throws Exception {
		// Each call returns a new SvcData bound to the given context.
		return new SvcData(context);
	}
}
