/*
 * Converts a category CSV whose records hold an id, a parent id, a title and a comment into the
 * output files T_CAT and T_CAR, and creates T_CAF holding only a header row. getCatCode maps each
 * source id to a generated category code through a shared map, so an id gets the same code whether
 * it appears as a child or as a parent. A fixed deletion category is written before any input
 * record. writeTCAT adds a display order that grows by 10 per row. convert returns 0 on success or
 * -1 when reading or writing records fails.
 */
package com.belnonex.pd.convert;

import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.utl.UtlLogWriter;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * カテゴリ移行用コンバータ
 */
public class ConvertMeridioCategory {
	
	/**
	 * メインメソッド
	 * @param args 実行指定値
	 * @throws Exception 例外
	 */
	public static void main(String[] args) throws Exception {
		ConvertMeridioCategory convertMeridioCategory = new ConvertMeridioCategory();
		// Argument and file checks throw before the try block, so those failures escape as
		// exceptions rather than returning -1.
		int rc = convertMeridioCategory.convert(args);
		System.exit(rc);
	}
	
	/** カテゴリコード用の数字 */
	private int catNumber = 0;
	/** カテゴリコード用の接頭辞 */
	private final String prefix = "12";
	/** ログ */
	private UtlLogWriter log = null;
	/** 表示順 */
	private int dspOrdr = 0;
	/** カテゴリコードのハッシュマップ */
	private HashMap<String, String> catCodeHashMap = new HashMap<String, String>();
	
	/**
	 * コンストラクタ。<br>
	 * 
	 * @throws Exception
	 */
	public ConvertMeridioCategory() throws Exception {
	}
	
	/**
	 * ログファイルを初期化する。
	 * @param path ログファイルを出力するフォルダ
	 */
	private void initlog(String path) {
		// The log goes into the output directory, so it can only be set up after that directory
		// exists. Failures before this point throw without logging.
		File logfile = new File(path + File.separator + getClass().getSimpleName() + ".log");
		log = new UtlLogWriter(logfile);
	}
	
