/*
 * Copies V3 document attachment files into BLOB rows of T_DAB, or of T_ODAB for old data. convert
 * lists the distinct document codes that have attachment rows in T_DAT/T_DOC or T_ODAT/T_ODOC,
 * optionally bounded. For each code it asks the database function dbo.getDocumentFileName for
 * every attachment's full path under the V3 root. registBlob checks each path on disk and hands
 * existing files to insertT_DAB, which stores extension, hash, bytes and sizes. One commit per
 * document code groups all of that code's attachments. The counters are reset in convert, updated
 * in registBlob and printed in convert's finally block.
 */
package com.belnonex.pd.convert;

import com.belnonex.pd.utl.UtlCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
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
public class ConvertV4BlobSQLServer {

	private static final String COM_LANG_DEFAULT = "00";
	private static final int BUFFER_SIZE = 1638400;

	/**
	 * mainメソッド.
	 * @param args 引数
	 */
	public static void main(String[] args) {
		ConvertV4BlobSQLServer convertV4Blob = new ConvertV4BlobSQLServer();
		int rc = convertV4Blob.convert(args);
		System.exit(rc);
	}

	/**
	 * Per-run tallies: attachments stored, paths with no file, and all attachment rows seen.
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
	 * 4.V3Data Dir Root<br>
	 * 5.isNewData<br>
	 * 6.from DOC_CODE<br>
	 * 7.to DOC_CODE<br>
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

		// Six arguments are required; args[6] and args[7] are optional lower and upper bounds on
		// DOC_CODE.
		if (args == null || args.length < 6) {
			System.out.println("java " + this.getClass().getName()
					+ " [JDBCDriverName]"
					+ " [JDBCConnectUrl]"
					+ " [user]"
					+ " [pass]"
					+ " [V3documnetDir]"
					+ " [isNew]"
					+ " (start DOC_CODE)"
					+ " (stop DOC_CODE)"
					+ " ");
			System.out
				.println("usage) java "
					+ this.getClass().getName()
					+ " com.microsoft.sqlserver.jdbc.SQLServerDriver"
					+ " jdbc:sqlserver://localhost:1433;databaseName=DOCV4;SelectMethod=cursor;"
					+ " V4_CONV V4_CONV_PASS D:\\PRODocumalV3\\docs\\document true" + " DF200200000001 DF200200000100");
			return returnParamError;
		}

		System.out.println("Convert start.");

		String connectstring = args[1];
		String dbuser = args[2];
		String dbpassward = args[3];
		String v3Dir = args[4];
		// Boolean.parseBoolean yields true only for "true", ignoring case. For example, "yes" or
		// "1" selects the old T_ODAT, T_ODOC and T_ODAB tables.
		boolean isNewData = Boolean.parseBoolean(args[5]);

		long start = System.currentTimeMillis();

		Connection conn = null;
		try {
			Class.forName(args[0]);

			// DBの接続性担保はJDBCエラー時に出力
			conn = DriverManager.getConnection(connectstring, dbuser, dbpassward);
			conn.setAutoCommit(false);

			// BLOB対象リスト取得
			StringBuilder sql = new StringBuilder();
			// The join on code, edition and language keeps only documents that have a matching
			// attachment row. distinct and order by return each code once, in ascending order.
			sql.append("select distinct D.DOC_CODE ");
			if (isNewData) {
				sql.append("  from T_DAT T, T_DOC D");
			} else {
				sql.append("  from T_ODAT T, T_ODOC D");
			}
			sql.append(" where T.DOC_CODE = D.DOC_CODE");
			sql.append("   and T.COM_EDIN = D.COM_EDIN");
			sql.append("   and T.COM_LANG = D.COM_LANG");
			if (args.length >= 7) {
				sql.append("  and D.DOC_CODE >= ? ");
			}
			if (args.length >= 8) {
				sql.append("  and D.DOC_CODE <= ? ");
			}
			sql.append(" order by D.DOC_CODE");
			PreparedStatement ps1 = conn.prepareStatement(sql.toString());
			if (args.length >= 7) {
				ps1.setString(1, args[6]);
			}
			if (args.length >= 8) {
				ps1.setString(2, args[7]);
			}
			ResultSet rset1 = ps1.executeQuery();

			System.out.println("FileFullPath,length(byte)");
			while (rset1.next()) {
				PreparedStatement ps = null;
				ResultSet rset = null;
				sql = new StringBuilder();
				sql.append("select T.DOC_CODE, T.COM_EDIN, T.COM_LANG, T.ATT_NUMB, T.ATT_FNAM, T.ATT_FSIZ, D.NEW_FLAG, ");
				// The first parameter passes the V3 root to the database function, which builds
				// FULLPATH from it and the row fields. The fourth argument is '0' for new data and
				// '1' for old.
				sql.append("dbo.getDocumentFileName(?, ");
				if (isNewData) {
					sql.append("T.DOC_CODE, T.COM_EDIN, D.NEW_FLAG, '0', T.ATT_NUMB, T.ATT_FNAM ) as FULLPATH ");
					sql.append("from T_DAT T, T_DOC D");
				} else {
					sql.append("T.DOC_CODE, T.COM_EDIN, D.NEW_FLAG, '1', T.ATT_NUMB, T.ATT_FNAM ) as FULLPATH ");
					sql.append("from T_ODAT T, T_ODOC D");
				}
				sql.append(" where T.DOC_CODE = D.DOC_CODE");
				sql.append("   and T.COM_EDIN = D.COM_EDIN");
				sql.append("   and T.COM_LANG = D.COM_LANG");
				// All attachment rows of the current code come back together, so registBlob
				// handles the whole document inside one transaction.
				sql.append("   and T.DOC_CODE = ? ");
				ps = conn.prepareStatement(sql.toString());
				ps.setString(1, v3Dir);
				ps.setString(2, rset1.getString("DOC_CODE"));
				rset = ps.executeQuery();

				registBlob(conn, rset, isNewData);

				rset.close();
				ps.close();
				// Commit after each document, so codes already processed stay stored if a later
				// one throws; only the current code's inserts are rolled back.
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
	 * @param isNewData isNewData
	 * @throws SQLException SQLException
	 * @throws FileNotFoundException FileNotFoundException
	 * @throws IOException IOException
	 * @throws NoSuchAlgorithmException NoSuchAlgorithmException
	 */
	private void registBlob(Connection conn, ResultSet rset, boolean isNewData) throws SQLException, FileNotFoundException, IOException, NoSuchAlgorithmException {

		// Each row counts toward TOTAL. A path that is not an existing regular file is reported
		// and counted as NG with no insert, and the document still commits with its other
		// attachments.
		while (rset.next()) {
			File binaryFile = new File(rset.getString("FULLPATH"));
			if (binaryFile.isFile()) {
				System.out.println(binaryFile.getAbsoluteFile() + "," + binaryFile.length());
				insertT_DAB(conn, rset, binaryFile, isNewData);
				countOk++;
			} else {
				System.out.println("[ERROR] No File," + binaryFile.getAbsoluteFile());
				countNg++;
			}
			countAll++;
		}
	}

