/*
 * Converts a CSV export of user records into a T_USR import CSV in an output folder, and writes a
 * log file beside it. convert checks the three arguments and writes the header row. It then reads
 * the input record by record, joining physical lines while a quoted field is still open. Each
 * record is split into fields, its first field is mapped to a generated user code, and writeTUSR
 * writes one output row, filling the remaining columns with fixed values. The id-to-code map and
 * the map from field 2 to user code live as long as the instance and can be read through the
 * getters after convert runs.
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
 * MeridioのユーザーデータをT_USR用の取込用ファイルに変換する。
 *
 */
public class ConvertMeridioUser {

	/**
	 * メイン処理。
	 *
	 * @param args 入力ファイル、出力フォルダ、入力ファイルのエンコード。
	 * @throws Exception 例外が発生した場合。
	 */
	public static void main(String[] args) throws Exception {
				// The process exit code is convert's result, 0 or -1. Errors thrown before the
				// read loop, such as a wrong argument count or a missing input file, leave main as
				// exceptions instead.
				ConvertMeridioUser convertMeridioUser = new ConvertMeridioUser();
				int rc = convertMeridioUser.convert(args);
				System.exit(rc);
	}

	/**
	 * コンストラクタ。
	 * @throws Exception  例外が発生した場合。
	 */
	public ConvertMeridioUser() throws Exception {
	}

	/**
	 * USR_CODE作成用カウンター
	 */
	private int usrNumber = 0;

	/**
	 * USR_CODEの接頭辞
	 */
	private final String prefix="01";

	/**
	 * ログライター
	 */
	private UtlLogWriter log = null;

	/**
	 * メリディオのユーザーIDとDocuMal5のUSR_CODEのマップ
	 */
	private HashMap<String, String> usrCodeHashMap = new HashMap<String,String>();

	/**
	 * マイコンテンツとユーザーコードのHashMap
	 */
	private  HashMap<String,String> myContHashMap = new HashMap<String, String>();

	/**
	 * 引数のフォルダにログファイルを作成する。
	 * @param path 操作対象フォルダ
	 */
	private void initlog(String path){
		// The log is named after the simple class name, for example ConvertMeridioUser.log in the
		// output folder.
		File logfile = new File(path + File.separator + getClass().getSimpleName() + ".log");
		log = new UtlLogWriter(logfile);
	}

