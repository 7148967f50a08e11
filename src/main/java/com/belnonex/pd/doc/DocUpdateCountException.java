package com.belnonex.pd.doc;

/**
 * Service exception for update-count errors. Like DocSvcException, it carries a message ID and
 * optional parameters.
 */
public class DocUpdateCountException extends DocSvcException{

	/**
	 * UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * 
	 * @param id メッセージID
	 */
	public DocUpdateCountException(String id){
		super(id);
	}

	/**
	 * コンストラクタ
	 * <p>
	 * マッセージ中の変数部分を置き換える値を指定します。
	 * 
	 * @param id メッセージID
	 * @param params 配置する値
	 */
	public DocUpdateCountException(String id, Object[] params) {

        super(id, params);
	}
}
