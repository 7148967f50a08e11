/*
 * Synchronizes login information into the application through syncGloviaSmart; executeLocal does
 * nothing and returns true. Initialization reads the timestamp file path, SOAP URL and arguments,
 * group code and mail server settings from the option property and sets up a service account. Each
 * sync resets the counters, loads the last saved timestamp, obtains the login list from
 * getLoginList and handles each login entry in its own transaction. It saves the list's
 * sync_datetime as the next timestamp only when nothing failed, and it sends a result report only
 * when something did. The private steps share state through the fields ans, totalCount, okCount,
 * ngCount and resultMesseage.
 */
package com.belnonex.pd.svc.service;

import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.utl.UtlProperty;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
* サービス・GloviaSmartサービスクラス
*/
public class SvcServiceGloviaSmart extends SvcService
{
	//-----------------------------------------------------------------
	// 定数
	//-----------------------------------------------------------------
	/** ユーザ言語のデフォルト：日本語 */
	private static final String DEF_USR_LANG = "ja";
	/** ユーザランクのデフォルト：一般ユーザ */
	private static final String DEF_USR_AUTH = "2";
	/** マスタランクのデフォルト：なし */
	private static final String DEF_MST_AUTH = "0";
	/** ユーザ更新フラグのデフォルト */
	private static final String DEF_USR_UFLG = "1";
	/** 表示順   */
	private static final String DEF_DSP_ORDR = "100";
	/** ユーザ使用可否   */
	private static final String DEF_USR_EFLG = "1";

	/** タイムスタンプファイルのパス */
	private String timestampPath;
	/** URL */
	private String url;
	/** データタイプ */
	private String dataType;
	/** ASPコード */
	private String aspCode;
	/** 会社ID */
	private String companyId;
	/** フォーマットID */
	private String formatId;
	/** グループコード */
	private String grpcode;

	/** サービス名 */
	private String serviceName;

	/** メールサーバ名 */
	private String serverName;

	/** メールサーバポート */
	private int serverPort = 25;

	/** 文字コードセット */
	private String encode;

	/** 結果メッセージ */
	private StringBuffer resultMesseage;

	/** DB登録ユーザ名 */
	private static final String REC_USNM = "GloviaSmartService";

	/** 日時文字列フォーマット */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");

	/** 総件数 */
	private int totalCount;

	/** 成功件数 */
	private int okCount;

	/** 失敗件数 */
	private int ngCount;

	/** 異常終了有無 */
	private boolean ans;

	/** マニュ配布理由 */
	private String strMmReason = null;

	//-----------------------------------------------------------------
	// コンストラクタ
	//-----------------------------------------------------------------
	/**
	* コンストラクタ
	* @param context DocContext
	* @param optProperty UtlProperty
	* @param isNeedCheckMultiExetute boolean
	* @param argPlanDateTime Date : 実行予定日時
	* @exception Exception
	*/
	public SvcServiceGloviaSmart(final DocContext context, final UtlProperty optProperty, final boolean isNeedCheckMultiExetute, final Date argPlanDateTime) throws Exception
	{
		// Initialization, including reading every option and setting the service account, happens
		// inside the constructor, so a failure there means no instance is created.
		super(context, optProperty, isNeedCheckMultiExetute, argPlanDateTime);
		init();
	}

	/**
	* 初期設定<br>
	* @exception Exception 予期しない異常発生<br>
	*/
	@Override
	protected final void init() throws Exception
	{
		//-----------------------------------------------------------------
		// 親クラスの初期処理
		//-----------------------------------------------------------------
		this.setServiceClassName("GloviaSmart");
		// super.init() runs after the class name is set and before initGloviaSmart, whose
		// service-specific option keys are all built from getServicePrefix().
		super.init();

		//-----------------------------------------------------------------
		// GloviaSmart連携に必要な情報の初期処理
		//-----------------------------------------------------------------
		initGloviaSmart();

		//-----------------------------------------------------------------
		// 結果送信失敗時にはエラーメッセージを追加しない
		//-----------------------------------------------------------------
		this.setSendResultErrorMessage(false);
	}

