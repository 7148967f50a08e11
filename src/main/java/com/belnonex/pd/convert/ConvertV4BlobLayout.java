/*
 * Command-line batch that loads layout template files from per-master subdirectories into BLOB
 * rows of T_DLM. convert walks the template directory and keeps subdirectories whose names look
 * like a master code and that exist in T_DOM. It converts each file inside to UTF-8 in a work
 * directory, inserts a T_DLM row with an empty BLOB, and locks that row. registBlob then streams
 * the converted file in after updateHash stores its MD5. Each layout file is committed on its own;
 * any exception rolls back the current file's work and ends with exit code 2. The OK/NG/total
 * counters are instance state reset at each convert call.
 */
package com.belnonex.pd.convert;

import com.belnonex.pd.utl.UtlCipher;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;

public class ConvertV4BlobLayout {
	public static void main(String[] args) {
		ConvertV4BlobLayout convertV4BlobLayout = new ConvertV4BlobLayout();
		int rc = convertV4BlobLayout.convert(args);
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
	 * Returns 0 on success, 1 with usage text when fewer than five arguments are given, and 2 when
	 * the template directory is missing or any exception occurs. Arguments are, in order: driver
	 * class, JDBC URL, user, password, template directory, then the optional chunk multiplier and
	 * the lower and upper DOC_MCOD bounds.
	 */
	public final int convert(final String[] args) {
		countOk = 0;
		countNg = 0;
		countAll = 0;

		if ((args != null) && (args.length >= 5)) {
			System.out.println("Convert start.");

			String connectstring = args[1];
			String dbuser = args[2];
			String dbpassward = args[3];
			String v3TemplateDir = args[4];

			// 読み込みバッファは BLOBチャンクサイズ x この倍率
			int blobChunkTime = 200;

			if (args.length >= 6) {
				blobChunkTime = Integer.parseInt(args[5]);
			}

			long start = System.currentTimeMillis();

			File templateDir = new File(v3TemplateDir);
			// This return happens before the try, so the summary lines in finally are not printed.
			if (!templateDir.isDirectory() || !(templateDir.exists())) {
				System.out.println("no dir = " + templateDir);
				return 2;
			}

			File[] temps = templateDir.listFiles();
			Connection conn = null;

			try {
				Class.forName(args[0]);
				conn = DriverManager.getConnection(connectstring,
						dbuser, dbpassward);
				conn.setAutoCommit(false);

				for (int i = 0; i < temps.length; i++) {
					System.out.println(" ----- ");
					System.out.println(" DIR = " + temps[i].getAbsolutePath());
					// Only a directory whose name starts with uppercase "DM" and is exactly 14
					// characters long qualifies, such as "DM200200000001". The upper-cased name is
					// then used as DOC_MCOD.
					if ((!temps[i].isDirectory())
							|| !(temps[i].getName().startsWith("DM"))
							|| !(temps[i].getName().length() == 14)) {

						System.out.println("  ディレクトリ名が書類マスタコードではない 対象外");
						continue;
					}

					System.out.println(
							"  DOC_MCOD = "
							+ temps[i].getName().toUpperCase());

					StringBuilder sql = new StringBuilder();
					sql.append("select D.DOC_MCOD ");
					sql.append("  from T_DOM D");
					// The equality match confirms the master exists. The optional bounds from
					// args[6] and args[7] only decide whether this one code falls inside the
					// range.
					sql.append(" where D.DOC_MCOD = ? ");

					// 引数追加項目
					if (args.length >= 7) {
						sql.append("  and D.DOC_MCOD >= ? ");
					}
					if (args.length >= 8) {
						sql.append("  and D.DOC_MCOD <= ? ");
					}

					OraclePreparedStatement ps1 = (OraclePreparedStatement)
							conn.prepareStatement(sql.toString());
					ps1.setString(1, temps[i].getName().toUpperCase());
					if (args.length >= 7) {
						ps1.setString(2, args[6]);
					}
					// Eight arguments imply seven, so placeholder 3 is only bound when placeholder
					// 2 is.
					if (args.length >= 8) {
						ps1.setString(3, args[7]);
					}
					ResultSet rset1 = ps1.executeQuery();

					if (rset1.next()) {
						// レイアウトファイルを1件ずつ登録
						File[] layouts = temps[i].listFiles();
						// Numbers restart for each master directory. A file named default.txt (in
						// any case) gets 1, and other files get 2, 3 and so on in listFiles order,
						// which the platform does not guarantee. For example, a.txt, default.txt,
						// b.txt become 2, 1, 3.
						int dlmNumbWork = 1;
						int dlmNumb = 0;
						for (int j = 0; j < layouts.length; j++) {
							/* 変換元ファイル */
							File layoutFileWork = layouts[j];
							/* UTF-8 作業用ディレクトリ */
							File layoutFile = new File((new File(".")).
									getAbsoluteFile().getParent(), "work_template");
							/* UTF-8 作業用ファイル */
							layoutFile = new File(layoutFile.getAbsolutePath()
									, layouts[j].getName());

							// Non-files such as nested directories are skipped. Files are
							// converted into a work_template directory under the current working
							// directory, which must already exist, or FileOutputStream fails and
							// the run ends with code 2.
							if (!layoutFileWork.isFile()) {
								continue;
							}
							// JISAutoDetect lets the JDK detect among Japanese encodings. The text
							// is copied character by character into UTF-8, so the stored BLOB
							// holds the converted bytes rather than the source file's bytes.
							BufferedReader in
								= new BufferedReader(new InputStreamReader(
										new FileInputStream(layoutFileWork)
										, "JISAutoDetect"));
							PrintWriter out
								= new PrintWriter(new OutputStreamWriter(
										new FileOutputStream(layoutFile)
										, "UTF-8"));
							int contents;
							while ((contents = in.read()) != -1) {
								out.write(contents);
							}
							in.close();
							out.close();
							// PrintWriter does not throw on write failures, so checkError after
							// close is what surfaces a failed write.
							if (out.checkError()) {
								throw new IOException("write error " + layoutFile);
							}

							if (layoutFile.isFile()) {
								if (layoutFile.getName().toLowerCase().equals(
										"default.txt")) {
									dlmNumb = 1;
								} else {
									dlmNumbWork = dlmNumbWork + 1;
									dlmNumb = dlmNumbWork;
								}

								OraclePreparedStatement ps = null;
								ResultSet rset = null;

								sql = new StringBuilder();
								// The row starts with a placeholder hash, an empty BLOB locator
								// and size 0.01. The BLOB must exist in the row before its stream
								// can be written.
								sql.append(
										"insert into T_DLM (DOC_MCOD, DLM_NUMB, COM_LANG, "
										+ "LAY_FNAM, FIL_HASH, FIL_BINN ,FIL_SIZE) ");
								sql.append(
										" values (?, ?, ? , ?, 'NONE HASH',empty_blob(), 0.01) ");

								ps = (OraclePreparedStatement) conn.
										prepareStatement(sql.toString());

								ps.setString(1, rset1.getString("DOC_MCOD"));
								ps.setInt(2, dlmNumb);
								ps.setString(3, COM_LANG_DEFAULT);
								ps.setString(4, layoutFile.getName());

								ps.execute();
								ps.close();



								sql = new StringBuilder();
								sql.append(
										"select DOC_MCOD, DLM_NUMB, "
										+ "COM_LANG, LAY_FNAM, FIL_HASH, FIL_BINN ,FIL_SIZE ");
								sql.append("  from T_DLM D");
								// Re-reading the new row with FOR UPDATE yields a writable BLOB
								// locator and locks the row until the commit below.
								sql.append(
										" where DOC_MCOD = ? "
										+ "   and DLM_NUMB = ? "
										+ "   and COM_LANG = ? for update ");

								ps = (OraclePreparedStatement) conn.
										prepareStatement(sql.toString());

								ps.setString(1, rset1.getString("DOC_MCOD"));
								ps.setInt(2, dlmNumb);
								ps.setString(3, COM_LANG_DEFAULT);

								rset = ps.executeQuery();

								registBlob(conn, rset, blobChunkTime
										, layoutFile);

								rset.close();
								ps.close();

								// Committing per layout file keeps earlier files if a later one
								// fails. The work file is deleted only after this commit, so it is
								// left behind when an exception interrupts the current file.
								conn.commit();

								//作業ファイルはここで削除しておく
								layoutFile.delete();
							}
						}
					} else {
						System.out.println("  DBデータなし 対象外");
					}
					rset1.close();
					ps1.close();
				}
				conn.close();
			} catch (Exception e1) {
				e1.printStackTrace();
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
				// Runs on both the normal and the error return of the try, printing the counts and
				// the elapsed time in whole seconds.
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
							+ " [JDBCDriverName] [JDBCConnectUrl] [user]"
							+ " [pass] [V3templateDir] (BlobChunkPower)"
							+ " (start DOC_MCOD)"
							+ " (stop DOC_MCOD) ");
			System.out
					.println("usage) java "
							+ getClass().getName()
							+ " oracle.jdbc.driver.OracleDriver"
							+ " jdbc:oracle:thin:@localhost:1521:i18n V4_CONV"
							+ " V4_CONV_PASS "
							+ "D:\\PRODocumalV3\\docs\\template 200 "
							+ "DM200200000001 DM200200000100");
			return 1;
		}
		return 0;
	}


	/**
	 * Writes the same converted file to every row returned, which is normally the one freshly
	 * inserted row. A missing work file counts as NG and leaves the empty BLOB and placeholder
	 * hash in place.
	 */
	private void registBlob(Connection conn, ResultSet rset, int blobChunkTime
			, File binaryFile)
			throws SQLException, FileNotFoundException,
			IOException, NoSuchAlgorithmException {

		while (rset.next()) {
			BLOB bdata = ((OracleResultSet) rset)
					.getBLOB("FIL_BINN");

			if (binaryFile.isFile()) {
				System.out.println(binaryFile.getAbsoluteFile()
						+ "," + binaryFile.length());

				updateHash(conn, rset, binaryFile);

				BufferedInputStream instream =
						new BufferedInputStream(
								new FileInputStream(
										binaryFile), BUFFER_SIZE);
				OutputStream outstream = bdata.setBinaryStream(1L);
				int chunk = bdata.getChunkSize();
				// Read size is the chunk size times the multiplier; for example, an 8,192-byte
				// chunk with the default 200 gives 1,638,400 bytes.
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
	 * Replaces the placeholder hash with the MD5 of the converted file, changing only FIL_HASH.
	 * DLM_NUMB is read as text and bound again as a string. An update count other than one throws,
	 * which convert turns into a rollback and exit code 2.
	 */
	private void updateHash(Connection conn, ResultSet rset
			, File binaryFile)
			throws NoSuchAlgorithmException, IOException, SQLException {

		String hashMd5 = UtlCipher.getFileMD5(binaryFile
				, BUFFER_SIZE);

		StringBuilder sql = new StringBuilder();
		sql.append("update T_DLM ");
		sql.append("   set FIL_HASH = ? ");
		sql.append(" where DOC_MCOD = ? ");
		sql.append("   and DLM_NUMB = ? ");
		sql.append("   and COM_LANG = ? ");

		OraclePreparedStatement psHash
			= (OraclePreparedStatement) conn.prepareStatement(sql.toString());

		psHash.setString(1, hashMd5);
		psHash.setString(2, rset.getString("DOC_MCOD"));
		psHash.setString(3, rset.getString("DLM_NUMB"));
		psHash.setString(4, COM_LANG_DEFAULT);

		if (psHash.executeUpdate() != 1) {
			throw  new RuntimeException("update hash error "
					+ rset.getString("DOC_MCOD") + ","
					+ rset.getString("DLM_NUMB") + "," + COM_LANG_DEFAULT
					);
		}

		psHash.close();
	}

}
