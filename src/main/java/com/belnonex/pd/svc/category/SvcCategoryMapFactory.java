package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocContext;

/**
 * SvcCategoryMapFactory.<br>
 * 
 * <pre>
 * SvcCategoryMapインスタンス生成
 * </pre>
 */

public class SvcCategoryMapFactory {

	/**
	 * create.<br>
	 * @param context Contextクラス
	 * @return SvcCategoryMap
	 */
	public static SvcCategoryMap create(DocContext context) throws Exception {
		// Returns a new instance on every call; nothing is cached or shared.
		return new SvcCategoryMap(context);

	}

}
