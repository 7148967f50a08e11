package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;

/**
 * 即時フローに関わるSvcFlowクラスのファクトリーです。
 *
 */
public class SvcFlowFactory{

	/**
	 * SvcFlowクラスのインスタンスを返します。
	 * @param context ドキュメントコンテキスト
	 * @return SvcFlowのインスタンス
	 * @exception Exception 
	 */
	public static SvcFlow create(DocContext context)throws Exception{
		// A new instance is created on every call.
		return new SvcFlow(context);
		
	}
}
