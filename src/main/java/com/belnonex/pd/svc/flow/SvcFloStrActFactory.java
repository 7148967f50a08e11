package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;

/**
 * StrAction作用サービスを作成するクラス
 * @see SvcFlow
 */
public class SvcFloStrActFactory {
	/**
	 * 作用サービス取らえる.
	 * @param context コンテキスト.
	 * @exception Exception Exceptionクラス.
	 * @return フロー全社規定作用クラス.
	 */
	public static SvcFloStrAct create(DocContext context) throws Exception {
		// Returns a new instance on every call; nothing is cached.
		return new SvcFloStrAct(context);
	}
}
