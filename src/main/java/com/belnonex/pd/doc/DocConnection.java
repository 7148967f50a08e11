/*
 * Wraps one JDBC connection handed out by DocDataSourceFactory and passes statement creation,
 * commit, rollback and auto-commit calls through to it. Alongside the connection it keeps its own
 * state: a transaction flag, lease and last-execution timestamps, a valid flag and an access mode.
 * The transaction flag is set only by setQueryMode, when an update runs with auto-commit off. It
 * is cleared by commit, rollback, setAutoCommit(true) and close. Under replication,
 * setConnectionMode and setQueryMode switch the connection's read-only state, so the mode should
 * be set before queries run. getConnectionInfo reports the tracked state as one line, and the
 * factory supplies the check-alive SQL and the system log.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.v4.config.DocumalConfig;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * DocDataSourceFactory が払い出す JDBC コネクションのラッパー。
 * <p>
 * 貸出日時、最後に実行したSQLとその開始・終了日時、トランザクション状態、有効フラグ、
 * アクセスモードを保持し、コネクション情報の出力と生存確認を行う。
 * トランザクション中とは、自動コミットを切った後に更新クエリを実行し、
 * まだコミットもロールバックもしていない状態をいう。
 */
public class DocConnection {

    /** レプリケーション構成を有効にするシステムプロパティ */
    private static final String KEY_REPLICATION = "v4.config.db.replication";

    /**
     * Source of the check-alive SQL and the system log; isCheckAlive, showJDBCInformation and the
     * failure paths of forcedRollbackAndClose dereference it, so it must be non-null.
     */
    private DocDataSourceFactory factory = null;
    private Connection con = null;
    /**
     * Changed only through setValid; inside this class it is only reported by getConnectionInfo,
     * as valid or invalid.
     */
    private boolean valid = true;
    /**
     * Tracked here rather than asked of the driver; see setQueryMode for when it becomes true.
     */
    private boolean transaction = false;
    /**
     * AUTO is the only mode in which setQueryMode toggles read-only per query under replication.
     */
    private EnumConnectionModeV4 connectionMode = EnumConnectionModeV4.AUTO;
    /**
     * Stamped when the wrapper is built and never changed afterwards.
     */
    private Date connectionDate = new Date();
    private Date leaseStartDate = null;
    private Date leaseEndDate = null;
    /**
     * setLastExecuteSql stamps the start and clears the end, so an empty end field in
     * getConnectionInfo means no end time has been recorded since the last SQL was set.
     */
    private Date lastExecuteStartDate = null;
    private Date lastExecuteEndDate = null;
    private String lastExecuteSql = null;

    /**
     * コンストラクタ
     *
     * @param factory 払い出し元のファクトリ
     * @param con JDBC コネクション
     */
    public DocConnection(DocDataSourceFactory factory, Connection con) {
        this.factory = factory;
        this.con = con;
    }

    /**
     * レプリケーション構成で動作するかを返す（v4.properties の v4.config.db.replication=true）。
     *
     * @return レプリケーション構成の場合は true
     */
    public static boolean isReplication() {
        // Consulted again on each call from setConnectionMode and setQueryMode; this class does
        // not cache the result.
        return DocumalConfig.getInstance().getBoolean(KEY_REPLICATION);
    }

    public boolean isClosed() throws SQLException {
        return this.con.isClosed();
    }

    /**
     * コネクションを閉じ、貸出終了日時を記録する。
     */
    public void close() throws SQLException {
        // The flag and lease end are updated before the driver close, so they are already updated
        // even if con.close throws.
        this.transaction = false;
        this.leaseEndDate = new Date();
        this.con.close();
    }

