/*
 * Loads report layout text files from a V3 template folder into T_DLM. convert walks each
 * subdirectory named like a document master code and keeps it only if T_DOM holds that code inside
 * the optional range. For each file in a kept directory it writes a UTF-8 copy to work_template,
 * inserts the copy with a hash and a layout number, commits, and deletes the copy. The counters
 * are reset at the start of convert and printed in its finally block, so the summary appears
 * whether the run succeeds or fails.
 */
package com.belnonex.pd.convert;

import com.belnonex.pd.utl.UtlCipher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * 帳票設定のプログラム<br>
 * SQLServer Ver.<br>
 */
public class ConvertV4BlobLayoutSQLServer {

	private static final String COM_LANG_DEFAULT = "00";
	private static final int BUFFER_SIZE = 1638400;

	/**
	 * mainメソッド.
	 * @param args 引数
	 */
	public static void main(String[] args) {
		ConvertV4BlobLayoutSQLServer convertV4BlobLayout = new ConvertV4BlobLayoutSQLServer();
		int rc = convertV4BlobLayout.convert(args);
		System.exit(rc);
	}

	/**
	 * Per-run tallies: files stored, entries with no usable file, and all entries seen under
	 * matched directories.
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
	 * 4.V3 template dir<br>
	 * 5.from DOC_MCOD<br>
	 * 6.to DOC_MCOD<br>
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

		// Five arguments are required; args[5] and args[6] are optional lower and upper bounds on
		// DOC_MCOD.
		if (args == null || args.length < 5) {
			System.out.println("java " + this.getClass().getName()
				+ " [JDBCDriverName]"
				+ " [JDBCConnectUrl]"
				+ " [user]"
				+ " [pass]"
				+ " [V3templateDir]"
				+ " (start DOC_MCOD)"
				+ " (stop DOC_MCOD)"
				+ " ");
			System.out
				.println("usage) java "
					+ this.getClass().getName()
					+ " com.microsoft.sqlserver.jdbc.SQLServerDriver"
					+ " jdbc:sqlserver://localhost:1433;databaseName=DOCV4;SelectMethod=cursor;"
					+ " V4_CONV V4_CONV_PASS D:\\PRODocumalV3\\docs\\template" + " DM200200000001 DM200200000100");
			return returnParamError;
		}

		System.out.println("Convert start.");

		String connectstring = args[1];
		String dbuser = args[2];
		String dbpassward = args[3];
		String v3TemplateDir = args[4];

		long start = System.currentTimeMillis();
		File templateDir = new File(v3TemplateDir);
		// A missing or non-directory template folder ends the run with 2.
		if (!templateDir.isDirectory() || !templateDir.exists()) {
			System.out.println("no dir = " + templateDir);
			return returnUnknownError;
		}
		File[] temps = templateDir.listFiles();

		Connection conn = null;
		try {
			Class.forName(args[0]);

			// DBの接続性担保はJDBCエラー時に出力
			conn = DriverManager.getConnection(connectstring, dbuser, dbpassward);
			conn.setAutoCommit(false);

			for (int i = 0; i < temps.length; i++) {
				System.out.println(" ----- ");
				System.out.println(" DIR = " + temps[i].getAbsolutePath());

				// DirNameのvalidate
				if (!(temps[i].isDirectory()) || !(temps[i].getName().startsWith("DM")) || !(temps[i].getName().length() == 14)) {
					System.out.println("  ディレクトリ名が書類マスタコードではない 対象外");
					continue;
				}

				System.out.println("  DOC_MCOD = " + temps[i].getName().toUpperCase());

				// A directory is used only if its upper-cased name is a T_DOM code within the
				// bounds. With bounds DM200200000001 to DM200200000100, folder DM200200000150
				// finds no row and is reported as having no DB data.
				StringBuilder sql = new StringBuilder();
				sql.append("select D.DOC_MCOD ");
				sql.append("  from T_DOM D");
				sql.append(" where D.DOC_MCOD = ? ");
				if (args.length >= 6) {
					sql.append("  and D.DOC_MCOD >= ? ");
				}
				if (args.length >= 7) {
					sql.append("  and D.DOC_MCOD <= ? ");
				}
				PreparedStatement ps1 = conn.prepareStatement(sql.toString());
				ps1.setString(1, temps[i].getName().toUpperCase());
				if (args.length >= 6) {
					ps1.setString(2, args[5]);
				}
				if (args.length >= 7) {
					ps1.setString(3, args[6]);
				}
				ResultSet rset1 = ps1.executeQuery();

				if (rset1.next()) {

					File[] layouts = temps[i].listFiles();

					// dlmNumbWork starts at 1, so the first non-default file gets 2. Listing
					// a.txt, default.txt, b.txt in that order yields 2, 1, 3, and listFiles does
					// not fix that order.
					int dlmNumbWork = 1;
					int dlmNumb = 0;
					for (int j = 0; j < layouts.length; j++) {

						// layoutファイルをUTF-8に変換して作業ディレクトリへ出力
						File layoutFileWork = layouts[j];
						// The copy goes to work_template under the current working directory,
						// which is the parent of its "." path. That folder must already exist, or
						// FileOutputStream throws and the run ends with 2.
						File layoutFile = new File(new File(".").getAbsoluteFile().getParent(), "work_template");
						layoutFile = new File(layoutFile.getAbsolutePath(), layouts[j].getName());

						if (layoutFileWork.isFile()) {
							// JISAutoDetect picks among the Japanese encodings when reading. The
							// text is rewritten character by character as UTF-8, so the stored
							// bytes and hash are those of the copy.
							BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(layoutFileWork), "JISAutoDetect"));
							try {
								PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(layoutFile), "UTF-8"));
								try {

									int ch;
									while ((ch = in.read()) != -1) {
										out.write(ch);
									}
								} finally {
									out.close();
								}
								// PrintWriter does not throw on write failures, so checkError
								// after close turns them into an IOException that aborts the run.
								if (out.checkError()) {
									throw new IOException("write error " + layoutFile);
								}
							} finally {
								in.close();
							}
						}

						// A subfolder inside a code directory gets no copy and so is counted as
						// NG.
						if (layoutFileWork.isFile() && layoutFile.isFile()) {

							// default.txtは1番、それ以外は2番から採番
							if (layoutFile.getName().toLowerCase().equals("default.txt")) {
								dlmNumb = 1;
							} else {
								dlmNumbWork++;
								dlmNumb = dlmNumbWork;
							}

							PreparedStatement ps = null;
							sql = new StringBuilder();
							sql.append("insert into T_DLM ");
							sql.append("(DOC_MCOD, DLM_NUMB, COM_LANG, LAY_FNAM, FIL_HASH, FIL_BINN ,FIL_SIZE) ");
							sql.append("values (?, ?, ?, ?, ?, ?, 0.01)");
							ps = conn.prepareStatement(sql.toString());
							ps.setString(1, rset1.getString("DOC_MCOD"));
							ps.setInt(2, dlmNumb);
							ps.setString(3, COM_LANG_DEFAULT);
							ps.setString(4, layoutFile.getName());
							String hashMd5 = UtlCipher.getFileMD5(layoutFile, BUFFER_SIZE);
							ps.setString(5, hashMd5);
							FileInputStream fis = null;
							fis = new FileInputStream(layoutFile);
							try {
								ps.setBinaryStream(6, fis, (int) layoutFile.length());
	
								if (ps.executeUpdate() != 1) {
									throw new RuntimeException("insert T_DLM error " + rset1.getString("DOC_MCOD") + ",");
								}
							} finally {
								fis.close();
							}
							ps.close();
	
							// ファイルごとにcommit
							conn.commit();
							long layoutFileSize = layoutFile.length();
							// The size is read before the delete because length() of a missing
							// file is 0.
							layoutFile.delete();

							System.out.println(layoutFile.getAbsoluteFile() + "," + layoutFileSize);
							countOk++;

						} else {
							System.out.println("[ERROR] No File," + layoutFile.getAbsoluteFile());
							countNg++;
						}
						countAll++;
					}

				} else {
					System.out.println("  DBデータなし 対象外");
				}
				rset1.close();
				ps1.close();
			}

			conn.close();
			return 0;

		} catch (Exception e1) {
			// Any SQL or I/O exception ends the whole run with 2. On success the connection is
			// already closed, so the rollback below runs only after a failure.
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
}
