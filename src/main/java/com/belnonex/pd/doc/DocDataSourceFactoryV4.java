/*
 * Obtains connections from a container DataSource found by JNDI instead of keeping its own pool.
 * Each getConnection looks up the DataSource again and wraps a new connection, with no license or
 * maxSize check. releaseConnection rolls back and closes the connection rather than keeping it,
 * and setConnectionCount is disabled. In replication mode with the Tomcat DBCP wrapper, each
 * connection is checked by toggling read-only, and invalid ones have their physical connection
 * closed before another is fetched, up to 100 times.
 */
package com.belnonex.pd.doc;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JNDIのDataSourceからコネクションを取得する
 * DataSource取得クラス
 *
 */
@SuppressWarnings("all")
public class DocDataSourceFactoryV4 extends DocDataSourceFactory{
	//Replication向けの再接続を行う最大回数
	private static final int REPLICATION_RETRY_COUNT = 100;

	/**
	 * Looked up relative to java:comp/env/ when that context exists, otherwise from the initial
	 * context.
	 */
	private String dsName = null;
	private static final Logger LOGGER =  LoggerFactory.getLogger(DocDataSourceFactoryV4.class); 
	
    /**
     * コンストラクタ
     * @param argDsName JNDIリソース名（jdbcName）を指定する
     */
	public DocDataSourceFactoryV4(String argDsName){
		dsName = argDsName;
	}
	
	/**
	 * JNDIのルックアップを使い、DataSourceを取得するメソッド。
	 */
	private synchronized DocConnection loadConnection() throws SQLException{
		Context initContext = null; //初期コンテキスト
		Context subContext = null;//サブコンテキスト
		DataSource ds = null; //データソース
		Connection con = null;//コネクション

		//初期コンテキストを取得
		try{
			initContext = new InitialContext();
			subContext = (Context)initContext.lookup("java:comp/env/");
		}catch(NamingException t){
			// A missing java:comp/env/ is only logged, and only when debug logging is on; the
			// lookup then falls back to the initial context.
			if(LOGGER.isDebugEnabled()){
				LOGGER.error("context \"java:comp/env/\" is not found.",t);
			}
		}
		//コンテキストよりデータソースを取得
		try{
			if(subContext != null){
				ds = (DataSource)subContext.lookup(dsName);
			}else{
				ds = (DataSource)initContext.lookup(dsName);
			}
		
		}catch(NamingException t){
			// A failed DataSource lookup is rethrown as an SQLException carrying only the naming
			// message.
			LOGGER.error("context " + this.dsName + " is not found.",t);
			throw new SQLException(t.getMessage());
		}

		//データソースよりコネクションを取得する
		con = loadConnection(ds);
		
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("jdbc connection create");
		}

