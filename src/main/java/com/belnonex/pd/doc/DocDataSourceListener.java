/*
 * Receives DocDataSource commit and rollback events; only beforeCommit declares a checked
 * exception.
 */
package com.belnonex.pd.doc;

//DocDataSource のコミット・ロールバックのイベントを受け取るためのインターフェース
public interface DocDataSourceListener
{
	void beforeCommit(DocDataSource ds) throws Exception;

	void commited(DocDataSource ds);

	void rollbacked(DocDataSource ds);
}
