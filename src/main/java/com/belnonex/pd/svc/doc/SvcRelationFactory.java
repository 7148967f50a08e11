/*
 * Creates a new SvcRelation bound to the given DocContext on every call, caching nothing.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;

/**
 * SvcRelationインスタンス生成クラス.
 *
 */
public class SvcRelationFactory {

	/**
	 * @param context コンテキスト
	 */
	public static SvcRelation create(DocContext context)
			throws Exception {
		return new SvcRelation(context);
	}

}
