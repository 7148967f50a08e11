/*
 * Per-row callback for SQL select results, receiving a count, row data and an option.
 */
package com.belnonex.pd.doc;

/**
 * SQL検索結果の行ごとに呼び出されるリスナ
 */
public interface DocSqlListener {
	
	public boolean onSelectData(int cnt,DocDbRowData rowdata,Object option) throws Exception;
}
