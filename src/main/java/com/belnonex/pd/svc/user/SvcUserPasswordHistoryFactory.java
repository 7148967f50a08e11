package com.belnonex.pd.svc.user;

import com.belnonex.pd.doc.DocContext;

/**
 * ユーザーパスワード履歴ファクトリ
 */
public class SvcUserPasswordHistoryFactory
{
	/**
	 * インスタンス作成
	 *
	 * @param context DocContext情報
	 * @return クラスインスタンス
	 * @throws Exception 例外
	 */
	public static SvcUserPasswordHistory create(final DocContext context) throws Exception {
		return new SvcUserPasswordHistory(context);
	}

}