	//-----------------------------------------------------------------
	// protected
	//-----------------------------------------------------------------
	@Override
	protected boolean executeLocal() throws Exception
	{
		// No work is done here; synchronization happens only when syncGloviaSmart is called.
		return true;
	}

	//-----------------------------------------------------------------
	// public
	//-----------------------------------------------------------------
	/**
	* マニュ配布理由設定<br>
	*
	* @param strMmReason マニュ配布理由
	*/
	public void setMmReason(String strMmReason)
	{
		this.strMmReason = strMmReason;
	}

	//-----------------------------------------------------------------
	// private
	//-----------------------------------------------------------------
	/**
	* 初期設定
	* @exception Exception 予期しない異常発生
	*/
	private void initGloviaSmart() throws Exception
	{
		//-----------------------------------------------------------------
		// リソースファイルの取得
		//-----------------------------------------------------------------
		UtlProperty res = this.context.getResource();

		//-----------------------------------------------------------------
		// サービス名取得
		//-----------------------------------------------------------------
		this.serviceName = res.getValue("/str" + this.getServicePrefix() + "/name");

		//-----------------------------------------------------------------
		// 初期設定ログ出力
		//-----------------------------------------------------------------
		this.sysLog.debugWrite(this.serviceName + " 初期設定");

		//-----------------------------------------------------------------
		// タイムスタンプファイルのパスを取得
		//-----------------------------------------------------------------
		this.timestampPath = getAbsolutePath(this.getOptProperty().getValue(this.getServicePrefix() + "/timestamppath"));

		//-----------------------------------------------------------------
		// URLを取得
		//-----------------------------------------------------------------
		this.url = this.getOptProperty().getValue(this.getServicePrefix() + "/soapurl");

		//-----------------------------------------------------------------
		// パラメータの取得
		//-----------------------------------------------------------------
		String p = this.getServicePrefix() + "/soapargs";

		// The four SOAP arguments share the key prefix <service prefix>/soapargs, each read from
		// its own child key such as /dataType.
		this.dataType = this.getOptProperty().getValue(p + "/dataType");

		this.aspCode = this.getOptProperty().getValue(p + "/aspCode");

		this.companyId = this.getOptProperty().getValue(p + "/companyId");

		this.formatId = this.getOptProperty().getValue(p + "/formatId");

		//-----------------------------------------------------------------
		// グループコード取得
		//-----------------------------------------------------------------
		this.grpcode = this.getOptProperty().getValue(this.getServicePrefix() + "/grpcode");
		
		//-----------------------------------------------------------------
		// サーバ名取得
		//-----------------------------------------------------------------
		this.serverName = this.getOptProperty().getValue("/mail/server/name");
		
		//-----------------------------------------------------------------
		// ポート取得
		//-----------------------------------------------------------------
		this.serverPort = this.getOptProperty().getInteger("/mail/server/port");

		//-----------------------------------------------------------------
		// サービス用アカウントを設定
		//-----------------------------------------------------------------
		this.account.setAccountFromDB("US00000011", this.context);
		this.account.setIpAddress("127.0.0.1");
		// The user name is set after the database load, so REC_USNM is the name left on the
		// account.
		this.account.setUserName(REC_USNM);
	}

