package com.belnonex.pd.doc;

/**
 * アプリケーションリロード例外.<br>
 * DocAuthorityException, DocAccountPasswordException 各種セキュリティ例外は
 * 当該例外でラッピングされて呼び元に送られる
 */
public class DocAppReloadException extends DocApplicationException {

	private DocApplicationException appEx = null;
	
	/**
	 * コンストラクタ.<br>
	 * @param ae	内部アプリケーション例外
	 */
	public DocAppReloadException(DocApplicationException ae) {
		// The wrapped exception is not passed to super, so its message is reached only through
		// getAppEx.
		this.appEx = ae;
	}
	
	/**
	 * 内部アプリケーション例外の取得
	 * @return	内部アプリケーション例外
	 */
	public DocApplicationException getAppEx() {
		return this.appEx;
	}
}
