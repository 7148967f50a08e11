package com.belnonex.pd.svc.flm;

import com.belnonex.pd.doc.DocContext;

/**
 * SvcFlmTmpSelのファクトリークラス
 * テンプレートフローRDBのデータ取得処理を行うクラスを生成する
 *
 */
public class SvcFlmTmpSelFactory {

	/**
	 * SvcFlmTmpSelの生成
	 * @param context	コンテキスト情報
	 * @return	生成したSvcFlmTmpSel
	 * @throws Exception	生成に失敗した場合
	 */
	@Deprecated
	public static SvcFlmTmpSel create(final DocContext context) throws Exception {
		// Returns a new instance on every call. The constructor reads the account from the
		// context, so the context must carry one.
		return new SvcFlmTmpSel(context);
	}

}
