package com.belnonex.pd.convert;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * Holds a document management code, a file management code, and one number per distinct file name.
 */
public class ConvertSorjaDocumentMasterBean {

	/**
	 * コンストラクタ
	 * @param argdomCode 文書管理コード
	 * @param argflmCode ファイル管理コード
	 */
	public ConvertSorjaDocumentMasterBean(final String argdomCode,final String argflmCode) {
		
		this.domCode = argdomCode;
		this.flmCode = argflmCode;
	}
	
	/**
	 * 文書管理コード
	 */
	private String domCode		= null;
	/**
	 * ファイル管理コード
	 */
	private String flmCode		= null;
	/**
	 * ファイルバージョン連番ハッシュ
	 */
	private Hashtable<String, Integer> hash	= new Hashtable<String, Integer>();
	/**
	 * Numbers start at 10 and rise by one for each new file name, in the order first seen.
	 */
	private int nextValue				= 10;
	
	/**
	 * ファイルバージョン連番のセット
	 * @param key ファイル名
	 */
	public final void putValue(final String key) {
		// A repeated file name keeps its first number.
		if (!hash.containsKey(key)) {
			hash.put(key, nextValue);
			nextValue++;
		}
	}
	
	/**
	 * ファイル名に存在する連番値を返却する。
	 * @param key ファイル名
	 * @return ファイル名に存在する連番値
	 */
	public final int getValueint(final String key) {
		// The key must have been put first. An unknown key makes the unboxing throw
		// NullPointerException.
		return hash.get(key).intValue();
	}
	
	/**
	 * ファイル名に存在する連番値を返却する。
	 * @param key ファイル名
	 * @return ファイル名に存在する連番値
	 */
	public final String getValueString(final String key) {
		// Unlike getValueint, an unknown key yields the string "null".
		return String.valueOf(hash.get(key));
	}
	
	/**
	 * 文書管理コード取得
	 * @return 文書管理コード
	 */
	public final String getCode() {
		return this.domCode;
	}

	/**
	 * ファイルバージョンIterator取得
	 * @return Iterator
	 */
	public final Iterator<String> getIterator() {
		// Iterates in Hashtable key order, not insertion order.
		return hash.keySet().iterator();
	}

	/**
	 * ファイル管理コード取得
	 * @return ファイル管理コード
	 */
	public final String getFlmCode() {
		return flmCode;
	}

	/**
	 * ファイル管理コードセット
	 * @param code ファイル管理コード
	 */
	public final void setFlmCode(final String code) {
		this.flmCode = code;
	}
}
