/*
 * Keeps the JDBC connections behind DocDataSource and the settings other classes read from it
 * (charset, transaction limits, close intervals, the alive-check SQL). conList tracks every
 * connection created and not yet discarded, and conRests is the stack of idle ones ready for
 * reuse. createConnection first takes a license, then pops idle connections, closing any that are
 * closed, invalid or fail the alive check, and otherwise calls loadConnection. loadConnection
 * enforces maxSize, registers the driver at most once, opens the link through DriverManager and
 * logs its metadata. Here releaseConnection does nothing and updateConnection returns null;
 * subclasses override them.
 */
package com.belnonex.pd.doc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Date;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

//DocDataSource を生成し、JDBC コネクションを管理するファクトリクラスです。
public class DocDataSourceFactory
{
	/**
	 * Idle connections that can be reused; as a stack, the most recently pushed one is handed out
	 * first.
	 */
	private Stack conRests = new Stack();
	/**
	 * Every connection this factory created and has not discarded, leased or idle; its size is
	 * what maxSize is checked against.
	 */
	private Vector conList = new Vector();
	private String driver = null;
	private String url = null;
	private String user = null;
	private String password = null;
	/**
	 * Cleared after the first registration, so DriverManager.registerDriver runs at most once per
	 * factory.
	 */
	private boolean driverRegist = false;
	/**
	 * A negative value means no limit; 0 makes every loadConnection call fail.
	 */
	private int maxSize = -1;
	private boolean pool = false;
	private int retryCount = 100;
	private long retryWait = 1000;
	private String charset = null;
	private String strLenCharset = null;
	private boolean jdbcEncode = true;
	private long closeInterval = 43200L;
	private long closeExecuteWaitInterval = 30L;
	private DocSysLogWriter sysLog = new DocSysLogWriter();
	/**
	 * createConnection calls getLicense before taking a connection and retLicense if that fails.
	 */
	private DocLicense license = null;
	private int trnMax = -1;
	private long trnWait = 1000;
	private int trnRetry = 300;
	// コネクション取得時、生存確認を実施する場合のSQL文
	private String checkAliveSQL = null;

	//コンストラクタ
	public DocDataSourceFactory(String argDriver, String argUrl,
			String argUser, String argPassword, boolean argDriverRegist)
	{
		driver = argDriver;
		url = argUrl;
		user = argUser;
		password = argPassword;
		driverRegist = argDriverRegist;
	}
	/**
	 * Without registration the driver class is only loaded by Class.forName.
	 */
	public DocDataSourceFactory(String argDriver, String argUrl,
			String argUser, String argPassword)
	{
		this(argDriver, argUrl, argUser, argPassword, false);
	}

	public void setSystemLog(DocSysLogWriter log)
	{
		sysLog = log;
	}

	public DocSysLogWriter getSystemLog()
	{
		return sysLog;
	}

	public void setLicense(DocLicense argLicense)
	{
		license = argLicense;
	}

	public void setMaxSize(int size)
	{
		maxSize = size;
	}

	public void setPool(boolean flg)
	{
		pool = flg;
	}

	public void setRetryCount(int count)
	{
		retryCount = count;
	}

	public void setRetryWait(long time)
	{
		retryWait = time;
	}

	public void setCharset(String argCharset)
	{
		charset = argCharset;
	}

	public String getCharset()
	{
		return charset;
	}

	public void setStrLenCharset(String argCharset)
	{
		strLenCharset = argCharset;
	}

	public String getStrLenCharset()
	{
		return strLenCharset;
	}

	public void setJdbcEncode(boolean flg)
	{
		jdbcEncode = flg;
	}

	public int getConnectionCount()
	{
		return conList.size();
	}

	public int getConnectionPoolCount()
	{
		return conRests.size();
	}

	/**
	 * 指定数に達するまでコネクションを生成し、プールに追加します。
	 */
	@Deprecated
	public synchronized void setConnectionCount(int count) throws SQLException
	{
		// The count is never reduced here; a smaller value just returns.
		if (getConnectionCount() >= count)
		{
			return;
		}
		// Each new connection goes both to the idle stack and to conList. If loadConnection hits
		// maxSize it throws, and the ones already added stay; for example, count 5, 2 existing,
		// maxSize 3 adds one and then throws.
		while (getConnectionCount() < count)
		{
			DocConnection con = loadConnection();
			conRests.push(con);
			conList.addElement(con);
		}
		sysLog.debugWrite("jdbc connection size = " + getConnectionCount());
	}

	public void destroy()
	{
		// Every tracked connection, leased or idle, is rolled back and closed; the method is not
		// synchronized.
		Enumeration e = conList.elements();
		while (e.hasMoreElements())
		{
			DocConnection con = (DocConnection) e.nextElement();
			con.forcedRollbackAndClose();
			con = null;
		}
		sysLog.debugWrite("jdbc all connection close");
		conList.clear();
	}

