package com.belnonex.pd.svc.basic;

import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.v4.model.key.IKey;

/**
 * 詳細 共通
 */
public interface SvcIDetailV4<T extends SvcIBeanV4, P, K extends IKey> {
	
	/**
	 * 単一データ生成
	 * [I]単一データ生成時は、KEY情報は存在しない。
	 */
	public T create(P param) throws Exception;
	
	/**
	 * 単一データ生成
	 * [K]KEY情報は必須とする。
	 */
	public T create(K key) throws Exception;
	
	/**
	 * 登録検証
	 * [S]対象データDocumentInfoは、キャッシュ時間中のデータであることを要求する。
	 */
	public void checkForInsert(T bean) throws Exception;
	
	/**
	 * 登録
	 * [S]対象データDocumentInfoは、キャッシュ時間中のデータであることを要求する。
	 */
	public boolean insert(T bean, DocValueString errorParam) throws Exception;
	
	/** 変更検証 */
	public void checkForUpdate(T bean) throws Exception;
	
	/** 変更 */
	public boolean update(T bean, DocValueString errorParam) throws Exception;
}
