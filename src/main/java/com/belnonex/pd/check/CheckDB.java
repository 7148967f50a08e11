/*
 * Compares table contents between two databases row by row. For each table named in a CSV file it
 * reads every row through the Oracle connection and looks up the matching row through the SQL
 * Server connection by the key columns listed for that table. Every column except REC_CYMD,
 * REC_UYMD and REC_USNM is compared after UtlString.n2s on both sides; mismatches and missing rows
 * go to an error log and the main log, with per-table totals at the end. Arguments 0 to 3
 * configure the first connection, 4 to 7 the second, 8 the output folder and 9 the CSV path.
 */
package com.belnonex.pd.check;

import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.utl.UtlLogWriter;
import com.belnonex.pd.utl.UtlString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.jtds.jdbc.JtdsPreparedStatement;

import oracle.jdbc.OraclePreparedStatement;

public class CheckDB {

	/**
	 * execute's return value, 0 on completion or -1 on an escaped error, becomes the process exit
	 * status.
	 */
	public static void main(String[] args) {
		CheckDB checkDB = new CheckDB();
		int rc = checkDB.execute(args);
		System.exit(rc);
	}
	UtlLogWriter mainLog = null;
	UtlLogWriter errorLog = null;
	/**
	 * Log file prefix: eight date digits, six time digits and an underscore, taken from the start
	 * time.
	 */
	private MessageFormat fileNameFormatter = new MessageFormat(
			"{0,date,yyyyMMdd}{0,time,HHmmss}_");

	private Connection connOracle = null;
	private Connection connSqlServer = null;

	private int countCsv = 0;
	private int countOk = 0;
	private int countNg = 0;

	/**
	 * Requires mainLog to be set; execute creates both writers before the first log call.
	 */
	private void writeLog(String message) {
		System.out.println(message);
		mainLog.write(message);
	}

	/**
	 * Error text goes to both logs, with the [ERROR] prefix only on the console and main log copy.
	 */
	private void writeErrorLog(String message) {
		writeLog("[ERROR] " + message);
		errorLog.write(message);
	}

	/**
	 * CSVの内容を読み込み、格納する。
	 * 
	 * @param csvFileName CSVファイル名
	 * @param tableList テーブル名のリスト
	 * @param tableKeyMap キー名リストのマップ
	 */
	private void readCsv(String csvFileName, List<String> tableList, Map<String, String[]> tableKeyMap) {

		BufferedReader csvBr = null;
		try {
			String strLine;

			csvBr = new BufferedReader(new InputStreamReader(new FileInputStream(
					csvFileName)));
			while ((strLine = csvBr.readLine()) != null) {
				UtlCsvTokenizer stValues = new UtlCsvTokenizer(strLine);
				String tableName = stValues.nextToken();
				String[] key = new String[stValues.countTokens() - 1];
				for (int i = 0; i < key.length;) {
					key[i++] = stValues.nextToken();
				}
				tableList.add(tableName);
				// A table listed twice is added to tableList twice but keeps only the last line's
				// keys in tableKeyMap.
				tableKeyMap.put(tableName, key);
			}
		} catch (Exception e) {
			if (csvBr != null) {
				try {
					csvBr.close();
				} catch (IOException e1) {
					writeErrorLog(e1.getMessage());
				}
			}
			// Read errors are logged, not thrown; tables read before the failure are kept, so
			// execute may continue with a partial list.
			writeErrorLog(e.getMessage());
		} finally {
			if (csvBr != null) {
				try {
					csvBr.close();
				} catch (IOException e1) {
					writeErrorLog(e1.getMessage());
				}
			}
		}
	}

