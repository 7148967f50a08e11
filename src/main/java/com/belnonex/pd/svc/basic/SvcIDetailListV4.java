package com.belnonex.pd.svc.basic;

import com.belnonex.pd.doc.DocValueString;

import java.util.List;

/**
 * 詳細リスト 共通
 */
public interface SvcIDetailListV4<T extends SvcIBeanV4, K> {
	
	/**
	 * 単一データ生成
	 * [I]単一データ生成時は、KEY情報は存在しない。
	 */
	public T create() throws Exception;
	
	/**
	 * リスト形式で取得
	 * [K]KEY情報は必須とする。
	 */
	public List<T> create(K key) throws Exception;
	
	/**
	 * 登録検証
	 */
	public void checkForInsert(List<T> list) throws Exception;
	
	/**
	 * 登録
	 */
	public boolean insert(List<T> list, DocValueString errorParam) throws Exception;
}