    /**
     * 未確定の更新をロールバックしてコネクションを閉じる。失敗は無視する。
     */
    public void forcedRollbackAndClose() {
        try {
            // Rollback is attempted only on an open connection with auto-commit off, because JDBC
            // rollback throws in auto-commit mode.
            if (!this.con.isClosed() && !this.con.getAutoCommit()) {
                this.con.rollback();
            }
        } catch (SQLException e) {
            this.factory.getSystemLog().debugWrite("jdbc connection rollback failed", e);
        }
        // Kept in its own try block so a failed rollback still lets the connection be closed.
        try {
            close();
        } catch (SQLException e) {
            this.factory.getSystemLog().debugWrite("jdbc connection close failed", e);
        }
    }

    public void setAutoCommit(boolean autoCommit) throws SQLException {
        this.con.setAutoCommit(autoCommit);
        // Enabling auto-commit ends any open JDBC transaction, so the flag is cleared; disabling
        // it leaves the flag for setQueryMode to set.
        if (autoCommit) {
            this.transaction = false;
        }
    }

    public boolean getAutoCommit() throws SQLException {
        return this.con.getAutoCommit();
    }

    public void commit() throws SQLException {
        this.con.commit();
        // The flag is cleared only after the driver commit returns; if commit throws, the
        // connection still reports a transaction.
        this.transaction = false;
    }

    public void rollback() throws SQLException {
        this.con.rollback();
        // As in commit, a rollback that throws leaves the flag set.
        this.transaction = false;
    }

    /**
     * 未確定の更新があるかを返す。
     *
     * @return トランザクション中の場合は true
     */
    public boolean isTransaction() {
        return this.transaction;
    }

