package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocContext;

/**
 * 文書ファイルサーバ用クラスのファクトリクラスです。<br />
 */
public class SvcDocServerFactory {

	/**
	 * 文書ファイルサーバ用クラスを生成します。<br />
	 *
	 * @param context DocContextインタフェースのインスタンス
	 * @return 生成したSvcDocServerインスタンス
	 * @exception Exception 文書ファイルサーバクラスの生成に失敗した場合
	 */
	@Deprecated
	public static SvcDocServer create(final DocContext context) throws Exception {
		// Each call builds a new SvcDocServer; nothing is cached or shared between callers.
		return new SvcDocServer(context);
	}
}