	/**
	 * 変換処理を行う。
	 * @param args	args[0]には、変換対象のMeridioのuserを取り出したCSVファイル。
	 * 				args[1]には、出力フォルダを指定する。
	 * 				args[2]には、入力ファイルのエンコードを指定する。
	 * @return 実行結果	正常終了時は0
	 * 					異常終了時は-1
	 * @throws Exception 例外が発生した場合
	 */
	public int convert(String[] args) throws Exception {

		//変数宣言
		String usrId = null;
		String loginId = null;
		String comment = null;
		String enabled = null;
		String lange = null;
		String emailAddress = null;
		String usrName = null;
		String myContId = null;
		File inputFile = null;
		File outputDir = null;
		// This default is always replaced by args[2] once the argument check passes.
		String encode = "Windows-31J";
		long start = System.currentTimeMillis();

		// The argument check runs before initlog, so log is still null at this point and nothing
		// is logged.
		if(args.length != 3){
			throw new IllegalArgumentException();
		}

		inputFile = new File(args[0]);
		outputDir = new File(args[1]);
		encode = args[2];

		{
			//入力ファイル、出力フォルダが存在しないときは終了
			if(!inputFile.exists() || !inputFile.isFile()){
				throw new FileNotFoundException();
			}
			// A missing output folder is created; the method fails only when it is absent and
			// mkdirs returns false.
			if((!outputDir.exists() || !outputDir.isDirectory()) && !outputDir.mkdirs()){
				System.out.println("出力先フォルダが存在しません");
				throw new IOException();
			}

			//ログ関係初期化
			initlog(outputDir.getPath());

			//CSVWriter初期化
			log.write("T_USR" + "ファイルの設定");
			File usrFile = new File(outputDir + File.separator + "T_USR" + UtlCsvWriter.CSV_EXT);
			UtlCsvWriter csvWriterUSR = new UtlCsvWriter(usrFile);
			String[] colsUSR = {
					"USR_CODE",
					"USR_LGCD",
					"USR_PASS",
					"USR_NAMM",
					"USR_NAMS",
					"USR_MAIL",
					"BOS_CODE",
					"AGE_CODE",
					"USR_LANG",
					"USR_MEMM",
					"USR_AUTH",
					"MST_AUTH",
					"USR_UFLG",
					"DSP_ORDR",
					"USR_EFLG",
					"USR_MTYP",
					"SER_WORD",
					"REC_CYMD",
					"REC_UYMD",
					"REC_USNM",
					"REC_VERS"
				};
			// The header order must match the order of the addData calls in writeTUSR, because
			// columns are matched by position.
			for(int t = 0; t < colsUSR.length; t++){
				csvWriterUSR.addData(colsUSR[t]);
			}
			csvWriterUSR.setLineEnd();
			csvWriterUSR.write();

			//変数宣言
			InputStreamReader reader = null;
			BufferedReader csvBr = null;
			FileInputStream filestream = null;
			String strLine = null;
			//1行ずつ処理を行う
			int lineIndex = 0;

			// The finally block closes the readers and logs the elapsed seconds on both the
			// success and the failure path.
			try {
				filestream = new FileInputStream(inputFile);
				reader = new InputStreamReader(filestream, encode);
				csvBr = new BufferedReader(reader);
				//1行毎処理
				while ((strLine = csvBr.readLine()) != null) {

					//変数の初期化
					usrId = null;
					loginId = null;
					comment = null;
					enabled = null;
					lange = null;
					emailAddress = null;
					usrName = null;
					myContId = null;

					//コンテンツ区切りの行判断(フィールドないの改行に対応)
					boolean end = false;
					//次に読み込むバファの内容一時格納
					String nowReadLine = null;
					// An odd number of double quotes means a quoted field is still open, so the
					// next physical line is appended with a newline. Example: `1,"a` has one
					// quote, so `b",x` is read and the result `1,"a\nb",x` has two quotes, which
					// ends the loop. An escaped "" toggles twice and so has no net effect.
					while(!end){
						//フィールドないの改行であるか判断するため(trueであれば改行を含むデータ)
						boolean flg = false;
						for(int i = 0 ;i < strLine.length(); i++){
							if(strLine.charAt(i)=='"'){
								flg = (flg == false) ? true : false ;
							}
						}
						if(flg){
							nowReadLine = csvBr.readLine();

							// End of file inside an open quote throws, the catch below handles it,
							// and convert returns -1.
							if(nowReadLine == null){
								throw new DocumalRuntimeException("Incorrect CSV format.");
							}
							strLine += "\n" + nowReadLine;
						}else{
							end = true;
						}
					}

					//strLineをカラムごとに区切ってリストに入れる
					ArrayList<String> list = localSplit(strLine);

					//メリディオのusrIdをDocumal5のusr_codeに変換する
					usrId = getUsrCode(list.get(0));
					// Fields are taken by position: 0, 1, 2, 4, 7, 8, 9 and 11; fields 3, 5, 6 and
					// 10 are not used. A record with fewer than 12 tokens makes list.get throw,
					// which ends the run with -1.
					loginId = list.get(1);
					// If a later record repeats the same field-2 value, its user code overwrites
					// the earlier entry in myContHashMap.
					myContId = list.get(2);
					comment = list.get(4);
					enabled = (list.get(7));
					lange = (list.get(8));
					emailAddress = list.get(9);
					usrName = list.get(11);

					//マイコンテンツとユーザーIDの関連付けを保存する
					myContHashMap.put(myContId, usrId);

					//CSV書き込み
					writeTUSR(csvWriterUSR, usrId, loginId, comment, enabled, lange, emailAddress, usrName);
					//lineIndexカウントアップ
					lineIndex++;
				}
			} catch (Exception e1) {
				// Any exception stops processing at the current record, so no later records are
				// read. The processed count is not logged on this path.
				e1.printStackTrace();
				log.write(e1.getMessage());
				log.write(getClass().getSimpleName() + "-異常終了-");
				return -1;
			} finally {
				if (csvBr != null){
					csvBr.close();
				}
				if (reader != null){
					reader.close();
				}
				if (filestream != null){
					filestream.close();
				}
				long stop = System.currentTimeMillis();
				long diff = (stop - start) / 1000;
				log.write("Execute Time : " + diff + "秒");
			}
			// The count is of logical records, not physical lines. The first input line is not
			// skipped, so any header line in the input is treated as data.
			log.write("処理済み件数=" + lineIndex);
			log.write(getClass().getSimpleName() + "-正常終了-");
		}

		return 0;
	}

	/**
	 * 引数のUsrIdは本文services.usr_idと同じものにしてください。
	 * 引数のUsrIdがnullまたは空の場合、NullPointerExceptionを投げます。
	 * 引数のUsrIdが変換テーブルに存在しない場合、新規にusr_codeを作成します。
	 * 引数のUsrIdが変換テーブルに存在する場合は、そのusr_codeを返します。
	 * @param usrId	本文services.usr_id
	 * @return	T_USRのusr_code
	 */
	private String getUsrCode(String usrId){
		// 渡されたmeridioのusrIdをDocumal5のusr_codeに変換する
		if(usrId == null || usrId.length() == 0){
			// A null or empty id raises NullPointerException, which convert catches and turns into
			// -1.
			throw new NullPointerException();
		}
		if (usrCodeHashMap.containsKey(usrId) != true) {
			// The counter advances only for ids not seen before, so a repeated id reuses its code.
			// For example, the first new id gets US01000000 and the second gets US01000001. The
			// %06d pattern pads the number to six digits.
			String usrCode = "US" + prefix + String.format("%06d",usrNumber);
			log.write("ユーザコードの取得(usrId[" + usrId + "] ⇒ " + "USR_CODE[" + usrCode + "])");
			usrCodeHashMap.put(usrId, usrCode);
			usrNumber++;
		}
		return usrCodeHashMap.get(usrId);
	}