	/**
	 * コンバートメソッド。
	 * @param args 入力ファイル、出力フォルダ、文字コード
	 * @return 正常終了時0、異常終了時-1
	 * @throws Exception 例外
	 */
	public int convert(String[] args) throws Exception {
		String containerId = null;	// ID
		String parentId = null;		// 親ID
		String titele = null;		// タイトル
		String comment = null;		// コメント
		File inputFile = null;			// 入力ファイル
		File outputDir = null;		// 出力ディレクトリ
		// This default is always replaced by the third argument once the argument check passes.
		String encode = "Windows-31J";			// 文字コード
		long start = System.currentTimeMillis();
		// Exactly three arguments are required: the input file, the output directory and the
		// encoding.
		if (args.length != 3) {
			throw new IllegalArgumentException();
		} else {
			inputFile = new File(args[0]);
			outputDir = new File(args[1]);
			encode = args[2];
			if (!(inputFile.exists() && inputFile.isFile())) {
				throw new FileNotFoundException();
			} else {
				if (!(outputDir.exists() && outputDir.isDirectory())) {
					if (!outputDir.mkdirs()) {
						System.out.println("出力先フォルダが存在しません");
						throw new IOException();
					}
				}
				initlog(outputDir.getPath());
			}
		}
		log.write("T_CATファイルの設定");
		// The 32 header names here match the 32 values that writeTCAT writes per row.
		File catFile = new File(outputDir + File.separator + "T_CAT" + UtlCsvWriter.CSV_EXT);
		UtlCsvWriter csvWriterCAT = new UtlCsvWriter(catFile);
		String[] colsCAT = { "CAT_CODE", "COM_NAMM", "COM_CYMD", "COM_UYMD","COM_CUCD",
				 "COM_CUMM", "COM_UUCD", "COM_UUMM", "COM_MEMM", "GRP_CGCD", 
				 "DSP_ORDR", "ABO_CODE", "DEL_CODE", "DEL_EYMD", "DEL_FLAG", 
				 "DEL_CODP", "CAT_FILT", "CAT_REV", "CAT_LURL", "CAT_LTAR",
				 "PDF_SECU", "PDF_ORG", "MAO_CLAS", "MAO_TREE", "MAO_SETI", 
				 "LIM_SIZE", "LIM_ASIZ", "SER_WORD", "REC_CYMD", "REC_UYMD", 
				 "REC_USNM", "REC_VERS"};
		for (int t = 0; t < colsCAT.length; t++) {
			csvWriterCAT.addData(colsCAT[t]);
		}
		csvWriterCAT.setLineEnd();
		csvWriterCAT.write();
		
		log.write("T_CARファイルの設定");
		File carFile = new File(outputDir + File.separator + "T_CAR" + UtlCsvWriter.CSV_EXT);
		UtlCsvWriter csvWriterCAR = new UtlCsvWriter(carFile);
		String[] colsCAR = { "CAT_CODE", "COM_CODE", "REC_CYMD", "REC_UYMD", "REC_USNM", "REC_VERS" };
		// T_CAF gets only this header row. No data rows are written to it later.
		File cafFile = new File(outputDir + File.separator + "T_CAF" + UtlCsvWriter.CSV_EXT);
		UtlCsvWriter csvWriterCAF = new UtlCsvWriter(cafFile);
		for (int t = 0; t < colsCAR.length; t++) {
			csvWriterCAF.addData(colsCAR[t]);
		}
		csvWriterCAF.setLineEnd();
		csvWriterCAF.write();
		String[] colsCAF = { "CAT_CODE", "COM_CODE", "COM_CLAS", "LIN_CLAS", "REC_CYMD",
				 "REC_UYMD", "REC_USNM", "REC_VERS" };
		for (int t = 0; t < colsCAF.length; t++) {
			csvWriterCAR.addData(colsCAF[t]);
		}
		csvWriterCAR.setLineEnd();
		csvWriterCAR.write();
		
		
		// Written first, the deletion category takes the first generated code. Because catNumber
		// is 0, that code is "CF"+"12"+"0000000000" = "CF120000000000", and it gets display order
		// 10. getCatCode(null) gives it the root code "00000000000000" as its parent without
		// advancing the counter.
		writeTCAT(csvWriterCAT, getCatCode("999999999"), "削除カテゴリ", "");
		writeTCAR(csvWriterCAR, getCatCode("999999999"), getCatCode(null));
		
		FileInputStream filestream = null;
		InputStreamReader reader = null;
		BufferedReader csvBr = null;
		String strLine = null;
		int lineIndex = 0;
		try {
			filestream = new FileInputStream(inputFile);
			reader = new InputStreamReader(filestream, encode);
			csvBr = new BufferedReader(reader);
			// Each physical line starts a new record. Per-record fields are reset below.
			while ((strLine = csvBr.readLine()) != null) {
				containerId = null;	// ID
				parentId = null;		// 親ID
				titele = null;		// タイトル
				comment = null;		// コメント
				boolean end = false;
				String nowReadLine = null;
				// 引用符が閉じていない間は次の行を連結する
				while (end == false) {
					// The quote characters in the whole joined text are counted. An odd count
					// means a quote is still open, so the next line is joined with a newline. For
					// example, '1,0,"A' plus 'B",c' gives two quotes and stops. End of file while
					// a quote is open throws, and that leads to the -1 return.
					boolean flg = false;
					for (int i = 0; i < strLine.length(); i++) {
						if (strLine.charAt(i) == '"') {
							flg = !flg;
						}
					}
					if (flg == true) {
						nowReadLine = csvBr.readLine();
						if (nowReadLine == null) {
							throw new DocumalRuntimeException("Incorrect CSV format.");
						}
						strLine += "\n" + nowReadLine;
					} else {
						end = true;
					}
				}
				
				// The fields are used by position: 0 is the id, 1 the parent id, 2 the title and 3
				// the comment. A record with fewer than four tokens throws and leads to the -1
				// return.
				ArrayList<String> list = localSplit(strLine);
				containerId = getCatCode(list.get(0));
				// A parent listed after its child still ends up with one code, because the first
				// sighting of either id assigns it. An empty parent id maps to the root code.
				parentId = getCatCode(list.get(1));
				titele = list.get(2);
				comment = list.get(3);
				
				
				writeTCAT(csvWriterCAT, containerId, titele, comment);
				writeTCAR(csvWriterCAR, containerId, parentId);
				lineIndex++;
			}
			
		} catch (Exception e1) {
			// Failures in this loop are logged and turned into -1 rather than rethrown. Rows
			// already written stay in the output files.
			e1.printStackTrace();
			log.write(e1.getMessage());
			log.write(getClass().getSimpleName() + "-異常終了-");
			// The finally block runs before this return, so the timing is still logged on failure.
			return -1;
		} finally {
			if (csvBr != null) {
				csvBr.close();
			}
			if (reader != null) {
				reader.close();
			} else if (filestream != null) {
				filestream.close();
			}
			long stop = System.currentTimeMillis();
			long diff = (stop - start)/1000;		// ミリ秒を秒へ...
			log.write("Execute Time : " + diff + "秒");
		}
		// This counts records, not physical lines, so a record joined from three lines counts
		// once.
		log.write("処理済み件数=" + lineIndex);
		log.write(getClass().getSimpleName() + "-正常終了-");
		return 0;
	}

	/**
	 * contIdよりカテゴリコードを取得する。
	 * @param contId 移行元のID
	 * @return カテゴリコード
	 */
	private String getCatCode(String contId) {
		// Null or empty ids share the fixed root code. They are not stored in the map and do not
		// advance the counter.
		if (contId == null || contId.length() == 0) {
			return "00000000000000";
		}
		if (!catCodeHashMap.containsKey(contId)) {
			// The code is "CF", then the prefix, then the counter padded to ten digits. For
			// example, a counter of 5 gives "CF120000000005".
			String catCode = "CF" + prefix + String.format("%010d", catNumber);
			catCodeHashMap.put(contId, catCode);
			log.write("カテゴリコードの取得(contId[" + contId + "] ⇒ " + 
					"CAT_CODE[" + catCode +"])");
			catNumber++;
		}
		return catCodeHashMap.get(contId);
	}
	
	
	
