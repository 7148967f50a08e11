package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;

/**
 * フローリストサービスを生成します.
 */
public class SvcFlmListFactory {
	/**
	 * フローリストサービスを生成します.
	 *
	 * @param context
	 *            コンテキスト
	 * @return フローリストサービス
	 */
	@Deprecated
	public static SvcFlmList create(DocContext context) throws Exception {
		// Every call builds a new SvcFlmList; no instance is shared between calls.
		return new SvcFlmList(context);
	}
}
