package com.belnonex.pd.svc.basic;

import com.belnonex.pd.doc.DocValueString;

import java.util.List;

/**
 * 操作 共通
 * [J]対象データは、キャッシュ時間中のデータであることを要求する。
 * [S]対象データは、キャッシュ時間中のデータであることを要求する。
 */
public interface SvcIOperationV4<T extends SvcIOperationBeanV4> {
	
	/**
	 * 複写検証
	 */
	public void checkForCopy(List<T> list) throws Exception;
	
	/**
	 * 複写
	 */
	public boolean copy(T bean, DocValueString errorParam) throws Exception;
	
	/**
	 * 移動検証
	 */
	public void checkForMove(List<T> list) throws Exception;
	
	/**
	 * 移動
	 */
	public boolean move(T bean, DocValueString errorParam) throws Exception;
	
	/**
	 * 削除検証
	 */
	public void checkForDelete(List<T> list) throws Exception;
	
	/**
	 * 削除
	 */
	public boolean delete(T bean, DocValueString errorParam) throws Exception;
	
	/**
	 * 復元検証
	 */
	public void checkForRestore(List<T> list) throws Exception;
	
	/**
	 * 復元
	 */
	public boolean restore(T bean, DocValueString errorParam) throws Exception;
}