	/**
	 * T_CARファイルを設定する。
	 * @param csvWriterCAR CSV書き込み用オブジェクト
	 * @param catCode カテゴリコード
	 * @param parentCatCode 親カテゴリコード
	 * @throws Exception 例外
	 */
	private void writeTCAR(UtlCsvWriter csvWriterCAR,
			String catCode, String parentCatCode) throws Exception {
		// The parent code comes before the child code. The row has eight values, matching the
		// eight-name header written to this writer in convert.
		csvWriterCAR.addData(parentCatCode);
		csvWriterCAR.addData(catCode);
		csvWriterCAR.addData("CF");
		csvWriterCAR.addData("00");
		csvWriterCAR.addData("2011/1/1 00:00:00");
		csvWriterCAR.addData("2011/1/1 00:00:00");
		csvWriterCAR.addData("Meridio移行");
		csvWriterCAR.addData("1");
		csvWriterCAR.setLineEnd();
		csvWriterCAR.write();
	}

	/**
	 * T_CATファイルを設定する。
	 * @param csvWriterCAT CSV書き込み用オブジェクト
	 * @param catCode カテゴリコード
	 * @param titele タイトル
	 * @param comment コメント
	 * @throws Exception 例外
	 */
	private void writeTCAT(UtlCsvWriter csvWriterCAT, String catCode, String titele, 
			String comment) throws Exception {
		// The counter is incremented before use and is shared by every row, including the deletion
		// category, so orders run 10, 20, 30 and so on in write order.
		dspOrdr += 10;
		// 0._CAT_CODE
		csvWriterCAT.addData(catCode);
		// 1._COM_NAMM
		csvWriterCAT.addData(titele);
		// 2._COM_CYMD
		csvWriterCAT.addData("2011/1/1 00:00:00");
		// 3._COM_UYMD
		csvWriterCAT.addData("2011/1/1 00:00:00");
		// 4._COM_CUCD
		csvWriterCAT.addData("US00000001");
		// 5._COM_CUMM
		csvWriterCAT.addData("Meridio移行");
		// 6._COM_UUCD
		csvWriterCAT.addData("US00000001");
		// 7._COM_UUMM
		csvWriterCAT.addData("Meridio移行");
		// 8._COM_MEMM
		csvWriterCAT.addData(comment);
		// 9._GRP_CGCD
		csvWriterCAT.addData("GR00000051");
		// 10._DSP_ORDR
		csvWriterCAT.addData(String.valueOf(dspOrdr));
		// 11._ABO_CODE
		csvWriterCAT.addData("XXXXXXXXXXXXXX");
		// 12._DEL_CODE
		csvWriterCAT.addData("XXXXXXXXXXXXXX");
		// 13._DEL_EYMD
		csvWriterCAT.addData(null);
		// 14._DEL_FLAG
		csvWriterCAT.addData("0");
		// 15._DEL_CODP
		csvWriterCAT.addData(null);
		// 16._CAT_FILT
		csvWriterCAT.addData(null);
		// 17._CAT_REV
		csvWriterCAT.addData("0");
		// 18._CAT_LURL
		csvWriterCAT.addData(null);
		// 19._CAT_LTAR
		csvWriterCAT.addData(null);
		// 20._PDF_SECU
		csvWriterCAT.addData("1");
		// 21._PDF_ORG
		csvWriterCAT.addData("1");
		// 22._MAO_CLAS
		csvWriterCAT.addData("0");
		// 23._MAO_TREE
		csvWriterCAT.addData("5");
		// 24._MAO_SETI
		csvWriterCAT.addData(null);
		// 25._LIM_SIZE
		csvWriterCAT.addData("0");
		// 26._LIM_ASIZ
		csvWriterCAT.addData("0");
		// 27._SER_WORD
		csvWriterCAT.addData(null);
		// 28._REC_CYMD
		csvWriterCAT.addData("2011/1/1 00:00:00");
		// 29._REC_UYMD
		csvWriterCAT.addData("2011/1/1 00:00:00");
		// 30._REC_USNM
		csvWriterCAT.addData("Meridio移行");
		// 31._REC_VERS
		csvWriterCAT.addData("1");
		
		// The row ends after exactly 32 values, one per header column.
		csvWriterCAT.setLineEnd();
		csvWriterCAT.write();
	}
	
	private ArrayList<String> localSplit(String strLine) {
		// Tokens are collected in order. No field count is checked here, so short records fail at
		// the caller's list.get.
		ArrayList<String> list = new ArrayList<String>();
		UtlCsvTokenizer csv = null;
		csv = new UtlCsvTokenizer(strLine);
		while (csv.hasMoreTokens()) {
			list.add(csv.nextToken());
		}
		return list;
	}
	
	/**
	 * カテゴリコードのハッシュテーブルを取得する。
	 * @return カテゴリコードのハッシュテーブル
	 */
	public final HashMap<String, String> getCatCodeHashTable() {
		// The live map is returned, not a copy. Changes made through it affect later getCatCode
		// results.
		return catCodeHashMap;
	}
}
