/*
 * Converts a user export CSV into two files: T_USR, with one row per user, and T_GRF, with
 * user-to-group links. It also logs progress and totals. convert checks four arguments, loads a
 * ConvertSorjaGroupTable from the group CSV named by the fourth, then reads users line by line.
 * For each row, initializ clears the work fields, the tokenizer fills them, and writeTUSR and both
 * writeTGRF overloads read them, so that order must hold. Each user gets a code from userSeq and
 * two fixed group links. Each trailing group token other than everyone that the table knows adds
 * one more link.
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
 * ソーシャデータの変換クラス
 * 
 * 
 */
public class ConvertSorjaUser {
	
	/**
	 * Written as REC_USNM in every T_USR and T_GRF row.
	 */
	private static final String SORJA_CONVERT = "Sorja-Convert";
	/** 
	 * @param args
	 * @throws Exception 
	 */
	public static void main(final String[] args) throws Exception {
		
		ConvertSorjaUser convertSorjaUser = new ConvertSorjaUser();
		int rc = convertSorjaUser.convert(args);
		System.exit(rc);
	}
	
	/** ログライター */
	private UtlLogWriter log = null;
	
	/**
	 * ログファイル初期化
	 */
	private void initlog() {

		// ログファイル作成
		File logfile = new File("ConvertSorjaUser.log");
		this.log = new UtlLogWriter(logfile);
	}
	
	
	/**
	 * Number for the next user: it starts at 1 and rises after each finished row, so after three
	 * users it is 4 and the log reports 3 output rows.
	 */
	private int userSeq = 1;
	private long countOk = 0;
	private long countNg = 0;
	private long countAll = 0;
	private long nData = 0;
	/**
	 * Counts every T_GRF row written, including the two fixed links per user.
	 */
	private long countGrf = 0;
	/**
	 * Counts group tokens other than everyone whether or not the table knows them, so it equals
	 * table hits plus countNodata.
	 */
	private long coutnNoteveryone = 0;
	private long countNodata = 0;
	/**
	 * Work fields for the current row: cleared by initializ, filled in the read loop and read by
	 * the write methods.
	 */
	private String userName = null;
	private String lastName = null;
	private String firstName = null;
	private String mail = null;
	private String memo = null;
	private String userCode = null;
	/**
	 * Set in convert before the first row; writeTGRF(String) looks every group token up here.
	 */
	private ConvertSorjaGroupTable table = null;
	/**
	 * Assigned from the activation token for every row before writeTUSR reads it; initializ does
	 * not clear it.
	 */
	private boolean uflg = false;
	private static final String USR_HEADER = "01";
	/**
	 * 
	 * @param args                入力ファイル、出力ディレクトリ、入力ファイルのエンコード
	 *                            、グループマスタのフルパス
	 * @return 0:正常終了
	 * @throws Exception          引数エラー、ファイルエラー、例外発生時
	 */
	public final int convert(final String[] args) throws Exception {

		this.countOk = 0;
		this.countNg = 0;
		this.countAll = 0;

		// ログファイル初期化
		initlog();

		// 引数チェック
		if (args == null || args.length != 4) {

			this.log.write("java " + this.getClass().getName()
					+ " [InputFile] [OutPutDirectory] [InputEncode] [T_GRP.csv]");
			this.log.write("usage) java "
					+ this.getClass().getName()
					+ " D:\\Convert\\Sorja\\sorja-user.csv" +
								" D:\\Convert\\V4 UTF-8 D:\\Convert\\V4\\T_GRP.csv");
			throw new IOException();
		}

		this.log.write("Convert start.");
		
		//引数
		String arginputfile = args[0];		//sorja-user.csvのフルパス
		String argoutPutfile = args[1];		//出力ディレクトリ名 e.g D:\\Convert\\Sorja\\Convert
		String argEncode = args[2];			// UTF-8
		String argGRPFile = args[3];		// T_GRPのフルパス
		
		// 時間計算に使用するワーク
		long start = System.currentTimeMillis();
		long stop;
		long diff;
		
		// 入出力ファイルのオブジェクト生成
		
		File inputfile = new File(arginputfile);
		File outputdir = new File(argoutPutfile);

		// 入出力ファイルの存在チェック
		if (!inputfile.isFile() || !inputfile.exists()) {
			this.log.write("【ERROR】NO FILE = " + arginputfile);
			throw new FileNotFoundException();
		} else if ((!outputdir.isDirectory() || !outputdir.exists())
				&& !outputdir.mkdirs()) {
			this.log.write("It fails in making the directory. " + "dir = "
					+ argoutPutfile);
			throw new IOException();
		}
		
		String line = null;
		
		InputStreamReader reader = null;
		FileInputStream filestream = null;
		BufferedReader bufReader = null;

		try {
			
			// グループマスタのハッシュテーブル作成
			this.log.write("■--グループマスタのハッシュテーブル作成 START--■");
			// Loaded inside the try, so a missing or unreadable group file is logged with its
			// stack trace and counted as NG.
			this.table = new ConvertSorjaGroupTable(argEncode,argGRPFile);
			this.log.write("■--グループマスタのハッシュテーブル作成 完了--■");
			
			UtlCsvTokenizer csv = null;
			// データ読み込み
			filestream = new FileInputStream(inputfile);
			reader = new InputStreamReader(filestream, argEncode);
			bufReader = new BufferedReader(reader);
			// ファイル書き込み
		
			// 出力データ作成
			
			//ユーザテーブル出力ファイルの作成
			File outputfileuser = new File(argoutPutfile + File.separator + "T_USR"
					+ UtlCsvWriter.CSV_EXT);
			UtlCsvWriter csvWriteruser = new UtlCsvWriter(outputfileuser);
			
			// These 21 names must stay in step with the 21 addData calls in writeTUSR.
			String[] colsuser = new String[] {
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
					"REC_VERS" };
			
			for (int c = 0; c < colsuser.length; c++) {
				csvWriteruser.addData(colsuser[c]);
			}
			csvWriteruser.setLineEnd();
			csvWriteruser.write();

			//所属グループテーブル出力ファイルの作成
			File outputfilegrf = new File(argoutPutfile + File.separator + "T_GRF"
							+ UtlCsvWriter.CSV_EXT);
			UtlCsvWriter csvWritergrf = new UtlCsvWriter(outputfilegrf);
			
			// Six names, matching the six fields each writeTGRF overload adds per row.
			String[] colsgrf = new String[] {
					"GRP_CODE",
					"USR_CODE",
					"REC_CYMD",
					"REC_UYMD",
					"REC_USNM",
					"REC_VERS"};

			for (int c = 0; c < colsgrf.length; c++) {
				csvWritergrf.addData(colsgrf[c]);
			}
			csvWritergrf.setLineEnd();
			csvWritergrf.write();
			
			// No header line is skipped: every non-empty line, the first included, is a user row.
			while (true ) {
				
				line = bufReader.readLine();
				
				if (line == null) {
					
					break;
				}

				// データ行のみ処理
				if (line.length() > 0) {

					initializ();
					this.countAll++;
					
					// userCode is built next from userSeq padded to six digits; userSeq 12 gives
					// US01000012.
					csv = new UtlCsvTokenizer(line);
					
					//フィールドの取得
					
					//ユーザIDの作成
					userCode = "US01" + String.format("%06d", userSeq);
					
					// Fields are positional: 1 is the user id, 4 last name, 5 first name, 8 mail,
					// 9 activation and 12 memo. Positions 2, 3, 6, 7, 10 and 11 are read only to
					// step past them, and everything after 12 is group tokens.
					userName = csv.nextSorjaToken();	//ユーザID　sorja
					csv.nextToken();					//パスワード
					csv.nextToken();					//name
					lastName = csv.nextSorjaToken();	//姓
					firstName = csv.nextSorjaToken();	//名
					csv.nextToken();					//ston
					csv.nextToken();					//バーチャル
					mail = csv.nextSorjaToken();		//メールアドレス
					// Only an exact Y activates the user; any other value still writes the user,
					// marked inactive, and is counted in nData.
					if (csv.nextToken().equals("Y")){		//アクチベーション
						
						this.uflg = true;
						
					}else {
							
						this.uflg = false;
						this.nData++;
						
					}
				
					csv.nextToken();					//ml_flg
					csv.nextToken();					//ci
					memo = csv.nextSorjaToken();		// ol_memo
					
					// 1：ユーザテーブルに出力
					this.writeTUSR(csvWriteruser);
					
					// 2：所属グループテーブルに出力(everyone)
					this.writeTGRF(csvWritergrf );
						
					// 3：所属グループテーブルに出力
					while (csv.hasMoreTokens()) {
						
						// Each remaining token is trimmed and handed over; a token sales:Y is
						// looked up as sales.
						this.writeTGRF(csvWritergrf,csv.nextToken().trim());
					}
					
					// These advance only after all rows for this user were written, so an
					// exception mid-row leaves userSeq on the failed user.
					this.countOk++;
					this.userSeq++;
				}
			}
		} catch (Exception e) {
			
			// Any exception is logged with its stack trace, counted as one NG and rethrown; the
			// finally block still writes the summary.
			this.log.write(e.getMessage());
			StackTraceElement[] trace = e.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				this.log.write("\tat " + trace[i]);
			}
			this.countNg++;
			throw e;
			
			
		} finally {
			
			stop = System.currentTimeMillis();
			// Integer division truncates to whole seconds, as in the group converter.
			diff = (stop - start) / 1000;
			
			// 入出力ファイルクローズ
			if (bufReader != null) {
				bufReader.close();
				reader.close();
			}
			
			// 処理結果出力
			this.log.write("OK,NG,TOTAL:" + this.countOk + "," + this.countNg
					+ "," + this.countAll);
			this.log.write("Execute Time : " + diff + "秒");
			this.log.write("---------------------------------------------");
			this.log.write("入力データ件数：" + this.countAll);
			// userSeq starts at 1, so userSeq - 1 is the number of users fully written.
			this.log.write("出力データ件数：" + (this.userSeq - 1));
			this.log.write("利用不可件数：" + this.nData);
			this.log.write("T_GRF総件数：" + this.countGrf);
			this.log.write("所属グループ件数(everyoneを除く)：" + this.coutnNoteveryone);
			this.log.write("NO GROUP件数：" + this.countNodata);
			this.log.write("---------------------------------------------");
			this.log.write("Convert end.");
		}

