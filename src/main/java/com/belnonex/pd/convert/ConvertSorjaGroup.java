/*
 * Converts a group export CSV into a T_GRP CSV file and writes a run log in the working directory.
 * main passes its three arguments to convert. convert checks the arguments, reads the input line
 * by line in the given encoding, and for each row either only counts it or passes the group code,
 * name and memo to writecsv. writecsv builds one fixed-layout T_GRP row. Its generated code comes
 * from the outCount field, which convert raises just before each call. The counters are logged in
 * a finally block, so the summary appears even when the run fails.
 */
package com.belnonex.pd.convert;

import com.belnonex.pd.utl.UtlCsvTokenizer;
import com.belnonex.pd.utl.UtlCsvWriter;
import com.belnonex.pd.utl.UtlLogWriter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * ソーシャのグループデータをT_GRPに変換するクラス
 */
public class ConvertSorjaGroup {
	/** 
	 * @param args
	 * @throws Exception 
	 */
	public static void main(final String[] args) throws Exception {
	
		// If convert throws, the exception leaves main before System.exit runs, so exit code 0
		// comes only from a normal finish.
		ConvertSorjaGroup convertSorjaGroup = new ConvertSorjaGroup();
		int rc = convertSorjaGroup.convert(args);
		System.exit(rc);
	}
	/**
	 * Created by initlog at the start of convert; every later log line goes through it.
	 */
	private UtlLogWriter log = null;
	/**
	 * Sequence shared with writecsv: convert raises it just before each write, so it equals the
	 * number of T_GRP data rows written so far and supplies each row's generated code.
	 */
	private int outCount = 0;
	private static final String HEADER = "01";
	/**
	 * ログファイル初期化
	 */
	private void initlog() {
		// ログファイル作成
		File logfile = new File("ConvertSorjaGroup.log");
		this.log = new UtlLogWriter(logfile);
	}

	/**
	 * Outcome counters for the final summary; countAll and input both count non-empty lines.
	 */
	private long countOk = 0;
	private long countNg = 0;
	private long countAll = 0;
	private long input = 0;
	/**
	 * nData and dData count rows left out because their flag is N or D.
	 */
	private long nData = 0;
	private long dData = 0;
	
