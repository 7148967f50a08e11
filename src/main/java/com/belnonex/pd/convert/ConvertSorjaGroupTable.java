/*
 * Builds an in-memory map from source group codes to generated group codes by reading a CSV once,
 * in the constructor; getCode and containsKey then answer from memory only. setHash skips the
 * first line, takes column three as the key and column one as the value, and keeps the first value
 * seen for a repeated key. Fed the T_GRP.csv written by ConvertSorjaGroup, column three is
 * GRP_KECD and column one is GRP_CODE, so original group ids map to their generated codes.
 */
package com.belnonex.pd.convert;

import com.belnonex.pd.utl.UtlCsvTokenizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * ソーシャのグループコードとV4グループコードの対応を保持するクラス
 */
public class ConvertSorjaGroupTable {

	/** ハッシュテーブル */
	private Hashtable<String, String> hash = new Hashtable<String, String>();

	/**
	 * コンストラクタ
	 * @param argEncode           文字コード
	 * @param argfilpath          ファイルパス
	 * @throws Exception          例外
	 */
	public ConvertSorjaGroupTable(final String argEncode,final String argfilpath)
																			throws Exception {

		// Workingデータ取得
		this.setHash(argEncode,argfilpath);
	}
	/**
	 * ハッシュセット
	 * 
	 * @param argEncode           文字コード
	 * @param argfilepath         ファイルパス
	 * @throws Exception          例外
	 */
	private void setHash(final String argEncode,final String argfilepath)
																		throws Exception {

		File file = new File(argfilepath);
		
		String line = null;
		
		
		if (!file.isFile() || !file.exists()) {
			// A missing path or a directory fails here, before any stream is opened.
			throw new FileNotFoundException();
		}
		if (argEncode == null) {
			// The encoding is checked before opening, so a null name fails without leaving a
			// stream open.
			throw new NullPointerException("argEncode is null");
		}

		InputStreamReader reader = null;
		FileInputStream filestream = null;
		BufferedReader bufReader = null;
		UtlCsvTokenizer csv = null;

		// グループファイルを読込む
		filestream = new FileInputStream(file);
		try {
			reader = new InputStreamReader(filestream, argEncode);
		} catch (IOException e) {
			// An unsupported encoding name fails before the try whose finally closes the readers,
			// so the file stream is closed here.
			filestream.close();
			throw e;
		}
		bufReader = new BufferedReader(reader);

		// 先頭行を飛ばす
		bufReader.readLine();
		try{
			while (true) {
				
				line = bufReader.readLine();
				if (line == null) {
					break;
				}

				// Empty lines add nothing; the header line was already consumed before the loop.
				if (line.length() > 0) {
					csv = new UtlCsvTokenizer(line);
					String v4Code = csv.nextToken();  //コード
					csv.nextToken();  //グループ名
					String sorjaCode = csv.nextToken();  //所属グループ
					
					// The first row for a source code wins: rows (GR01000001, x, A) then
					// (GR01000002, y, A) leave getCode("A") returning GR01000001.
					if(!hash.containsKey(sorjaCode)) {
						this.hash.put(sorjaCode, v4Code);
					}
				}
			}
		}catch (Exception e) {
			
			throw e;

		} finally {

			if (bufReader != null) {
				
				bufReader.close();
				reader.close();
			}

		}
		return;
	}
	
	/**
	 * コードを取得するメソッド
	 * 
	 * @param code                ソーシャのグループコード
	 * @return Codeが無い場合、nullが入る	  
	 * @throws Exception          例外
	 */
	public final String getCode(final String code) throws Exception {
		
		// Returns null for a code that was not in the file; ConvertSorjaUser calls containsKey
		// first.
		return this.hash.get(code);
	}
	/**
	 * キーの有無を確認するメソッド
	 * 
	 * @param key                 ソーシャのグループコード
	 * @return true ハッシュにデータあり false ハッシュにデータなし    
	 * @throws Exception          例外
	 */
	public final boolean containsKey(final String key) throws Exception {
		
		return this.hash.containsKey(key);
	}

}
