package com.belnonex.pd.svc.group;

import com.belnonex.pd.doc.DocContext;

/**
 * ファクトリ.
 */
public class SvcGroupFactory {

	/**
	 * インスタンス生成.
	 *
	 * @param context コンテキスト
	 * @return SvcGroup
	 * @throws Exception 異常発生
	 */
	public static SvcGroup create(final DocContext context) throws Exception {
		return new SvcGroup(context);
	}
}
