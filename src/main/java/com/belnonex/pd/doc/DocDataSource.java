/*
 * Holds one database connection for a unit of work, opening it from the factory on the first
 * statement, transaction or mode call and replacing it if it is found closed. commit and rollback
 * end the transaction and switch the connection to auto-commit. They notify the context and any
 * tag values that are DocDataSourceListener instances, then drop all tags. Outside replication
 * mode, the next statement-creating call turns auto-commit off again, so work after a commit runs
 * in a new transaction. errorClose, close and finalize release the connection and null the field.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 *
 * DB接続のトランザクションを管理する。
 *
 *
 *
 */
public class DocDataSource {

	private DocDataSourceFactory factory = null;

	/**
	 * Connection for the current unit of work; null until it is first needed and after any close.
	 */
	private DocConnection con = null;
	
	private DocSysLogWriter sysLog = new DocSysLogWriter();

	/**
	 * Objects kept for one transaction; replaced on each new connection, commit and rollback.
	 * Values that are DocDataSourceListener instances receive the commit and rollback events.
	 */
	private Hashtable tags = new Hashtable();
	
	private DocContext context = null;

	public DocDataSource(DocDataSourceFactory factory, DocContext context) {
		this.factory = factory;

		// Replaces the default log writer with the factory's.
		this.sysLog = factory.getSystemLog();
		
		this.context = context;
	}

	/**
	 * Leaves context null, so the SQLSERVER check and the commit and rollback triggers are
	 * skipped.
	 */
	public DocDataSource(DocDataSourceFactory factory) {
		this.factory = factory;

		this.sysLog = factory.getSystemLog();
	}

	/**
	 * Rolls back and closes while ignoring any failure from either step, so it can be called on an
	 * error path; the field is then nulled, and the next call opens a new connection.
	 */
	public void errorClose() throws Exception {
		if (con == null)
			return;

		try {
			rollback();
		} catch (Throwable e) {
		}

		try {
			sysLog.sqlWrite("(id:" + this.hashCode() + ") <<<< ERROR CLOSE CONNECTION","");

			con.close();
		} catch (Exception e) {
		}
		con = null;
	}

	public void close() throws Exception {
		if (con != null) {
			sysLog.sqlWrite("(id:" + this.hashCode() + ") <<<< CLOSE CONNECTION","");

			try {
				// The finally block clears the field even when close throws.
				if (!con.isClosed()) {
					con.close();
				}
			} finally {
				con = null;
			}
		}
	}

	private void createConnection() throws Exception {
		if (con != null) {
			if (!con.isClosed()) {
				// In replication mode auto-commit is left as it is; otherwise a reused open
				// connection is put back into manual-commit mode.
				if(!DocConnection.isReplication()){
					con.setAutoCommit(false);
				}
				return;
			}

			// A connection found closed is handed back to the factory and replaced.
			try {
				factory.releaseConnection(con);
			} finally {
				con = null;
			}
		}

		sysLog.sqlWrite("(id:" + this.hashCode() + ") >>>> OPEN CONNECTION","");

		con = factory.getConnection();
		if(DocConnection.isReplication()){
			con.setAutoCommit(true);
		}else{
			con.setAutoCommit(false);
		}

		// Tags belong to one connection, so a new connection starts with none.
		tags = new Hashtable();
	}

	public Statement createStatement() throws Exception {
		createConnection();

		if(context != null && context.getDbType().equals("SQLSERVER")){
			return con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		}else{
			return con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		}
	}

	public Statement createReadStatement() throws Exception  {
		createConnection();


		if(context != null && context.getDbType().equals("SQLSERVER")){
			return con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		}else{
			return con.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		}
	}

	public void begin() throws Exception {
		createConnection();

		sysLog.sqlWrite("(id:" + this.hashCode() + ") >> BEGIN TRANSACTION","");

		con.setAutoCommit(false);
	}

