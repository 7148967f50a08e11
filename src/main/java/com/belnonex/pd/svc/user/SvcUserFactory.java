package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;

/**
 * ユーザーファクトリ
 *
 */
public class SvcUserFactory {
	/**
	 * インスタンス作成
	 *
	 * @param context
	 *            DocContext情報
	 * @return クラスインスタンス
	 * @throws Exception
	 *             例外
	 */
	public static SvcUser create(final DocContext context) throws Exception {
		return new SvcUser(context);
	}
}