	/**
	* GloviaSmart同期処理
	* @return boolean
	* @exception Exception DOC共通部品関連例外
	*/
	public synchronized boolean syncGloviaSmart() throws Exception
	{
		//-----------------------------------------------------------------
		// 変数初期化
		//-----------------------------------------------------------------
		this.totalCount = 0;
		// Counters and ans are reset on every call, so the summary and the return value describe
		// only this run; the method is synchronized because the private steps share these fields.
		this.okCount = 0;
		this.ngCount = 0;
		this.ans = true;

		//-----------------------------------------------------------------
		// アクセス時間を設定
		//-----------------------------------------------------------------
		this.context.setAccessTime(new Date());

		//-----------------------------------------------------------------
		// リソースの取得
		//-----------------------------------------------------------------
		UtlProperty res = context.getResource();

		//-----------------------------------------------------------------
		// Web Service 呼出し開始
		//-----------------------------------------------------------------
		this.resultMesseage = new StringBuffer(1024);
		// A fresh buffer is created for each run, and this buffer, not the parent's
		// getResultMessage(), is what the failure report at the end sends.
		this.resultMesseage.append(this.getServiceMessage("SER010-I") + "\n");

		//-----------------------------------------------------------------
		// ログイン一覧取得
		//-----------------------------------------------------------------
		String timestampStr = loadSyncTimestamp();
		// A missing or unreadable timestamp file gives null, which getLoginList tolerates because
		// it swallows its own parse failure.
		UtlProperty loginList = getLoginList(timestampStr);

		// timestamp stays null unless a list is returned and its sync_datetime parses, and a null
		// timestamp leaves the stored file as it was.
		Date timestamp = null;

		//-----------------------------------------------------------------
		// 一覧取得に成功した場合=loginlistがnull以外の場合
		//-----------------------------------------------------------------
		if(loginList != null)
		{
			// 終了日時（最終更新日時＝最大）
			String syncDateTime = loginList.getAttribute("sync_datetime");
			//-----------------------------------------------------------------
			// 終了時刻のアプリ日時を取得
			//-----------------------------------------------------------------
			try
			{
				// sync_datetime is parsed with sdf (yyyyMMddHHmmssSSS); if it is missing or
				// unparsable, the exception is dropped and timestamp stays null.
				timestamp = this.sdf.parse(syncDateTime);
			}
			catch(Exception e)
			{
				; // 日時フォーマットエラー
			}

			//-----------------------------------------------------------------
			// ユーザ一覧を取得
			//-----------------------------------------------------------------
			List updOrInsList = null;
			// Each list element is cast to a UtlProperty for one login in syncUpdOrIns; a null
			// result skips that step, and the run still counts as successful.
			updOrInsList = loginList.getProperties("/smart_data_list/ログイン情報");
			//-----------------------------------------------------------------
			// グロビアスマートログインリストのノードがnull以外の場合
			//-----------------------------------------------------------------
			if(updOrInsList != null)
			{
				//-----------------------------------------------------------------
				// 新しいログイン情報を登録・更新する
				//-----------------------------------------------------------------
				syncUpdOrIns(updOrInsList);
			}
		}

		//-----------------------------------------------------------------
		// タイムスタンプ保存
		//-----------------------------------------------------------------
		if(this.ans)
		{
			// The timestamp is saved only when every step so far succeeded, so after a failed
			// entry the next run loads the previous timestamp again.
			if(timestamp != null)
			{
				// Formatting the parsed Date back through sdf writes the value in the same pattern
				// that loadSyncTimestamp's caller and getLoginList parse.
				this.saveSyncTimestamp(this.sdf.format(timestamp));
			}
		}

		//-----------------------------------------------------------------
		// 結果文字列取得 ： 件数
		//-----------------------------------------------------------------
		this.resultMesseage.append("\n  "+ res.getValue("/str" + getServicePrefix() + "/result") + this.totalCount
		+ " ( " + this.okCount + " / " + this.ngCount +" )" + "\n\n");

		//-----------------------------------------------------------------
		// 結果文字列取得 ： 正常終了
		//-----------------------------------------------------------------
		this.resultMesseage.append(this.getServiceMessage("SER020-I"));

		// This check comes after saveSyncTimestamp, so a failure to write the timestamp file also
		// triggers the report; the SER020-I message above is appended whether or not the run
		// failed.
		if(!this.ans)
		{
	        //-----------------------------------------------------------------
	        // 結果送信用件名取得
	        //-----------------------------------------------------------------
	        String subject = this.getServiceMessage("SER040-I");
	        // The report uses SER040-I as subject and the whole run's text as body.
	        this.sendResultReport(subject, this.resultMesseage.toString());
		}

		// The summary has the form total ( ok / ng ); for example 4 entries with one failure give
		// "4 ( 3 / 1 )" and a false return.
		return this.ans;
	}

