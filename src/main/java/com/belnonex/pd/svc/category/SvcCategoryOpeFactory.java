package com.belnonex.pd.svc.category;

import com.belnonex.pd.doc.DocContext;

/**
 * SvcCategoryOpeFactory.<br>
 * 
 * <pre>
 * SvcCategoryOpeインスタンス生成
 * </pre>
 */

public class SvcCategoryOpeFactory {

	/**
	 * create.<br>
	 * @param context Contextクラス
	 * @return SvcCategoryOpe
	 */
	public static SvcCategoryOpe create(DocContext context) throws Exception {
		// Returns a new instance on every call; nothing is cached or shared.
		return new SvcCategoryOpe(context);

	}

}
