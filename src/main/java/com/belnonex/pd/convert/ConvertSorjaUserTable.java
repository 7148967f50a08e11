/*
 * Builds an in-memory lookup from a CSV user list when the object is constructed, keyed by the
 * second column, so callers can map that value to a bean holding the first and fourth columns. The
 * whole file is read inside the constructor. After that the table is only queried through getCode
 * and containsKey. A read or parse failure propagates out of the constructor, so no instance is
 * produced.
 */
package com.belnonex.pd.convert;

import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.utl.UtlLogWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class ConvertSorjaUserTable {

	public ConvertSorjaUserTable(final String argEncode
			, final String argfilpath
			, final UtlLogWriter log) throws Exception {
		setHash(argEncode, argfilpath, log);
	}

	/**
	 * Filled once by setHash. A later line with the same key replaces the earlier bean. Hashtable
	 * throws NullPointerException for a null key or value.
	 */
	private Hashtable<String, ConvertSorjaDocumentUserBean> hash
		= new Hashtable<String, ConvertSorjaDocumentUserBean>();

	private void setHash(final String argEncode
			, final String argfailepath
			, final UtlLogWriter log) throws Exception {
		if (log != null) {
			log.write("■--ユーザコードのハッシュテーブル作成 START--■");
		}
		String line = null;

		InputStreamReader reader = null;
		BufferedReader bufferedReader = null;
		FileInputStream filestream = null;
		try {
			File file = new File(argfailepath);
			// A missing path or a directory goes to the else branch, which logs and throws
			// FileNotFoundException. A null encoding is rejected before any stream is opened.
			if ((file.isFile()) && (file.exists())) {

				if (argEncode == null) {
					if (log != null) {
						log.write("【ERROR】エンコードが設定されていません。");
					}
					throw new NullPointerException();
				}

				UtlCsvTokenizer csv = null;
				filestream = new FileInputStream(file);
				reader = new InputStreamReader(filestream, argEncode);
				bufferedReader = new BufferedReader(reader);
				// Discards the first line as a header, so an empty or header-only file yields an
				// empty table.
				bufferedReader.readLine();

				while ((line = bufferedReader.readLine()) != null) {
					if (line.length() > 0) {
						ConvertSorjaDocumentUserBean bean = null;
						csv = new UtlCsvTokenizer(line);

						String userCode = csv.nextSorjaToken();
						String userLgcd = csv.nextSorjaToken();
						// The third column is read and dropped so that the fourth column lands in
						// userName.
						csv.nextToken();
						String userName = csv.nextSorjaToken();

						bean = new ConvertSorjaDocumentUserBean(
								userCode, userName);
						hash.put(userLgcd, bean);
					}
				}

			} else {
				if (log != null) {
					log.write("【ERROR】NO FILE = " + file.getPath());
				}
				throw new FileNotFoundException();
			}
		} catch (Exception e) {
			if (log != null) {
				log.write("【ERROR】ハッシュテーブルの作成に失敗しました。");
				// line holds the row being parsed when the failure occurred, which helps locate
				// the bad input.
				log.write("line=" + line);
				StackTraceElement[] trace = e.getStackTrace();
				for (int l = 0; l < trace.length; l++) {
					log.write("\tat " + trace[l]);
				}
			}
			throw e;
		} finally {
			if (bufferedReader != null) {
				bufferedReader.close();
			}
			if (reader != null) {
				reader.close();
			}
			if (filestream != null) {
				filestream.close();
			}
		}
		if (log != null) {
			log.write("■--ユーザコードのハッシュテーブル作成 END--■");
		}
	}

	public final ConvertSorjaDocumentUserBean getCode(
			final String code) throws Exception {
		// Returns null when no CSV row had this key.
		return hash.get(code);
	}

	public final boolean containsKey(final String key) throws Exception {
		return hash.containsKey(key);
	}
}
