package com.belnonex.pd.doc;

/**
 * ORDER情報
 */
class DocOrderItem implements DocDbResource {

	/** RDB依存対応クラスファクトリ */
	private DocDbResourceFactory dbResFactory = null;
	
	/** キー文字列 */
	private String key = null;

	/** true=昇順、false=降順 */
	private boolean dir = true;

	/**
	 * コンストラクタ
	 * @param	dbResFactory	RDB依存対応クラスファクトリ
	  * @param	key		key
	  * @param	dir		direction
	 */	
	public DocOrderItem(DocDbResourceFactory dbResFactory,
			String key, boolean dir){
		this.dbResFactory = dbResFactory;
		this.key = key;
		this.dir = dir;
	}

	/**
	 *	ORDER情報のキーを取得する。
	 *	@return ORDER情報のキー文字列
	 */
	public String getKey() {
		return key;
	}

	/**
	 *	DB用の文字列に変換して返す
	 */
	public String toDbString() throws Exception {
		String orderStr = "";
		if ( !dir ){
			orderStr = dbResFactory.getDbOrderResource("/DESC");
		}
		return key + " " + orderStr;
	}

}