	/**
	 * すべてのコネクションを無効にします。
	 */
	@Deprecated
	public void setAllInvalid()
	{
		// Connections marked invalid are closed and dropped by createConnection the next time they
		// are popped; an exception on one connection is swallowed, so the rest are still marked.
		Enumeration e = conList.elements();
		while (e.hasMoreElements())
		{
			DocConnection con = (DocConnection) e.nextElement();
			try
			{
				con.setValid(false);
			}
			catch (Exception ex)
			{
			}
		}
	}

	/**
	 * このファクトリを使用する DocDataSource を生成します。
	 * 
	 * @return データソース
	 */
	public DocDataSource createDataSource() throws Exception
	{
	    return new DocDataSource(this);
	}

	/**
	 * コネクションをDBより新規に取得します。
	 */
	@Deprecated
	private synchronized DocConnection loadConnection()
			throws SQLException
	{
		// Example: maxSize 10 with 10 tracked connections throws, while maxSize -1 skips the
		// check.
		if (maxSize >= 0 && getConnectionCount() >= maxSize)
		{
			throw new SQLException("Connection limit reached  " + "max/now "
					+ maxSize + "/" + getConnectionCount());
		}

		Connection con = null;
		try
		{
			//ドライバを読み込む
			Class driverClass = Class.forName(driver);
			// After the first registration the flag is cleared, so later calls only load the
			// class.
			if (driverRegist)
			{
				DriverManager
						.registerDriver((Driver) driverClass.newInstance());
				driverRegist = false;
				sysLog.debugWrite("jdbc driver regist");
			}
		}
		catch (Exception t)
		{
		    // The cause is printed to standard output and rethrown as an SQLException carrying
		    // only its message.
		    t.printStackTrace(System.out);
			throw new SQLException(t.getMessage());
		}

		//コネクションのエンコードをJDBCで行う場合の処理
		if (jdbcEncode)
		{
			con = DriverManager.getConnection(url, user, password);
			sysLog.debugWrite("jdbc connection create (use jdbc encode)");
		}
		else
		{
			//接続情報をプロパティで渡す
			Properties info = new Properties();
			info.put("user", user);
			info.put("password", password);
			//ライブラリ側で文字列のハンドリングを行う必要がある場合には、
			//コネクションを生バイトデータ(8859_1)で取得する
			info.put("charSet", "8859_1");
			con = DriverManager.getConnection(url, info);
			sysLog.debugWrite("jdbc connection create");
		}
		// The returned connection is not added to conList here; callers do that when they track
		// it.
		showJDBCInformation(con);
		return new DocConnection(this, con);
	}

	/**
	 * JDBC情報をログに出力する
	 */
	@Deprecated
	private void showJDBCInformation(Connection con) throws SQLException
	{
		// Any error reading metadata is swallowed, so logging never makes connection creation
		// fail.
		if (con != null)
		{
			try
			{
				DatabaseMetaData meta = con.getMetaData();
				sysLog.write("JDBC INFO");
				sysLog.write("  getDatabaseProductName(): "
						+ meta.getDatabaseProductName());
				sysLog.write("  getDatabaseProductVersion(): "
						+ meta.getDatabaseProductVersion());
				sysLog.write("  getDriverName(): " + meta.getDriverName());
				sysLog.write("  getDriverVersion(): "
						+ meta.getDriverVersion());
				sysLog.write("  getDriverMajorVersion(): "
						+ meta.getDriverMajorVersion());
				sysLog.write("  getDriverMinorVersion(): "
						+ meta.getDriverMinorVersion());
				sysLog.write("  getUserName(): " + meta.getUserName());
				sysLog.write("  getMaxConnections(): "
						+ meta.getMaxConnections());
				sysLog.write("  supportsTransactions(): "
						+ meta.supportsTransactions());
				sysLog.write("  getDefaultTransactionIsolation(): "
						+ meta.getDefaultTransactionIsolation());
			}
			catch (Exception e)
			{
				//処理なし
			}
		}
	}

	//プールから有効なコネクションを取得し、無ければDBより新規に取得する
	@Deprecated
	private synchronized DocConnection createConnection() throws SQLException
	{
		license.getLicense();

		DocConnection con = null;
		try
		{
			try
			{
				// Pops until a usable connection is found or the stack is empty. Each rejected one
				// is closed and removed from conList, which lowers the count against maxSize.
				while (conRests.size() > 0 && con == null)
				{
					con = (DocConnection) conRests.pop();
					if (con.isClosed() || !con.isValid()
							|| !con.isCheckAlive())
					{
						con.forcedRollbackAndClose();
						conList.removeElement(con);
						con = null;
						sysLog.debugWrite("jdbc connection invalid");
					}
				}
			}
			catch (EmptyStackException e)
			{
				//処理なし
			}
			// A new connection is tracked in conList but not pushed to conRests, since it is
			// handed out as leased.
			if (con == null)
			{
				con = loadConnection();
				conList.addElement(con);
			}
			else
			{
				sysLog.debugWrite("jdbc connection get");
			}
		}
		catch (SQLException e)
		{
			// Returns the license taken above, so a failed acquisition does not keep one, then
			// rethrows.
			license.retLicense();
			throw e;
		}
		// Both pooled and new connections get a fresh lease start, and the end date from any
		// earlier lease is cleared.
		con.setLeaseStartDate(new Date());
		con.setLeaseEndDate(null);
		sysLog.debugWrite("jdbc connection/pool size = "
				+ getConnectionCount()
				+ "/" + getConnectionPoolCount());
		return con;
	}