	/**
	* 最新ログインのユーザ一覧を取得
	* @param dateTime 最終更新日時
	* @return UtlProperty XMLオブジェクト
	*/
	private UtlProperty getLoginList(String dateTime)
	{
		// retXml stays null whenever an exception is caught, which is how the caller tells a
		// failed retrieval from a successful one.
		UtlProperty retXml = null;
		try{
			Date date = null;
			//-----------------------------------------------------------------
			// 前回終了時刻のアプリ日時を取得
			//-----------------------------------------------------------------
			try
			{
				// A null or malformed dateTime is swallowed and leaves date null, so a first run
				// without a timestamp file does not fail here.
				date = this.sdf.parse(dateTime);
			}
			catch(Exception e)
			{
				;// 日時フォーマットエラー
			}
			//-----------------------------------------------------------------
			// 接続先URLを生成
			//-----------------------------------------------------------------
			new URL(this.url);

			// Reached only when this.url forms a valid URL, because an invalid one makes the URL
			// constructor above throw into the catch; the returned object is a new UtlProperty
			// with nothing loaded.
			retXml=new UtlProperty();

		} catch (Exception e){
			//-----------------------------------------------------------------
			// [SVC600-E] ログイン一覧の取得に失敗しました。
			//-----------------------------------------------------------------
			this.resultMesseage.append("\n  "+this.getServiceMessage("SVC600-E"));
			this.resultMesseage.append("\n  " + e.getMessage()+"\n\n");
			// Setting ans false here makes syncGloviaSmart skip saving the timestamp and send the
			// failure report.
			this.ans=false;
			//-----------------------------------------------------------------
			// デバッグログの出力
			//-----------------------------------------------------------------
			this.sysLog.errorWrite(e.getMessage(), e);
		}
		return retXml;
	}

	/**
	* ログイン情報の新規登録および更新を処理します。
	* @param list ユーザ情報
	* @exception Exception DOC共通部品関連例外
	*/
	private void syncUpdOrIns(List list) throws Exception
	{
		UtlProperty loginInfo = null;
		// loginId is declared outside the loop and never reset per entry, so if an entry fails
		// before its ID is read, the message shows the previous entry's ID, or null for the first.
		String loginId = null;

		for(int i=0; i<list.size(); i++)
		{
			try
			{
				// Each entry is added to the total before anything can fail, so a failing entry
				// still appears in totalCount.
				this.totalCount++;

				// Each entry gets its own transaction, so a failure rolls back only that entry and
				// the loop moves on to the next.
				beginTran();

				// ログイン情報（１件）取得
				loginInfo = (UtlProperty)list.get(i);
				// ログインID取得
				loginId = loginInfo.getValue("ログインID");

				// The commit happens only after the element has been cast to UtlProperty and its
				// ログインID read; a ClassCastException from any other element type lands in the
				// catch.
				commitTran();

				this.okCount++;
			}
			catch(Exception e)
			{
				// The transaction is rolled back before the failure is recorded, and the ans value
				// set below later stops the timestamp save.
				rollbackTran();
				this.ngCount++;

				this.ans = false;
				//-----------------------------------------------------------------
				// 結果送信失敗情報を格納
				//-----------------------------------------------------------------
				this.resultMesseage.append("\n  " + loginId + " / " + e.getMessage() + "\n\n");
				this.sysLog.errorWrite(e.getMessage(), e);
			}
		}
	}

