package com.belnonex.pd.svc.portal;

import com.belnonex.pd.doc.DocContext;

/**
 * ポータルサービスのファクトリクラスです。
 */
public class SvcPortalFactory {

	/**
	 * ポータルサービスのオブジェクトを構築します。
	 * @param context DocContext
	 * @return ポータル
	 */
	@Deprecated
	public static SvcPortal create(DocContext context) throws Exception{
		// Each call builds a new instance; nothing is cached.
		return new SvcPortal(context);
	}

}
