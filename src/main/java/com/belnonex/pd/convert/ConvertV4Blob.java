/*
 * Command-line batch that copies document attachment files from disk into Oracle BLOB columns, one
 * document code at a time. convert reads the arguments and selects the distinct document codes.
 * For each code it locks the attachment rows, and registBlob streams each file into its row after
 * updateHash stores the file's MD5 and size. Each document is committed on its own, so an error
 * rolls back only the current document's uncommitted work and ends the run with exit code 2. The
 * OK/NG/total counters are instance state shared by these methods and reset at the start of every
 * convert call.
 */
package com.belnonex.pd.convert;

import com.belnonex.pd.utl.UtlCipher;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;

public class ConvertV4Blob {

	public static void main(String[] args) {
		ConvertV4Blob convertV4Blob = new ConvertV4Blob();
		int rc = convertV4Blob.convert(args);
		System.exit(rc);
	}

	/** HashMD5用 固定 */
	private static final String COM_LANG_DEFAULT = "00";
	/** HashMD5更新用 バイトサイズ */
	private static final int BUFFER_SIZE = 4096 * 400;

	private long countOk = 0;
	private long countNg = 0;
	private long countAll = 0;
	/**
	 * Returns 0 on success, 1 after printing usage when fewer than six arguments are given, and 2
	 * on any exception inside the try. Arguments are, in order: driver class, JDBC URL, user,
	 * password, the directory passed to getDocumentFileName, the new-data flag, then the optional
	 * chunk multiplier and the lower and upper DOC_CODE bounds.
	 */
	public final int convert(final String[] args) {
		countOk = 0;
		countNg = 0;
		countAll = 0;
		if ((args != null) && (args.length >= 6)) {
			System.out.println("Convert start.");

			String connectstring = args[1];
			String dbuser = args[2];
			String dbpassward = args[3];
			String v3Dir = args[4];
			// Any value other than a case-insensitive "true" yields false and selects the
			// past-file tables T_ODAB, T_ODOC and T_ODAT.
			boolean isNewData = Boolean.parseBoolean(args[5]);

			// 読み込みバッファは BLOBチャンクサイズ x この倍率
			int blobChunkTime = 200;
			if (args.length >= 7) {
				blobChunkTime = Integer.parseInt(args[6]);
			}

			long start = System.currentTimeMillis();
			Connection conn = null;

			try {
				Class.forName(args[0]);
				conn = DriverManager.getConnection(connectstring,
						dbuser, dbpassward);
				// Auto-commit is off so the FOR UPDATE row locks hold until each per-document
				// commit.
				conn.setAutoCommit(false);


				StringBuilder sql = new StringBuilder();
				sql.append("select distinct D.DOC_CODE ");
				if (isNewData) {
					//v4データ
					sql.append("  from T_DAB B, T_DOC D");
				} else {
					//過去ファイル
					sql.append("  from T_ODAB B, T_ODOC D");
				}
				sql.append(" where B.DOC_CODE = D.DOC_CODE "
						+ "  and B.COM_EDIN = D.COM_EDIN "
						+ "  and B.COM_LANG = D.COM_LANG");

				//引数追加項目
				if (args.length >= 8) {
					sql.append("  and D.DOC_CODE >= ? ");
				}
				// Nine arguments imply eight, so the upper bound is only ever added after the
				// lower bound, and paramIndex keeps the placeholders in the right order.
				if (args.length >= 9) {
					sql.append("  and D.DOC_CODE <= ? ");
				}
				sql.append(" order by D.DOC_CODE");

				OraclePreparedStatement ps1 = (OraclePreparedStatement) conn.
						prepareStatement(sql.toString());

				int paramIndex = 1;
				if (args.length >= 8) {
					ps1.setString(paramIndex++, args[7]);
				}
				if (args.length >= 9) {
					ps1.setString(paramIndex++, args[8]);
				}

				ResultSet rset1 = ps1.executeQuery();

				System.out.println("FileFullPath,length(byte)");
				//先に対象のDOC_CODEだけを取り出し、1件ずつ処理する。
				while (rset1.next()) {
					OraclePreparedStatement ps = null;
					ResultSet rset = null;

					sql = new StringBuilder();
					sql.append("select B.DOC_CODE, B.COM_EDIN, B.ATT_NUMB, B.FIL_BINN" +
							", getDocumentFileName(?, ");

					if (isNewData) {
						//v4データ
						sql.append("B.DOC_CODE, B.COM_EDIN, D.NEW_FLAG, '0',B.ATT_NUMB,T.ATT_FNAM" +
								" ) as FULLPATH " +
								"  from T_DAB B, T_DAT T, T_DOC D");
					} else {
						//過去ファイル
						sql.append("B.DOC_CODE, B.COM_EDIN, D.NEW_FLAG, '1',B.ATT_NUMB,T.ATT_FNAM" +
								" ) as FULLPATH " +
								"  from T_ODAB B, T_ODAT T, T_ODOC D");
					}

					sql.append(" where B.DOC_CODE = T.DOC_CODE "
							+ "  and B.COM_EDIN = T.COM_EDIN "
							+ "  and B.COM_LANG = T.COM_LANG "
							+ "  and B.ATT_NUMB = T.ATT_NUMB "
							+ "  and B.DOC_CODE = D.DOC_CODE "
							+ "  and B.COM_EDIN = D.COM_EDIN "
							+ "  and B.COM_LANG = D.COM_LANG "
							+ "  and B.DOC_CODE = ? "
							+ " for update ");

					ps = (OraclePreparedStatement) conn.prepareStatement(
							sql.toString());

					ps.setString(1, v3Dir);
					// Placeholder 1 is the getDocumentFileName directory, because it appears
					// before the DOC_CODE placeholder in the SQL text.
					ps.setString(2, rset1.getString("DOC_CODE"));
					rset = ps.executeQuery();

					registBlob(conn, rset, isNewData, blobChunkTime);

					rset.close();
					ps.close();

					// Committing per document releases the row locks and keeps finished documents
					// even if a later one fails.
					conn.commit();
				}
				rset1.close();
				ps1.close();
				conn.close();

			} catch (Exception e) {
				e.printStackTrace();
				if (conn != null) {
					try {
						conn.rollback();
					} catch (SQLException ignore) {
					}
					try {
						conn.close();
					} catch (SQLException ignore) {
					}
				}
				return 2;
			} finally {
				// Runs on both the normal and the error return of the try, so the counters are
				// printed even after a failure. Elapsed time is truncated to whole seconds.
				long stop = System.currentTimeMillis();
				final long diff = (stop - start) / 1000;
				System.out.println();
				System.out.println("OK,NG,TOTAL,"
						+ countOk + "," + countNg + "," + countAll);
				System.out.println("Execute Time : " + diff + "秒");
				System.out.println("Convert end.");
			}
		} else {

			System.out
					.println("java "
							+ getClass().getName()
							+ " [JDBCDriverName] [JDBCConnectUrl] [user] [pass] [V3documnetDir] [isNew] (BlobChunkPower) (start DOC_CODE) (stop DOC_CODE) ");
			System.out
					.println("usage) java "
							+ getClass().getName()
							+ " oracle.jdbc.driver.OracleDriver jdbc:oracle:thin:@localhost:1521:i18n V4_CONV V4_CONV_PASS D:\\PRODocumalV3\\docs\\document true 200 DF200200000001 DF200200000100");
			return 1;
		}
		return 0;
	}