		return new DocConnection(this, con);
	}

	//設定値によりReplication向け処理を行った際のコネクション取得処理を行う。
	private Connection loadConnection(DataSource ds) throws SQLException{
		//コネクションを取得する
		Connection con = ds.getConnection();

		if(!DocConnection.isReplication()){
			return con;
		}

		//設定値がReplicationの場合、有効なコネクションが
		//取得できるまで再接続を行う
		String className = con.getClass().getName();
		// Only this wrapper class is retried, since reallyConnectionClose relies on its
		// getInnermostDelegate method.
		if(!className.equals("org.apache.tomcat.dbcp.dbcp.PoolingDataSource$PoolGuardConnectionWrapper")){
			return con; //Tomcat限定処理
		}

		// If every validation fails, the connection fetched by the last iteration is returned
		// without being validated.
		for(int i = 0 ; i < REPLICATION_RETRY_COUNT ; i++){
			//コネクション検証を行う。
			if(isReplicationValidate(con)){
				return con;
			}
			if(LOGGER.isDebugEnabled()){
				LOGGER.debug("replication connection is invalid.");
			}

			//無効なコネクションは、実際のコネクションを閉じる。
			if(!reallyConnectionClose(con)){
				//クローズに失敗したら処理を抜ける
				if(LOGGER.isDebugEnabled()){
					LOGGER.debug("replication connection close failed.");
				}
				// When the physical close fails, the connection that just failed validation is
				// returned as it is.
				return con;
			}
			if(LOGGER.isDebugEnabled()){
				LOGGER.debug("replication connection closed.");
			}

			//コネクション再取得
			con = ds.getConnection();
		}
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("replication reconnect failed.");
		}
		return con;
	}

	/**
	 * 装飾されたコネクションを剥がして真のコネクションに対しクローズを行う。 <br>
	 * @param con 装飾されたコネクション
	 * @return　<LI>true : クローズ成功時 </LI>
	 * 			<LI>false : クローズ失敗時 </LI>
	 */
	private boolean reallyConnectionClose(Connection con) {

		try {
			//装飾されたコネクションより真のコネクションを取り出す。
			Method method = con.getClass().getMethod("getInnermostDelegate");
			// The innermost connection is closed first so the physical link is closed, not only
			// the wrapper. An error closing the wrapper afterwards is ignored and still counts as
			// success.
			method.setAccessible(true);
			Connection innerCon = (Connection)method.invoke(con);

			//真のコネクションをクローズする
			innerCon.close();

			//装飾されたコネクションをクローズする。
			try{
				con.close();
			}catch(SQLException e){
				//処理なし
			}

			return true;
		} catch (Exception e) {
			// Any reflection or close failure reports false, which stops the retry loop.
			return false;
		}
	}

	/**
	 * 読取専用設定を切り替え、Replication向けにコネクションが有効か検証する。
	 * 設定の変更に失敗した場合は無効とする。
	 */
	private boolean isReplicationValidate(Connection con){
		// Any SQLException while switching the read-only flag counts as invalid; on success the
		// connection is left writable.
		try{
			//書込み設定に変更する
			con.setReadOnly(false);

			//読取専用設定に変更する
			con.setReadOnly(true);

			//書込み設定に戻す。
			con.setReadOnly(false);
		}catch(SQLException e){
			return false;
		}
		return true;
	}
	/**
	 * コネクションを接続経由でDBより取得します。
	 */
	private synchronized DocConnection createConnection() throws SQLException{

		// No license, pool or maxSize check here; every call opens a new connection from the
		// DataSource.
		DocConnection con = loadConnection();

		con.setLeaseStartDate(new Date());
		con.setLeaseEndDate(null);

		return con;
	}

	/**
	 * コネクションをロールバックしてクローズします。
	 */
	@Override
	final synchronized void releaseConnection(DocConnection con)
	throws SQLException {
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("jdbc connection info "
				+ con.getConnectionInfo(false));
		}
		// The connection is rolled back and closed, not kept for reuse.
		con.forcedRollbackAndClose();
		if(LOGGER.isDebugEnabled()){
			LOGGER.debug("jdbc connection close");
		}
	}

	/**
	 * 何もしません。
	 *
	 */
	@Override
	public final synchronized void setConnectionCount(int count) throws SQLException{
		//外からは設定出来ないようにoverride
		return;
	}

	/**
	 * コネクションを新規に取得します。
	 *
	 */
	@Override
	final DocConnection getConnection() throws SQLException{
		DocConnection con = null;
		try {
			con = createConnection();
		} catch (SQLException e) {
			// The failure is logged before it is rethrown unchanged.
			LOGGER.error("create jdbc connection failed.",e);
			throw e;
		}
		return con;
	}

	/**
	 * 指定のコネクションをロールバックしてクローズし、コネクションを新たに取得して
	 * それを返却する。
	 */
	@Override
	final synchronized DocConnection updateConnection(DocConnection con) throws SQLException{
		// The old connection is closed before a replacement is fetched, so if getConnection throws
		// the caller is left with neither.
		con.forcedRollbackAndClose();
		return getConnection();
	}
}