	/**
	 * 渡されたパラメータをCSVファイルに書き込む。
	 * @param csvWriter	CSVライター
	 * @param usrId	本文services.usr_id
	 * @param loginId ユーザーログイン名
	 * @param comment 備考
	 * @param enabled 有効状態
	 * @param lange ユーザーの選択言語
	 * @param emailAddress ユーザーの Eメールアドレス
	 * @param usrName ユーザー名
	 * @throws Exception 例外が発生した場合。
	 */
	private void writeTUSR(UtlCsvWriter csvWriter, String usrId, String loginId, String comment,
						String enabled, String lange, String emailAddress, String usrName) throws Exception {
		// usr_code
		csvWriter.addData(usrId);

		// usr_lgcd
		csvWriter.addData(loginId);

		// usr_pass
		csvWriter.addData(loginId);

		// usr_namm
		csvWriter.addData(usrName);

		// usr_nams
		csvWriter.addData(null);

		// usr_mail
		String newEmailAddress = emailAddress;	// メアドの長さが100文字を超えていた場合は、100文字までカットする。
		// A null address is passed through unchanged. A longer address keeps only its first 100
		// characters.
		if (emailAddress != null) {
			if (emailAddress.length() > 100) {
				log.write("【WARNING】メールアドレスの長さが100文字を超えています。"
						  + "([ユーザID]="+ usrId
						  + ",[ユーザ名]="+ usrName
						  + "[e-mail]="+ emailAddress);
				newEmailAddress = emailAddress.substring(0, 100);
			}
		}
		csvWriter.addData(newEmailAddress);

		// bos_code
		csvWriter.addData(null);

		// age_code
		csvWriter.addData(null);

		// usr_lang
		if(lange.equals("0")){
			// Only "0" maps to en; every other value, including an empty one, maps to ja.
			csvWriter.addData("en");
		}else{
			csvWriter.addData("ja");
		}

		// usr_memm
		csvWriter.addData(comment);

		// usr_auth
		csvWriter.addData("2");

		// mst_auth
		csvWriter.addData("0");

		// usr_uflg
		if(enabled.equals("0")){
			// Only "0" is written as disabled (0); every other value becomes 1.
			csvWriter.addData("0");
		}else{
			csvWriter.addData("1");
		}

		// dsp_ordr
		csvWriter.addData("100");

		// usr_eflg
		csvWriter.addData("1");

		// usr_mtyp
		csvWriter.addData("0");

		// ser_word
		csvWriter.addData(null);

		// rec_cymd
		csvWriter.addData("2011/1/1 00:00:00");

		// rec_uymd
		csvWriter.addData("2011/1/1 00:00:00");

		// rec_usnm
		csvWriter.addData("Meridio移行");

		// rec_vers
		csvWriter.addData("1");

		// The row is ended and written the same way as the header row.
		csvWriter.setLineEnd();
		csvWriter.write();
	}

	/**
	 * カンマ区切りまたはダブルクォート囲みの1行を配列に分解する。
	 *
	 * @param strLine カンマ区切りまたはダブルクォート囲みの1行
	 * @return 分解された配列
	 */
	private ArrayList<String> localSplit(String strLine){
		//変数宣言
		ArrayList<String> list = new ArrayList<String>();
		UtlCsvTokenizer csv = null;
		//インスタンス生成
		csv = new UtlCsvTokenizer(strLine);
		// Tokens are collected in order, so list indexes match the column positions in the input
		// record.
		while (csv.hasMoreTokens()) {
			list.add(csv.nextToken());
		}
		return list;
	}

	/**
	 * USR_CODEとUSR_IDを変換するテーブルのgetter。
	 * @return USR_CODEとUSR_IDを変換するテーブル
	 */
	public final HashMap<String, String> getUsrCodeHashMap() {
		// The field itself is returned rather than a copy, so changes made by a caller affect
		// later getUsrCode lookups.
		return usrCodeHashMap;
	}

	/**
	 * myContとusr_codeの対応のgetter
	 * @return myContとusr_codeの対応
	 */
	public final HashMap<String, String> getMyContHashMap() {
		// The map is keyed by field 2 of each record, and its values are the generated user codes.
		return myContHashMap;
	}



}