	//サブクラスで実装する
	DocConnection getConnection() throws SQLException
	{
        // Takes a license and a pooled or new connection; DocDataSourceFactoryV4 overrides this.
        return createConnection();
	}

	//サブクラスで実装する
    synchronized void releaseConnection(DocConnection con)
            throws SQLException
	{
	}

	//サブクラスで実装する
	synchronized DocConnection updateConnection(DocConnection con) throws SQLException
	{
		return null;
	}

	/**
	 * 現在トランザクションが開始されているコネクション数を取得します。
	 * 
	 * @return 現在トランザクションを開始しているコネクションの数
	 */
	public synchronized int getTransactionCount()
	{
		// Counts over all tracked connections, idle ones included.
		int count = 0;
		Enumeration e = conList.elements();
		while (e.hasMoreElements())
		{
			DocConnection con = (DocConnection) e.nextElement();
			if (con.isTransaction())
			{
				count++;
			}
		}
		return count;
	}

	public void setTranMax(int size)
	{
		trnMax = size;
	}

	public int getTranMax()
	{
		return trnMax;
	}

	public void setTranWait(long time)
	{
		trnWait = time;
	}

	public long getTranWait()
	{
		return trnWait;
	}

	public void setTranRetry(int size)
	{
		trnRetry = size;
	}

	public int getTranRetry()
	{
		return trnRetry;
	}

	/**
	 * @return closeInterval
	 */
	public long getCloseInterval()
	{
		return closeInterval;
	}

	/**
	 * @param cloeseInterval 設定するcloseInterval
	 */
	public void setCloseInterval(long cloeseInterval)
	{
		this.closeInterval = cloeseInterval;
	}

	/**
	 * @return closeExecuteWaitInterval
	 */
	public long getCloseExecuteWaitInterval()
	{
		return closeExecuteWaitInterval;
	}

	/**
	 * @param closeExecuteWaitInterval 設定するcloseExecuteWaitInterval
	 */
	public void setCloseExecuteWaitInterval(long closeExecuteWaitInterval)
	{
		this.closeExecuteWaitInterval = closeExecuteWaitInterval;
	}

	/**
	 * このDataSourceFactoryのインスタンスが GCにより削除される時に destroy() を呼び、
	 * コネクションの切断を行います。
	 */
	@Override
	protected void finalize() throws Throwable
	{
		try
		{
			destroy();
		}
		finally
		{
			super.finalize();
		}
	}

	/**
	 * コネクション情報の取得を行う
	 * 
	 */
	@Deprecated
	public String getDataSourceFactoryInfo()
	{
		// One header line, then one line per tracked connection in conList order, each ending with
		// CRLF.
		StringBuffer sb = new StringBuffer(1024);
		sb
				.append("Open, Status, Transaction, "
						+ "ConnectionDate, LeaseStartDate, LeaseEndDate, "
						+ "LastExecuteStartDate, LastExecuteEndDate, LastExecuteSQL \r\n");
		for (int i = 0; i < conList.size(); i++)
		{
			DocConnection con = (DocConnection) conList.elementAt(i);
			sb.append(con.getConnectionInfo(true) + "\r\n");
		}
		return sb.toString();
	}

	/**
	 * 生存確認のSQL文をセットします。<br>
	 * @param checkAliveSql 生存確認のSQL文
	 */
	public void setCheckAliveSQL(String checkAliveSql)
	{
		checkAliveSQL = checkAliveSql;
	}

	/**
	 *	生存確認のSQL文を取得します。<br>
	 * @return　生存確認SQL文
	 */
	public String getCheckAliveSQL()
	{
		return checkAliveSQL;
	}

	// DBへ新規に接続し、そのコネクション情報を返す。
	// 取得したコネクションはクローズする。
	//
	// @return コネクション情報
	@Deprecated
	public String checkDBConnection() throws Exception
	{
		// The connection is opened through the same maxSize check but is never added to conList;
		// it is closed in the finally block even if reading its info fails.
		DocConnection con = loadConnection();
		String info = "";
		try
		{
			info = con.getConnectionInfo(true);
		}
		finally
		{
			if (con != null && (con.isClosed() == false))
			{
				con.close();
			}
		}
		return info;
	}

	/**
	 * Leaves driver, url, user and password null; the JNDI subclass calls it implicitly and never
	 * uses them.
	 */
	public DocDataSourceFactory()
	{
	}
}