	private int execute(String[] args) {
 
		String outFolder =  "D:\\A_member\\user01\\workspacev4\\v4\\01_CheckDB\\output";
		String convertCsvFile=  "D:\\A_member\\user01\\workspacev4\\v4\\01_CheckDB\\set.csv";

		// These overwrite the defaults above, so at least ten arguments are needed or an
		// ArrayIndexOutOfBoundsException occurs before any log exists.
		outFolder = args[8];
		convertCsvFile = args[9];

		Object[] params = new Object[] { new java.util.Date(), };
		String addFileName = fileNameFormatter.format(params);
		// Both log files are created in outFolder with the same timestamp prefix.
		mainLog = new UtlLogWriter(new File(outFolder, addFileName + "main.log"));
		errorLog = new UtlLogWriter(new File(outFolder, addFileName + "error.log"));
		
		writeLog("start");

		String dbDriverOracle = args[0];
		String connectstringOracle = args[1];
		String dbuserOracle = args[2];
		String dbpasswardOracle = args[3];

		String dbDriverSqlServer = args[4];
		String connectstringSqlServer = args[5];
		String dbuserSqlServer = args[6];
		String dbpasswardSqlServer = args[7];

		List<String> tableList = new ArrayList<String>();
		Map<String,String[]> tableKeyMap = new HashMap<String,String[]>();

		// CSV読込
		writeLog("read csv = " + convertCsvFile);
		readCsv(convertCsvFile, tableList,tableKeyMap);
		// With no tables the process exits with -1 at once, before any connection is opened.
		if (tableList.size() == 0) {
			writeLog("CSVが、0件");
			System.exit(-1);
		}
		try {
			// DB接続
			Class.forName(dbDriverOracle);
			// Loading the driver class by name registers it with DriverManager before the
			// connection is requested.
			connOracle = DriverManager.getConnection(connectstringOracle,
					dbuserOracle, dbpasswardOracle);
			
			Class.forName(dbDriverSqlServer);
			connSqlServer = DriverManager.getConnection(connectstringSqlServer,
					dbuserSqlServer, dbpasswardSqlServer);
			
			StringBuilder sql = null;

			// A table failing with SQLException is logged and the loop moves on; any other
			// throwable ends the whole run through the outer catch.
			for (String tableName: tableList) {
				
				writeLog(tableName);

				sql = new StringBuilder();
				sql.append("select * from "+tableName);

				OraclePreparedStatement ps1 = null;
				ResultSet rs1 = null;
				JtdsPreparedStatement ps2 = null;
				ResultSet rs2 = null;
				try {
					ps1 = (OraclePreparedStatement) connOracle
							.prepareStatement(sql.toString());

					writeLog("SQL="+sql.toString());
					rs1 = ps1.executeQuery();
									
					ResultSetMetaData meta = rs1.getMetaData();
					writeLog("[項目一覧]");
					

					List<String> columnList = new ArrayList<String>();
					int colCount = meta.getColumnCount();
					for (int i = 1; i <= colCount; i++) {
						String colName = meta.getColumnName(i).toUpperCase();
						// These three columns are dropped from the comparison list; names are
						// upper-cased as reported by the first database's metadata.
						if (!(colName.equals("REC_CYMD") || colName.equals("REC_UYMD") || colName.equals("REC_USNM"))) {
						columnList.add(colName);
						writeLog(colName);						
						}
					}

					// SQLServer接続
					String[] key = tableKeyMap.get(tableName);

					
					// Builds a parameterized lookup on the key columns, e.g. keys {ID, SEQ} give
					// "select * from T where ID = ? and SEQ = ? ", with parameter order matching
					// the key array.
					sql = new StringBuilder();
					sql.append("select * from "+tableName);
					sql.append(" where ");	
					for (int i = 0; i < key.length; i++) {
						if (i > 0) sql.append("and ");
						sql.append(key[i] + " = ? ");	
					}
					
					ps2 = (JtdsPreparedStatement) connSqlServer
					.prepareStatement(sql.toString());

			writeLog("SQL="+sql.toString());

					StringBuilder keyInfo = null;
					int count = 0;
					// Per-table counters start at zero for each table; they hide the same-named
					// fields, which this method leaves unchanged.
					int countNg = 0;
					int countOk = 0;
					
					while (rs1.next()) {
						// Cleared every row so no binding from the previous row carries over.
						ps2.clearParameters();
	
						keyInfo = new StringBuilder();
						for (int i = 0; i < key.length; i++) {
							Object keyObject = rs1.getObject(key[i]);
							// String keys are bound as strings, numeric keys returned as
							// BigDecimal through getInt as a Java int, and any other type is
							// logged by class name and bound in its string form.
							if (keyObject instanceof java.lang.String) {
								ps2.setString(i + 1,rs1
										.getString(key[i]));
							} else if (keyObject instanceof java.math.BigDecimal) {
								ps2.setInt(i + 1,rs1
										.getInt(key[i]));
							} else {
								if (keyObject != null) {
									writeErrorLog(keyObject.getClass().toString());
								}
								ps2.setString(i + 1,rs1
										.getString(key[i]));
							}
							if(keyInfo.length()>0) {
								keyInfo.append(",");
							}
							// Collects key values for error messages, e.g. row values 5 and 2 give
							// "5,2".
							keyInfo.append(rs1.getString(key[i]));
						}
						rs2 = ps2.executeQuery();

						boolean isError = false;
						// Only the first matching row from the second database is compared, and
						// rows present only there are never seen, since iteration is driven by the
						// first database.
						if (rs2.next()) {
							for (String columnName: columnList) {
								// One row can log several column mismatches but counts once toward
								// countNg.
								if (!UtlString.n2s(rs1.getString(columnName)).equals(UtlString.n2s(rs2.getString(columnName)))) {
									writeErrorLog(keyInfo.toString());
									writeErrorLog("SQLSerevr "+columnName +" = "+UtlString.n2s(rs2.getString(columnName)));
									writeErrorLog("Oracle    "+columnName +" = "+UtlString.n2s(rs1.getString(columnName)));
									isError = true;
								}
							}
						} else {
							// キーがない
							writeErrorLog("SQLserevr データがない");
							isError = true;
						}
						rs2.close();
						if (isError) {
							countNg++;
						}
						count++;

						// Progress line every 100 rows, such as "100件", then "200件".
						if (count % 100 == 0) {
							writeLog(String.valueOf(count) + "件");
						}
					}
					writeLog("テーブル名：" + tableName);
					writeLog("全件      ：" + count + "件");
					writeLog("エラー    ：" + countNg + "件");
					ps2.close();

				} catch (SQLException e) {
					e.printStackTrace();
					writeLog(e.getMessage());
				} finally {
					if (rs1 != null) rs1.close();
					if (ps1 != null) ps1.close();
					if (rs2 != null) rs2.close();
					if (ps2 != null) ps2.close();
				}
			}
		
			// Only the first connection is closed here; the second is closed in the finally below
			// on every path.
			connOracle.close();
		} catch (Throwable e) {
			if (connOracle != null) {
				try {
					if (!connOracle.isClosed()) {
						connOracle.close();
					}
				} catch (SQLException sqle) {
				}
			}
			// Any escaped failure returns -1; the finally still closes the second connection and
			// logs "end".
			writeLog(e.getMessage());
			e.printStackTrace();
			return -1;
		} finally {
			if (connSqlServer != null) {
				try {
					connSqlServer.close();
				} catch (SQLException sqle) {
				}
			}
			writeLog("end");
		}
		return 0;
	}
}
