/*
 * Contract for list services whose beans wrap a DocDbRowData row. It counts and pages searches,
 * passes output data to a callback, and copies, deletes, deletes by condition, or reorders single
 * beans.
 */
package com.belnonex.pd.svc.basic;

import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.doc.DocValueString;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.List;

/**
 * 一覧 共通
 */
public interface SvcIListV4<T extends SvcIListV4.IBean<?>, P> {
	
	/**
	 * 一覧 単一BEAN
	 */
	public interface IBean<T> {
		
		/**
		 * Gives access to the row data that each list bean carries.
		 */
		public DocDbRowData getDbRowData();
		
		public void setDbRowData(DocDbRowData dbRowData);
	}
	
	/**
	 * 一覧戻り情報
	 */
	public interface ICallback<T extends IBean<?>> {
		
		/**
		 * Takes a maximum count and a list of beans, and returns a boolean.
		 */
		public boolean onSelectData(int maxCount, List<T> list) throws Exception;
	}

	/** 格納データの絶対数取得 */
	public int getActualCount();

	/**
	 * 一覧件数取得
	 */
	public int getListCount(SearchArgs sArgs) throws Exception;
	
	/**
	 * 一覧取得
	 */
	public List<T> getList(SearchArgs sArgs, int min, int max) throws Exception;
	
	/**
	 * 一覧出力
	 */
	public boolean getOutputData(SearchArgs sArgs, ICallback<T> callback) throws Exception;
	
	/**
	 * 複写
	 * [S]対象データは、キャッシュ時間中のデータであることを要求する。
	 */
	public boolean copy(T bean, DocValueString errorParam) throws Exception;
	
	/**
	 * 削除
	 * [S]対象データは、キャッシュ時間中のデータであることを要求する。
	 */
	public boolean delete(T bean, DocValueString errorParam)  throws Exception;
	
	/**
	 * 条件削除
	 */
	public boolean deleteCondition(SearchArgs sArgs) throws Exception;
	
	/**
	 * 変更(位置、並び順)
	 * [S]対象データは、キャッシュ時間中のデータであることを要求する。
	 */
	public boolean update(T bean, P param, DocValueString errorParam) throws Exception;
}
