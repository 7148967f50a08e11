package com.belnonex.pd.doc;

/**
 * Web Caching 版文書管理 汎用サービス用例外クラス
 */
public class DocWebSvcException extends DocSvcException {

	/**
	 * コンストラクタ<br>
	 * 
	 * @param resId
	 *            リソースID
	 */
	public DocWebSvcException(String resId) {
		// 基底クラスのコンストラクタ
		super(resId);
	}

	/**
	 * コンストラクタ<br>
	 * 
	 * @param resId
	 *            リソースID
	 * @param param
	 *            配置換え文字
	 */
	public DocWebSvcException(String resId, Object[] param) {

		// 基底クラスのコンストラクタ
		super(resId, param);
	}
}