	/**
	 * ソーシャデータエクスポートテーブル（T_GRP）変換
	 * @param args 入力ファイル、出力ディレクトリ、入力ファイルのエンコード
	 * @return 0:正常終了
	 * @throws Exception 引数エラー、ファイルエラー、例外発生時
	 */
	public final int convert(final String[] args) throws Exception {
		
		this.countOk = 0;
		this.countNg = 0;
		this.countAll = 0;
		this.input = 0;
		int countEveryone = 0;
		
		// ログファイル初期化
		initlog();
		
		// 引数チェック
		if (args == null || args.length != 3) {

			this.log.write("java " + this.getClass().getName()
					+ " [InputFile] [OutPutDirectory] [InputEncode]");
			this.log.write("usage) java " + this.getClass().getName()
					+ " D:\\Convert\\Sorja\\sorja-group.csv D:\\Convert\\V4 UTF-8");
			
			// The usage lines go only to the log; the caller sees an IOException with no message.
			throw new IOException();
		}
		
		this.log.write("Convert start.");

		String argInputFile = args[0];
		String argOutputFile = args[1];
		String argEncode = args[2];
		

		// 時間計算に使用するワーク
		long start = System.currentTimeMillis();
		long stop;
		long diff;

		// 入出力ファイルのオブジェクト生成
		File inputfile = new File(argInputFile);
		File outputdir = new File(argOutputFile);
		
		// 入出力ファイルの存在チェック
		if (!inputfile.isFile() || !inputfile.exists()) {
			this.log.write("NO FILE = " + argInputFile);
			throw new FileNotFoundException();
		} else if ((!outputdir.isDirectory() || !outputdir.exists())
				&& !outputdir.mkdirs()) {
			// mkdirs is tried only when the path is not an existing directory; if it fails, for
			// instance because a plain file has that name, the run stops before anything is read.
			this.log.write("It fails in making the directory. " + "dir = "
					+ argOutputFile);
			throw new FileNotFoundException();
		}

		InputStreamReader reader = null;
		FileInputStream filestream = null;
		BufferedReader bufReader = null;
		
		try {
			
			UtlCsvTokenizer csv = null;
			
			// データ読み込み
			filestream = new FileInputStream(inputfile);
			// An unknown encoding name makes this constructor throw an IOException, which bypasses
			// the RuntimeException handler below but still runs the finally block.
			reader = new InputStreamReader(filestream, argEncode);
			bufReader = new BufferedReader(reader);
			
			// ファイル書き込み
			File outputfile = new File(argOutputFile + File.separator + "T_GRP"
					+ UtlCsvWriter.CSV_EXT);
			// The output is named T_GRP plus the writer's extension inside the output directory,
			// and is written in the same encoding as the input.
			UtlCsvWriter csvWriter = new UtlCsvWriter(outputfile);
			csvWriter.setEncode(argEncode);
			
			// These 15 names must stay in the same order as the 15 addData calls in writecsv, or
			// values land under the wrong heading.
			String[] cols = new String[] {
					"GRP_CODE",
					"GRP_CLAS",
					"GRP_KECD",
					"GRP_NAMM",
					"GRP_NAMS",
					"GRP_MEMM",
					"GRP_CGCD",
					"DSP_ORDR",
					"PAR_GRCD",
					"GRP_UGCD",
					"SER_WORD",
					"REC_CYMD",
					"REC_UYMD",
					"REC_USNM",
					"REC_VERS" };
			
			for (int c = 0; c < cols.length; c++) {
				csvWriter.addData(cols[c]);
			}
			csvWriter.setLineEnd();
			csvWriter.write();
			
			
			String grID = null;
			String grName = null;
			String grFlag = null;
			String grMemo = null;
			String line = null;

			while (true) {
				
				grID = null;
				grName = null;
				grFlag = null;;
				grMemo = null;
				
				line = bufReader.readLine();
				
				if (line == null) {
					break;
				}

				// データ行のみ処理
				if (line.length() > 0) {

					// Empty lines are skipped without being counted; every other line, the first
					// included, is treated as a data row.
					this.input++;
					this.countAll++;
					csv = new UtlCsvTokenizer(line);
						
					// 内容取得
					csv.nextToken();		//groupid
					csv.nextToken();		//name
					grID = csv.nextSorjaToken();	//group_code
					grName = csv.nextSorjaToken();	//group_name
					grFlag = csv.nextSorjaToken();	//group_flag
					csv.nextSorjaToken();		//display_order
					grMemo = csv.nextSorjaToken();	//memo
					
					// 項目チェック
					if (grID == null) {
						// グループID無しエラー
						this.countNg++;
					}else {
						
						// The everyone group is counted as OK but never written. Example: 10 rows
						// with one everyone, two N and one D give countOk 7, outCount 6, nData 2
						// and dData 1.
						if(grID.equals("everyone")){
							this.log.write("everyoneあり。グループID=" + grID);
							this.countOk++;
							countEveryone++;
						}else{
							
							// Rows flagged N or D are only counted, in nData and dData, and not in
							// countOk or countNg. Every other flag value, including an empty or
							// null ("") one, is written.
							if("N".equals(grFlag)) {
								this.nData++;
							}else if ("D".equals(grFlag)){
								this.dData++;
							}else {
								// Raised before writecsv so the first written row is numbered 1.
								this.outCount++;
							
								//T_GRPに出力
								this.writecsv(csvWriter,grID,grName,grMemo);
								this.countOk++;
							}
						}
					}
				}
			}
			
		} catch (RuntimeException e) {
			// Only runtime exceptions get this stack-trace logging and an NG count; they are
			// rethrown, and the finally block still writes the summary.
			this.log.write(e.getMessage());
			StackTraceElement[] trace = e.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				this.log.write("\tat " + trace[i]);
			}
			this.countNg++;
			
			throw e;

		} finally {
			
			// 入出力ファイルクローズ
			if (bufReader != null) {
				bufReader.close();
			}
			if (reader != null) {
				reader.close();
			}
			if (filestream != null) {
				filestream.close();
			}
			
			// 時間算出
			stop = System.currentTimeMillis();
			// Integer division truncates to whole seconds, so 2999 ms is logged as 2.
			diff = (stop - start) / 1000;

			// 処理結果出力
			this.log.write("OK,NG,TOTAL:" + this.countOk + "," + this.countNg
					+ "," + this.countAll);
			
			this.log.write("Execute Time : " + diff + "秒");
			this.log.write("---------------------------------------------");
			this.log.write("入力データ件数：" + this.input);
			this.log.write("出力データ件数(everyoneを除く)：" + this.outCount);
			this.log.write("利用不可件数：" + this.nData);
			this.log.write("削除件数：" + this.dData);
			this.log.write("everyoneの件数:" + countEveryone);
			this.log.write("---------------------------------------------");
			this.log.write("Convert end.");
		}
		return 0;
	}
	
	
	/**
	 * 
	 * @param csvWriter   
	 * @param id      　　　　　group_code
	 * @param name	    　　　　　group_name
	 * @param memo	　　group_memo
	 */
	private void writecsv(UtlCsvWriter csvWriter,String id ,String name,String memo){
		
		// Pads outCount to six digits, so outCount 7 gives GR01000007; above 999999 the number
		// grows to seven digits. The source group code goes to GRP_KECD.
		csvWriter.addData("GR01" + String.format("%06d", outCount));						//GRP_CODE
		csvWriter.addData("90");													//GRP_CLAS
		csvWriter.addData(id);														//GRP_KECD
		csvWriter.addData(name);													//GRP_NAMM
		csvWriter.addData(null);													//GRP_NAMS
		// グループ備考の文字数制限
		if (memo != null && memo.length()>400)
		{
			// A memo longer than 400 characters is cut to its first 400; a memo of exactly 400
			// characters, or a null memo, is passed through unchanged.
			csvWriter.addData(memo.substring(0,400));										//GRP_MEMM
		}else
		{
			csvWriter.addData(memo);
		}
		// Every row gets the same GRP_CGCD and display order; the user converter also links each
		// user to this GR00000051 code.
		csvWriter.addData("GR00000051");											//GRP_CGCD
		csvWriter.addData("100");													//DSP_ORDR
		csvWriter.addData(null);													//PAR_GRCD
		csvWriter.addData(null);													//GRP_UGCD
		csvWriter.addData(null);													//SER_WORD
		csvWriter.addData("2009/1/1 00:00:00");										//REC_CYMD
		csvWriter.addData("2009/1/1 00:00:00");										//REC_UYMD
		csvWriter.addData("Sorja-Convert");											//REC_USNM
		csvWriter.addData("1");														//REC_VERS

		//T_GRPテーブル出力
		csvWriter.setLineEnd();
		// Each row, like the header, is finished with setLineEnd followed by write.
		csvWriter.write();
	}
}
