/*
 * Stores each document's SER_WORD text as an attachment-number-0 BLOB in T_DAB. convert selects
 * T_DOC rows that have no T_DAB row for the same code and edition with language "00" and
 * attachment number 0. It passes each row to registBlob, which inserts through insertT_DAB when
 * SER_WORD is present. Because of that filter, a rerun skips documents already stored, while rows
 * with null SER_WORD are picked up and reported again. Each document is committed on its own.
 */
package com.belnonex.pd.convert;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 文書データＢＬＯＢ登録のプログラム<br>
 * SQLServer Ver.<br>
 */
public class ConvertV4SerWordToBlobSQLServer {

	private static final String COM_LANG_DEFAULT = "00";

	/**
	 * mainメソッド.
	 * @param args 引数
	 */
	public static void main(String[] args) {
		ConvertV4SerWordToBlobSQLServer convertV4Blob = new ConvertV4SerWordToBlobSQLServer();
		int rc = convertV4Blob.convert(args);
		System.exit(rc);
	}

	/**
	 * Per-run tallies: texts inserted, rows whose SER_WORD is null, and all rows seen; convert
	 * prints them in its finally block.
	 */
	private long countOk = 0; // 正常件数
	private long countNg = 0; // 異常件数
	private long countAll = 0; // 総件数

	/**
	 * convert<br>
	 * ・トランザクションを1件ごと<br>
	 * ・階層数は1階層<br>
	 * @param args
	 * 0 JDBC driver name<br>
	 * 1.jdbc connect url<br>
	 * 2.db user<br>
	 * 3.db passwd<br>
	 * 
	 * @return 成功Or失敗<br>
	 * 0 成功<br>
	 * 1 パラメータエラー<br>
	 * 2 その他エラー<br>
	 */
	public final int convert(String[] args) {

		final int returnParamError = 1;
		final int returnUnknownError = 2;

		countOk = 0;
		countNg = 0;
		countAll = 0;

		// Only the driver, URL, user and password are needed; extra arguments are ignored.
		if (args == null || args.length < 4) {
			System.out.println("java " + this.getClass().getName()
					+ " [JDBCDriverName]"
					+ " [JDBCConnectUrl]"
					+ " [user]"
					+ " [pass]");
			System.out
				.println("usage) java "
					+ this.getClass().getName()
					+ " com.microsoft.sqlserver.jdbc.SQLServerDriver"
					+ " jdbc:sqlserver://localhost:1433;databaseName=DOCV4;SelectMethod=cursor;"
					+ " V4_CONV V4_CONV_PASS");
			return returnParamError;
		}

		System.out.println("Convert start.");

		String connectstring = args[1];
		String dbuser = args[2];
		String dbpassward = args[3];

		long start = System.currentTimeMillis();

		Connection conn = null;
		try {
			Class.forName(args[0]);

			// DBの接続性担保はJDBCエラー時に出力
			conn = DriverManager.getConnection(connectstring, dbuser, dbpassward);
			conn.setAutoCommit(false);

			// BLOB対象リスト取得
			StringBuilder sql = new StringBuilder();
			sql.append("select D.DOC_CODE, D.COM_EDIN, D.COM_LANG, D.SER_WORD ");
			sql.append("from T_DOC D ");
			// The not-exists check compares against the fixed language "00" rather than
			// D.COM_LANG, which matches the language insertT_DAB always writes.
			sql.append("where not exists ( select 'x' from T_DAB B ");
			sql.append("where B.DOC_CODE = D.DOC_CODE ");
			sql.append("and B.COM_EDIN = D.COM_EDIN ");
			sql.append("and B.COM_LANG = ? ");
			sql.append("and B.ATT_NUMB = 0) ");
			PreparedStatement ps1 = conn.prepareStatement(sql.toString());
			ps1.setString(1, COM_LANG_DEFAULT);
			ResultSet rset1 = ps1.executeQuery();

			System.out.println("DocCode,SerWord");
			while (rset1.next()) {

				registBlob(conn, rset1);

				// One commit per document, so a failure rolls back just the row in progress.
				conn.commit();
			}
			rset1.close();
			ps1.close();

			conn.close();
			return 0;

		} catch (Exception e1) {
			e1.printStackTrace();
			return returnUnknownError;
		} finally {
			if (conn != null) {
				try {
					if (!conn.isClosed()) {
						conn.rollback();
						conn.close();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			long stop = System.currentTimeMillis();
			long diff = (stop - start) / 1000;
			System.out.println();
			System.out.println("OK,NG,TOTAL,"
					+ countOk + "," + countNg + ","
					+ countAll);
			System.out.println("Execute Time : " + diff + "秒");
			System.out.println("Convert end.");
		}
	}

	/**
	 * registBlob
	 * @param conn connection
	 * @param rset resultSet
	 * @throws SQLException SQLException
	 * @throws FileNotFoundException FileNotFoundException
	 * @throws IOException IOException
	 * @throws NoSuchAlgorithmException NoSuchAlgorithmException
	 */
	private void registBlob(Connection conn, ResultSet rset) throws SQLException, FileNotFoundException, IOException, NoSuchAlgorithmException {

		// A null SER_WORD is counted as NG and nothing is inserted. An empty string still inserts
		// a zero-length BLOB.
		if (rset.getString("SER_WORD") != null) {
			System.out.println(rset.getString("DOC_CODE") + "," + rset.getString("SER_WORD"));
			insertT_DAB(conn, rset);
			countOk++;
		} else {
			System.out.println("[ERROR] No SerWord," + rset.getString("DOC_CODE"));
			countNg++;
		}
		countAll++;
	}

	/**
	 * insertT_DAB
	 * @param conn connection
	 * @param rset resultSet
	 * @throws NoSuchAlgorithmException NoSuchAlgorithmException
	 * @throws IOException IOException
	 * @throws SQLException SQLException
	 */
	private void insertT_DAB(Connection conn, ResultSet rset)
			throws NoSuchAlgorithmException, IOException, SQLException {
		StringBuilder sql = new StringBuilder();

		sql.append("insert into T_DAB ");
		sql.append("(DOC_CODE, COM_EDIN, COM_LANG, ATT_NUMB, FIL_EXTN, FIL_HASH, FIL_BINN, FIL_SIZE) ");
		sql.append("values (?, ?, ?, ?, ?, ?, ?, ?) ");
		PreparedStatement ps = conn.prepareStatement(sql.toString());
		ps.setString(1, rset.getString("DOC_CODE"));
		ps.setString(2, rset.getString("COM_EDIN"));
		ps.setString(3, COM_LANG_DEFAULT);
		// Attachment number 0 is the slot the selection in convert looks for. Extension, hash and
		// FIL_SIZE are fixed values, not derived from the text.
		ps.setDouble(4, 0);
		ps.setString(5, ".txt");
		ps.setString(6, "NONE HASH");
		InputStream stream = null;
		// getBytes uses the platform default charset, so the stored bytes depend on the machine
		// running the tool. For example, three Japanese characters take 6 bytes in Shift_JIS and 9
		// in UTF-8.
		stream = new ByteArrayInputStream(rset.getString("SER_WORD").getBytes());
		// For a ByteArrayInputStream, available() is the full byte count, not the character count.
		ps.setBinaryStream(7, stream, stream.available());
		ps.setDouble(8, 0.1);
		if (ps.executeUpdate() != 1) {
			throw new RuntimeException("insert T_DAB error " + rset.getString("DOC_CODE") + "," + rset.getString("COM_EDIN") + ","
					+ rset.getString("ATT_NUMB"));
		}
		ps.close();
	}

}