		return 0;
	}
		
	/**
	 * ワークをクリアするメソッド
	 */
	private void initializ() {
		
		userName = null;		//ユーザID　sorja
		lastName = null;		//姓
		firstName = null;		//名
		mail = null;			//メールアドレス
		memo = null;			//コメント
		userCode = null;
		
	}
	
	/**
	 * ユーザテーブルのフィールドごとのデータを
	 * コンマで区切ってファイルに出力するメソッド（1レコード出力）
	 * @param csvWriter           ユーザテーブル
	 * @throws Exception          例外
	 */
	private void writeTUSR(final UtlCsvWriter csvWriter)  throws Exception {
		
		//ユーザーコード
		csvWriter.addData(userCode);
		//ユーザログインコード & ユーザパスワード(sorjaユーザID)
		csvWriter.addData(userName);
		// The source user id fills both USR_LGCD and USR_PASS, matching the header order.
		csvWriter.addData(userName);
		
		// ユーザー名称(漢字)
		if(firstName != null && firstName.length() > 0){
			// The display name is last and first name joined by one space; with no first name,
			// lastName alone is written, even if it is null.
			csvWriter.addData(lastName + " " + firstName);
		}else {
			csvWriter.addData(lastName);
		}
		// ユーザー名称(らな)
		csvWriter.addData(null);
		// ユーザー連絡先
		// メールアドレスの桁数100文字制限
		if(mail != null && mail.length() > 100){
			
			// ログファイルに出力
			this.log.write("【WARNING】メールアドレスの長さが100文字を超えています。100文字に桁落ちします。");
			this.log.write("アドレス=" + mail);
			// The field itself is shortened after the full address is logged; the next row's
			// initializ resets it.
			mail = mail.substring(0, 100);
		}
		csvWriter.addData(mail);
		// 事業所コード(null)
		csvWriter.addData(null);
		// 年齢層コード(null)
		csvWriter.addData(null);
		// 言語コード(ja)
		csvWriter.addData("ja");
		// ユーザー備考 (ol_memo)
		// 備考項目の文字数制限
		if(memo != null && memo.length() > 400){
			
			// ログファイルに出力
			this.log.write("【WARNING】備考項目で文字数がオーバーしています。桁落ちが発生します。");
			this.log.write("備考=" + memo);
			
			// Only the written value is cut to 400 characters; the memo field keeps its full text.
			csvWriter.addData(memo.substring(0, 400));
		}else{
			
			csvWriter.addData(memo);
		}
		
		// ユーザー権限(2:一般)
		csvWriter.addData("2");
		//ユーザー マスタ権限
		csvWriter.addData("0");
		//ユーザーUFLG（アクチベーション）
		if(this.uflg){
			
			// USR_UFLG is 1 for an activated user and 0 otherwise.
			csvWriter.addData("1");
			
		}else {
			//ユーザーの無効利用
			csvWriter.addData("0");
		}
		//表示順(100)
		csvWriter.addData("100");
		
		//隠しフラグ(1)
		csvWriter.addData("1");
		
		//汎用マスタ代入機能使用フラグ(0)
		csvWriter.addData("0");
		
		//検索ワード NULL
		csvWriter.addData(null);
		
		// レコード作成年月日 (2009/1/1 00:00:00)
		csvWriter.addData("2009/1/1 00:00:00");
		
		// レコード更新年月日 (2009/1/1 00:00:00)
		csvWriter.addData("2009/1/1 00:00:00");
		
		// レコード更新ユーザー名称 (ソーシャコンバート)
		csvWriter.addData(SORJA_CONVERT);
		
		// 排他制御用バージョン番号 (1)
		csvWriter.addData("1");
		
	
		//T_USRテーブル出力
		csvWriter.setLineEnd();
		csvWriter.write();
	}
	/**
	 * ＜T_GRFに出力＞
	 * （末尾の":Y"を除いたグループＩＤを変換して出力する。everyoneは出力しない）
	 * 
	 * @param csvWriter  所属グループテーブル
	 * @param argGroupId グループＩＤ
	 * 
	 * @throws Exception          例外
	 */
	private void writeTGRF(final UtlCsvWriter csvWriter,final String argGroupId) throws Exception {
		
		String groupId = null;
		
		// A trailing :Y is stripped only from tokens longer than two characters: sales:Y becomes
		// sales, while :Y alone and sales:N stay as given.
		if(argGroupId.length() > 2 && argGroupId.substring(argGroupId.length()-2).equals(":Y")) {
			
			groupId = argGroupId.substring(0,argGroupId.length()-2);
		}else {
			
			groupId = argGroupId;
		}
		
		// The comparison is exact and case-sensitive; everyone gets no row here because the other
		// overload already links every user to GR00000000.
		if(!groupId.equals("everyone")){
			
			// Counted before the lookup. Example: tokens everyone, sales and x, where only sales
			// is in the table, add 2 here, 1 to countNodata and 1 to countGrf.
			this.coutnNoteveryone++;
			
			if(this.table.containsKey(groupId)){	// containsKey(groupID)・・・特定のグループＩＤを保持するか否か
				
					//グループコード
					csvWriter.addData(this.table.getCode(groupId));
					//ユーザーコード
					csvWriter.addData(userCode);
					// レコード作成年月日 (2009/1/1 00:00:00)
					csvWriter.addData("2009/1/1 00:00:00");
					// レコード更新年月日 (2009/1/1 00:00:00)
					csvWriter.addData("2009/1/1 00:00:00");
					// レコード更新ユーザー名称 (ソーシャコンバート)
					csvWriter.addData(SORJA_CONVERT);
					// 排他制御用バージョン番号 (1)
					csvWriter.addData("1");
					
					//T_GRFテーブル出力
					csvWriter.setLineEnd();
					csvWriter.write();
					this.countGrf++;
					
					this.log.write(" 【SUCSESS】 GROUP=" + groupId + " USR_CODE=" + userCode
							+ " USR_LGCD=" + userName + " GROUPID=" + groupId);
			}else {
					
				// An unknown group produces no row, only a count and an error line in the log.
				this.countNodata++;
				//エラー表示
				this.log.write("【ERROR】NO GROUP=" + groupId +  " USR_CODE=" + userCode
				+ " USR_LGCD=" + userName + " GROUPID=" + groupId);
			}
		}else {
			
			// everyoneの場合、スキップ
			this.log.write(" 【everyone】 GROUP=" + groupId +  " USR_CODE=" + userCode
								+ " USR_LGCD=" + userName + " GROUPID=" + groupId);
		}
	}
	/**
	 * ＜T_GRFに出力＞
	 * （固定グループGR00000051とeveryone(GR00000000)に出力する）
	 * @param csvWriter               所属グループテーブル
	 * @throws Exception              例外
	 * 
	 */
	private void writeTGRF(final UtlCsvWriter csvWriter) throws Exception {
		
		//グループコード
		csvWriter.addData("GR00000051");
		//ユーザーコード
		csvWriter.addData(userCode);
		// レコード作成年月日 (2009/1/1 00:00:00)
		csvWriter.addData("2009/1/1 00:00:00");
		// レコード更新年月日 (2009/1/1 00:00:00)
		csvWriter.addData("2009/1/1 00:00:00");
		// レコード更新ユーザー名称 (ソーシャコンバート)
		csvWriter.addData(SORJA_CONVERT);
		// 排他制御用バージョン番号 (1)
		csvWriter.addData("1");
		
		//T_GRFテーブル出力
		csvWriter.setLineEnd();
		// This overload writes two fixed rows for every user: this one for GR00000051, then one
		// for GR00000000.
		csvWriter.write();
		
		this.countGrf++;

		//グループコード(everyone)
		csvWriter.addData("GR00000000");
		//ユーザーコード
		csvWriter.addData(userCode);
		// レコード作成年月日 (2009/1/1 00:00:00)
		csvWriter.addData("2009/1/1 00:00:00");
		// レコード更新年月日 (2009/1/1 00:00:00)
		csvWriter.addData("2009/1/1 00:00:00");
		// レコード更新ユーザー名称 (ソーシャコンバート)
		csvWriter.addData(SORJA_CONVERT);
		// 排他制御用バージョン番号 (1)
		csvWriter.addData("1");
		
		//T_GRFテーブル出力
		csvWriter.setLineEnd();
		csvWriter.write();
		
		// countGrf rises by exactly two per call.
		this.countGrf++;
		
		return;
	}
}