	/**
	 * insertT_DAB
	 * @param conn connection
	 * @param rset resultSet
	 * @param binaryFile FileObject
	 * @param isNewData isNewData
	 * @throws NoSuchAlgorithmException NoSuchAlgorithmException
	 * @throws IOException IOException
	 * @throws SQLException SQLException
	 */
	private void insertT_DAB(Connection conn, ResultSet rset, File binaryFile, boolean isNewData)
			throws NoSuchAlgorithmException, IOException, SQLException {
		StringBuilder sql = new StringBuilder();

		// tableName only feeds the error message; the insert target is chosen by the same
		// isNewData flag.
		String tableName = "T_DAB";
		if (isNewData) {
			sql.append("insert into T_DAB ");
		} else {
			sql.append("insert into T_ODAB ");
			tableName = "T_ODAB";
		}
		sql.append("(DOC_CODE, COM_EDIN, COM_LANG, ATT_NUMB, FIL_EXTN, FIL_HASH, FIL_BINN, FIL_SIZE, FIL_BSIZ) ");
		sql.append("values (?, ?, ?, ?, ?, ?, ?, ?, ?) ");
		PreparedStatement ps = conn.prepareStatement(sql.toString());
		ps.setString(1, rset.getString("DOC_CODE"));
		ps.setString(2, rset.getString("COM_EDIN"));
		// Always "00", whatever language the source row had.
		ps.setString(3, COM_LANG_DEFAULT);
		ps.setString(4, rset.getString("ATT_NUMB"));
		// The extension keeps the text from the last dot, dot included: "report.v2.pdf" gives
		// ".pdf", while "README" or an empty name stores null. A null ATT_FNAM throws
		// NullPointerException, which ends the run with 2.
		if (rset.getString("ATT_FNAM").length() > 0 && rset.getString("ATT_FNAM").lastIndexOf(".") != -1) {
			int startExtn = rset.getString("ATT_FNAM").lastIndexOf(".");
			ps.setString(5, rset.getString("ATT_FNAM").substring(startExtn));
		} else {
			ps.setString(5, null);
		}
		// UtlCipher.getFileMD5 is given the file and the 1,638,400-byte buffer size, and reads the
		// file in a separate pass before the stream below opens.
		String hashMd5 = UtlCipher.getFileMD5(binaryFile, BUFFER_SIZE);
		ps.setString(6, hashMd5);
		FileInputStream fis = new FileInputStream(binaryFile);
		try {
			ps.setBinaryStream(7, fis, (int) binaryFile.length());
			// FIL_SIZE takes the size recorded in ATT_FSIZ, while FIL_BSIZ holds the actual byte
			// length on disk, so the two can differ.
			ps.setString(8, rset.getString("ATT_FSIZ"));
			ps.setString(9, String.valueOf(binaryFile.length()));
			if (ps.executeUpdate() != 1) {
				throw new RuntimeException("insert " + tableName + " error " + rset.getString("DOC_CODE") + "," + rset.getString("COM_EDIN") + ","
						+ rset.getString("ATT_NUMB"));
			}
		} finally {
			fis.close();
		}
		ps.close();
	}

}
