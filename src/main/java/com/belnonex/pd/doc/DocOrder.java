package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlHashMap;

import java.util.Vector;

/**
 * ORDER BY条件情報
 */
public class DocOrder implements DocDbResource {

	/** DB依存対応クラスファクトリ */
	private DocDbResourceFactory dbResFactory = null;
	
	/** ORDER BY設定情報 */
	private Vector orderTable = new Vector();

	/**
	 *	コンストラクタ
	 *	@param	dbResFactory	DB依存対応クラスファクトリ
	 */
	public DocOrder(DocDbResourceFactory dbResFactory) {
		this.dbResFactory = dbResFactory;
	}

	/**
	 *  コンストラクタ
	 *  @param  context DocContext
	 */
	public DocOrder(DocContext context) {
		this( context.getDbResourceFactory() );
	}

	/**
	 *	DB用の文字列に変換して返す。
	 *	ただし先頭の" ORDER BY "の文字列は含まず、ORDER BY設定情報のみ返す。
	 *	同じキーが複数回設定されている場合は最初のもののみ出力する。
	 *	@return		String
	 */
	public String toDbString() throws Exception {
		if ( orderTable.size() == 0 ) {
			return null;
		}
		StringBuffer orderStr = new StringBuffer();
		UtlHashMap orderHash = new UtlHashMap();
		for (int i = 0; i < orderTable.size(); i++) {
			DocOrderItem item = (DocOrderItem)orderTable.elementAt(i);
			if ( orderHash.get(item.getKey()) == null ) {
				orderHash.put( item.getKey(), item.getKey() );
				if (i > 0){
					orderStr.append(", ");
				}
				orderStr.append( item.toDbString() );
			}
		}
		return orderStr.toString();
	}

	/**
	 *	ORDER BY設定情報を追加
	 *	@param	key		キー名
	 *	@param	dir		true:昇順にソートする
	 */
	public void add(String key, boolean dir) {
		orderTable.addElement( new DocOrderItem( dbResFactory, key, dir ) );
	}

	/**
	 *	ORDER BY設定情報を追加
	 *	@param	key		キー名
	 */
	public void add(String key) {
		this.add(key, true);
	}

	/**
	  *	ORDER BY設定情報を追加
	  *	@param	order ORDER BY条件情報
	  */
	public void add(DocOrder order) {
		if (order == null){
			return;
		}
		for (int i = 0; i < order.orderTable.size(); i++){
			DocOrderItem item = (DocOrderItem)order.orderTable.elementAt(i);
			orderTable.addElement(item);
		}
	}

	/**
	 *	条件の削除
	 */
	public void clear() {
		orderTable.removeAllElements();
	}

	/**
	 *	OrderのStringを保持しているか否かを返す
	 *	@return	true:保持していない
	 */
	public boolean isEmpty(){
		return (orderTable.size() == 0);
	}

}
