package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;

/**
 * SvcFind2Factoryサービス
 * 携帯用ログインコード
 *
 */
public class SvcFind2Factory {

	/** 作成は、本メソッドより直接作成する。
	 * @param context Document-Base Context
	 * @return SvcFind2 サービス
	 * @exception Exception 例外発生
	 */
	@Deprecated
	public static SvcFind2 create(DocContext context) throws Exception {

		return new SvcFind2(context);
	}

}
