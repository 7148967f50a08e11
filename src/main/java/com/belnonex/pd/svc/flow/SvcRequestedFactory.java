package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;

/**
 * フロー依頼に関わるサービス用のファクトリーです。
 *
 */
public class SvcRequestedFactory{
	/**
	 * SvcRequestedクラスのインスタンスを返します。
	 * @param context ドキュメントコンテキスト
	 * @return SvcRequestedのインスタンス
	 * @exception Exception フロー依頼サービスの生成で例外が発生した場合
	 */
	public static SvcRequested create(DocContext context)throws Exception{
		// Returns a new SvcRequested on every call.
		return new SvcRequested(context);
	}
}
