package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;

/**
 * フロープロセスのアクション登録・更新・削除機能提供クラスの生成
 */
public class SvcFlmStrActFactory {

	/**
	 * フロープロセスのアクション登録・更新・削除機能提供クラスの生成
	 * @param context	セッションコンテキスト
	 * @return	生成したフロープロセスのアクション登録・更新・削除機能提供クラス
	 * @throws Exception	生成に失敗した場合
	 */
	public static SvcFlmStrAct create(final DocContext context) throws Exception {
		// Returns a new instance on every call. The caller owns it and must call destroy, as the
		// shown callers do in finally.
		return new SvcFlmStrAct(context);
	}

}
