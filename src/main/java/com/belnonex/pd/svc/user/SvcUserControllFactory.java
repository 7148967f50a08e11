package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;

/**
 * ユーザーコントロールファクトリ
 *
 */
public class SvcUserControllFactory {
	/**
	 * ユーザーコントロールインスタンス作成
	 *
	 * @param context
	 *            DocContext情報
	 * @return ユーザーコントロールインスタンス
	 * @throws Exception
	 *             例外
	 */
	public static SvcUserControll create(final DocContext context) throws Exception {
		return new SvcUserControll(context);
	}
}