	public void commit() throws Exception {
		
		sysLog.sqlWrite("(id:" + this.hashCode() + ") << COMMIT TRANSACTION","");
		
		// The log line is written even when there is no connection to commit.
		if (con == null)
			return;

		// コミット前
		Enumeration e = tags.elements();

		// The order is beforeCommit listeners, the context trigger, the database commit, then
		// commited listeners; if a listener or the trigger throws first, nothing is committed.
		while (e.hasMoreElements()) {
			Object obj = e.nextElement();

			if (obj instanceof DocDataSourceListener) {
				((DocDataSourceListener) obj).beforeCommit(this);
			}
		}

		// トリガー発行処理
		if(context != null){
			context.onCommit(this);
		}

		if (!con.getAutoCommit()) {
			try {
				sysLog.debugWrite("datasource commit (id:"+this.hashCode() + ")");
				con.commit();
			} finally {
				// Auto-commit is restored even when commit throws.
				con.setAutoCommit(true);
			}
		}

		// コミット後イベント
		Enumeration e1 = tags.elements();

		while (e1.hasMoreElements()) {
			Object obj = e1.nextElement();

			if (obj instanceof DocDataSourceListener) {
				((DocDataSourceListener) obj).commited(this);
			}
		}

		// タグのクリア
		tags = new Hashtable();


	}

	public void rollback() throws Exception {
		
		sysLog.sqlWrite("(id:" + this.hashCode() + ") << ROLLBACK TRANSACTION","");
		
		if (con == null)
			return;

		// When the connection is already in auto-commit, no rollback is issued, but the context
		// and the listeners are still notified.
		if (!con.getAutoCommit()) {
			try {
				sysLog.debugWrite("datasource rollback (id:"+this.hashCode() + ")");
				con.rollback();
			} finally {
				con.setAutoCommit(true);
			}
		}

		// トリガー発行処理
		if(context != null){
			context.onRollbacked(this);
		}

		// ロールバック後イベント
		Enumeration e1 = tags.elements();

		while (e1.hasMoreElements()) {
			Object obj = e1.nextElement();

			if (obj instanceof DocDataSourceListener) {
				((DocDataSourceListener) obj).rollbacked(this);
			}
		}

		tags = new Hashtable();
	}

	public String getCharset() {
		return factory.getCharset();
	}
	
	public String getStrLenCharset() {
		return factory.getStrLenCharset();
	}
	
	public void putTag(Object key, Object obj) {
		tags.put(key, obj);
	}

	public Object getTag(Object key) {
		return tags.get(key);
	}

	public boolean isTransaction() {
		// False when no connection is held.
		return con == null ? false : con.isTransaction();
	}


	public CallableStatement createCallableStatement(String sql) throws Exception {
		createConnection();
		return con.prepareCall(sql);
	}

	public DocConnection getCon() {
		return con;
	}

	@Override
	protected void finalize() throws Throwable {

		try {
			// Closes a connection that is still held when the object is garbage collected.
			close();
		} finally {
			super.finalize();
		}
	}

	public final PreparedStatement createPreparedStatement(String sql) throws Exception  {
		createConnection();

		if(context != null && context.getDbType().equals("SQLSERVER")){
			return con.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		}else{
			return con.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		}
	}

	public final PreparedStatement createReadPreparedStatement(String sql) throws Exception  {
		createConnection();

		if(context != null && context.getDbType().equals("SQLSERVER")){
			return con.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		}else{
			return con.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
		}
	}


	/**
	 *
	 * Streamに対する更新アクセスモード・参照モードを設定する。
	 *
	 * @param mode 更新アクセスモード
	 * @throws DocumalException
	 */
	public final void setConnectionMode(EnumConnectionModeV4 mode) throws DocumalException {
		try {
			// Opens a connection first if needed; any failure is rethrown through
			// ExceptionConverter as a DocumalRuntimeException.
			createConnection();

			con.setConnectionMode(mode);
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		}
	}

	/**
	 *
	 * Streamに対する更新アクセスモードを返す。
	 *
	 * @return 更新アクセスモード
	 */
	public final EnumConnectionModeV4 getConnectionMode() throws DocumalException {
		try {
			createConnection();

			return con.getConnectionMode();
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		}
	}

	/**
	 *
	 * 更新クエリか否かを指定する。
	 *
	 * @param update 更新クエリ
	 */
	final void setQueryMode(boolean update) throws SQLException {
		try {
			createConnection();

			con.setQueryMode(update);
		} catch (Exception e) {
			throw ExceptionConverter.toDocumalRuntimeException(e);
		}
	}

	public final String isReadOnlyStr() throws SQLException {
		// Returns the marker only when a connection is held and it reports read-only.
		if(con != null && con.isReadOnly()){
			return "[ReadOnly]";
		}else{
			return "";
		}
	}

}