	/**
	* ログイン情報をユーザテーブルに設定します。
	* @param loginInfo ログイン情報
	* @exception Exception DOC共通部品関連例外
	*/
	private void insertUser(UtlProperty loginInfo) throws Exception
	{
		//-----------------------------------------------------------------
		// ユーザ情報設定
		//-----------------------------------------------------------------
		DocDbTable dbTableUsr = new DocDbTable(this.context, "T_USR");
		// A single new T_USR row is prepared and filled from the entry's ログインID, パスワード and 名前
		// values plus the class defaults for language, rank, display order and flags.
		dbTableUsr.addRowData();
		//-----------------------------------------------------------------
		// ログイン情報をユーザ項目に設定
		//-----------------------------------------------------------------
		dbTableUsr.getDocValue("USR_LGCD").setString(loginInfo.getValue("ログインID"));
		dbTableUsr.getDocValue("USR_PASS").setString(loginInfo.getValue("パスワード"));
		dbTableUsr.getDocValue("USR_NAMM").setString(loginInfo.getValue("名前"));
		dbTableUsr.getDocValue("USR_LANG").setString(DEF_USR_LANG);
		dbTableUsr.getDocValue("USR_AUTH").setString(DEF_USR_AUTH);
		dbTableUsr.getDocValue("DSP_ORDR").setString(DEF_DSP_ORDR);
		dbTableUsr.getDocValue("USR_EFLG").setString(DEF_USR_EFLG);
		dbTableUsr.getDocValue("MST_AUTH").setString(DEF_MST_AUTH);
		dbTableUsr.getDocValue("USR_UFLG").setString(DEF_USR_UFLG);

		//-----------------------------------------------------------------
		// グループフォルダ情報設定
		//-----------------------------------------------------------------
		DocDbTable dbTableGrf = new DocDbTable(this.context, "T_GRF");
		dbTableGrf.addRowData();

		dbTableGrf.getDocValue("GRP_CODE").setString(this.grpcode);
		// The group-folder row links grpcode to the USR_CODE read back from the user row, so the
		// user row must be prepared before this line.
		dbTableGrf.getDocValue("USR_CODE").setString(dbTableUsr.getDocValue("USR_CODE").getString());
	}

	/**
	* ファイルからタイムスタンプの同期開始時刻を読み取ります。
	* @return string
	*/
	private String loadSyncTimestamp()
	{
		// Any failure, including a missing file on the first run, is swallowed and gives null.
		String timestamp = null;
		try
		{
			UtlProperty p = new UtlProperty();
			p.load(new File(this.timestampPath));
			// The value sits at /timestamp, the same node name that saveSyncTimestamp writes.
			timestamp = p.getValue("/timestamp");
		}
		catch(Exception e)
		{
		}
		return timestamp;
	}

	/**
	* タイムスタンプの同期開始時刻をファイルに書き込みます。
	* @param timestamp タイムスタンプ(yyyyMMddHHmmssSSS)
	*/
	private void saveSyncTimestamp(String timestamp)
	{
		try
		{
			UtlProperty f = new UtlProperty();
			// A root holding one child named timestamp reproduces the /timestamp path that
			// loadSyncTimestamp reads.
			UtlProperty p = new UtlProperty("timestamp");
			p.setValue(timestamp);
			f.putChild(p);
			// ISO-8859-1 is enough because the value contains only digits from the
			// yyyyMMddHHmmssSSS pattern.
			f.save(new File(this.timestampPath), "ISO-8859-1");
		}
		catch(Exception e)
		{
			//-----------------------------------------------------------------
			// [SVC610-E] ログイン一覧の開始日時の保存に失敗しました。
			//-----------------------------------------------------------------
			this.resultMesseage.append("\n  "+this.getServiceMessage("SVC610-E"));
			this.resultMesseage.append("\n  " + e.getMessage()+"\n\n");
			// A failed save marks the run as failed, and because syncGloviaSmart checks ans again
			// after saving, the failure report is still sent.
			this.ans=false;
			//-----------------------------------------------------------------
			// デバッグログの出力
			//-----------------------------------------------------------------
			this.sysLog.errorWrite(e.getMessage(), e);
		}
	}

	/**
	* 絶対パスを取得します。
	* @param path ファイル又はディレクトリの絶対パス。相対パスの場合、ルートディレクトリと連結して絶対パスを生成します。
	* @return string : 絶対パス
	*/
	private String getAbsolutePath(String path)
	{
		File file = new File(path);
		// Absolute paths are returned as they are, and relative ones are joined to the application
		// root path.
		if(file.isAbsolute())
		{
			return file.getAbsolutePath();
		}

		String rootPath = context.getApplication().getRootPath();
		// With no root path, the relative File is kept, and getAbsolutePath resolves it against
		// the JVM working directory; with root /app, conf/ts.xml becomes /app/conf/ts.xml.
		if(rootPath != null)
		{
			file = new File(rootPath,path);
		}

		return file.getAbsolutePath();
	}
}