	/**
	 * Processes every locked attachment row of one document. A row whose FULLPATH is not an
	 * existing regular file is logged and counted as NG without touching its BLOB. Every row adds
	 * to the total.
	 */
	private void registBlob(Connection conn, ResultSet rset, boolean isNewData
			, int blobChunkTime)
			throws SQLException, FileNotFoundException,
			IOException, NoSuchAlgorithmException {

		while (rset.next()) {
			BLOB bdata = ((OracleResultSet) rset)
					.getBLOB("FIL_BINN");

			File binaryFile = new File(rset.getString("FULLPATH"));

			if (binaryFile.isFile()) {
				System.out.println(binaryFile.getAbsoluteFile()
						+ "," + binaryFile.length());

				// The hash and size are written before the content, in the same transaction, so
				// both take effect at the per-document commit.
				updateHash(conn, rset, binaryFile, isNewData);

				BufferedInputStream instream =
						new BufferedInputStream(
								new FileInputStream(
										binaryFile), BUFFER_SIZE);
				// Writes into the locked BLOB starting at its first byte.
				OutputStream outstream = bdata.setBinaryStream(1L);
				int chunk = bdata.getChunkSize();
				// Read size is the BLOB chunk size times the multiplier. For example, a chunk size
				// of 8,192 with the default 200 gives reads of 1,638,400 bytes.
				byte[] buffer = new byte[chunk * blobChunkTime];
				int length = -1;
				while ((length = instream.read(buffer)) != -1) {
					outstream.write(buffer, 0, length);
				}
				outstream.flush();
				outstream.close();
				instream.close();
				countOk++;
			} else {
				System.out.println(
						"[ERROR] No File," + binaryFile.getAbsoluteFile());
				countNg++;
			}
			countAll++;
		}
	}

	/**
	 * Stores the file's MD5 text and byte length on the attachment row, matching COM_LANG against
	 * the fixed value "00". Any update count other than one throws, which convert turns into a
	 * rollback and exit code 2.
	 */
	private void updateHash(Connection conn, ResultSet rset, File binaryFile
			, boolean isNewData)
			throws NoSuchAlgorithmException, IOException, SQLException {

		String hashMd5 = UtlCipher.getFileMD5(binaryFile
				, BUFFER_SIZE);

		StringBuilder sql = new StringBuilder();

		if (isNewData) {
			//v4データ
			sql.append("update T_DAB ");
		} else {
			//過去ファイル
			sql.append("update T_ODAB ");
		}
		sql.append("   set FIL_HASH = ? ");
		sql.append("     , FIL_BSIZ = ? ");
		sql.append(" where DOC_CODE = ? ");
		sql.append("   and COM_EDIN = ? ");
		sql.append("   and COM_LANG = ? ");
		sql.append("   and ATT_NUMB = ? ");

		OraclePreparedStatement psHash
			= (OraclePreparedStatement) conn.prepareStatement(sql.toString());

		psHash.setString(1, hashMd5);
		psHash.setString(2, String.valueOf(binaryFile.length()));
		psHash.setString(3, rset.getString("DOC_CODE"));
		psHash.setString(4, rset.getString("COM_EDIN"));
		psHash.setString(5, COM_LANG_DEFAULT);
		psHash.setString(6, rset.getString("ATT_NUMB"));

		if (psHash.executeUpdate() != 1) {
			throw  new RuntimeException("update hash error "
					+ rset.getString("DOC_CODE") + ","
					+ rset.getString("COM_EDIN") + "," + rset.getString("ATT_NUMB")
					);
		}
		psHash.close();
	}

}
