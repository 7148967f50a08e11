package com.belnonex.pd.svc.flow;

import com.belnonex.pd.doc.DocContext;

/**
 * フロー進捗に関するサービス：用のファクトリーです。
 *
 */
public class SvcFlowProgressFactory
{

	/**
	 * SvcFlowProgressクラスのインスタンスを返します。
	 * @param context ドキュメントコンテキスト
	 * @return SvcFlowProgressのインスタンス
	 * @exception Exception フロー進捗に関するサービス生成で例外が発生した場合
	 */
    @Deprecated
	public static SvcFlowProgress create(DocContext context)throws Exception{
		// A new instance is created on every call.
		return new SvcFlowProgress(context);
	}

}