    public boolean isReadOnly() throws SQLException {
        return this.con.isReadOnly();
    }

    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        return this.con.createStatement(resultSetType, resultSetConcurrency);
    }

    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException {
        return this.con.prepareStatement(sql, resultSetType, resultSetConcurrency);
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return this.con.prepareStatement(sql);
    }

    public CallableStatement prepareCall(String sql) throws SQLException {
        return this.con.prepareCall(sql);
    }

    /**
     * アクセスモードを設定する。レプリケーション構成で UPDATE の場合は書込み側に切り替える。
     *
     * @param mode アクセスモード
     */
    public void setConnectionMode(EnumConnectionModeV4 mode) throws SQLException {
        this.connectionMode = mode;
        // Only UPDATE under replication forces the connection writable; later setQueryMode calls
        // then leave read-only alone because the mode is no longer AUTO.
        if (isReplication() && mode == EnumConnectionModeV4.UPDATE) {
            this.con.setReadOnly(false);
        }
    }

    public EnumConnectionModeV4 getConnectionMode() {
        return this.connectionMode;
    }

    /**
     * これから実行するクエリが更新か参照かを設定する。
     * 自動コミットを切った状態での更新はトランザクションを開始する。
     * レプリケーション構成の AUTO モードでは、自動コミット中の参照を読取専用で実行する。
     *
     * @param update 更新クエリの場合は true
     */
    public void setQueryMode(boolean update) throws SQLException {
        // Read once and used for both decisions below.
        boolean autoCommit = this.con.getAutoCommit();
        // Example: with auto-commit off, an update sets the flag; with auto-commit on, each
        // statement commits by itself and the flag stays as it was.
        if (update && !autoCommit) {
            this.transaction = true;
        }
        // Example with replication in AUTO mode and auto-commit on: a query gets setReadOnly(true)
        // and an update gets setReadOnly(false). With auto-commit off, the read-only state is left
        // unchanged.
        if (isReplication() && this.connectionMode == EnumConnectionModeV4.AUTO && autoCommit) {
            this.con.setReadOnly(!update);
        }
    }

    /**
     * 実行するSQLを記録し、実行開始日時を設定する。
     *
     * @param sql SQL
     */
    public void setLastExecuteSql(String sql) {
        this.lastExecuteSql = sql;
        // The caller is expected to follow the execution with setLastExecuteEndDate to close this
        // interval.
        this.lastExecuteStartDate = new Date();
        this.lastExecuteEndDate = null;
    }

    public void setLastExecuteEndDate(Date date) {
        this.lastExecuteEndDate = date;
    }

    public void setLeaseStartDate(Date date) {
        this.leaseStartDate = date;
    }

    public void setLeaseEndDate(Date date) {
        this.leaseEndDate = date;
    }

    public boolean isValid() {
        return this.valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * ファクトリの生存確認SQLを実行し、コネクションが使えるかを返す。SQLが未設定なら true。
     *
     * @return 生存確認に成功した場合は true
     */
    public boolean isCheckAlive() {
        String sql = this.factory.getCheckAliveSQL();
        // With no SQL configured, the connection is reported alive without touching it.
        if (sql == null || sql.length() == 0) {
            return true;
        }
        Statement st = null;
        try {
            st = this.con.createStatement();
            // Only whether the query runs without an SQLException matters, so the result set is
            // closed at once.
            st.executeQuery(sql).close();
            return true;
        } catch (SQLException e) {
            this.factory.getSystemLog().debugWrite("jdbc connection check alive failed", e);
            return false;
        } finally {
            // A failure to close the statement is ignored so it cannot change the result already
            // chosen.
            try {
                if (st != null) {
                    st.close();
                }
            } catch (SQLException e) {
                // 処理なし
            }
        }
    }

    /**
     * コネクション情報を1行で返す。項目は DocDataSourceFactory.getDataSourceFactoryInfo の見出しの順
     * （Open, Status, Transaction, ConnectionDate, LeaseStartDate, LeaseEndDate,
     * LastExecuteStartDate, LastExecuteEndDate, LastExecuteSQL）。
     *
     * @param withSql 最後に実行したSQLを含める場合は true
     * @return コネクション情報
     */
    public String getConnectionInfo(boolean withSql) {
        String open;
        try {
            // An SQLException here yields "unknown" instead of propagating, so the info line can
            // still be built.
            open = this.con.isClosed() ? "close" : "open";
        } catch (SQLException e) {
            open = "unknown";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(open).append(", ");
        sb.append(this.valid ? "valid" : "invalid").append(", ");
        // Appended as true or false.
        sb.append(this.transaction).append(", ");
        // format turns null dates into empty fields, so a connection never leased shows empty
        // lease and execution columns.
        sb.append(format(this.connectionDate)).append(", ");
        sb.append(format(this.leaseStartDate)).append(", ");
        sb.append(format(this.leaseEndDate)).append(", ");
        sb.append(format(this.lastExecuteStartDate)).append(", ");
        sb.append(format(this.lastExecuteEndDate));
        // The SQL comes last so the first eight fields keep their positions with or without it.
        if (withSql) {
            sb.append(", ").append(this.lastExecuteSql);
        }
        return sb.toString();
    }

    /**
     * JDBC ドライバとデータベースの情報をシステムログに出力する。
     */
    public void showJDBCInformation() {
        DocSysLogWriter sysLog = this.factory.getSystemLog();
        try {
            DatabaseMetaData meta = this.con.getMetaData();
            sysLog.write("JDBC INFO");
            sysLog.write("  getDatabaseProductName(): " + meta.getDatabaseProductName());
            sysLog.write("  getDatabaseProductVersion(): " + meta.getDatabaseProductVersion());
            sysLog.write("  getDriverName(): " + meta.getDriverName());
            sysLog.write("  getDriverVersion(): " + meta.getDriverVersion());
            sysLog.write("  getUserName(): " + meta.getUserName());
            sysLog.write("  getDefaultTransactionIsolation(): " + meta.getDefaultTransactionIsolation());
        } catch (SQLException e) {
            // Lines written before the failing metadata call stay in the log.
            sysLog.debugWrite("jdbc information failed", e);
        }
    }

    private static String format(Date date) {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe; the
        // pattern keeps milliseconds.
        return date == null ? "" : new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(date);
    }
}
