/*
 * Command-line client that asks a running server to run a CSV import or export through an HTTP
 * GET. main passes the arguments to executeRest and turns its outcome into the exit code: 0 on
 * success, 1 after printing any exception. executeRest checks the CSV directory and the two type
 * arguments, builds the request URL, prints the response headers, status and body, and parses the
 * body as properties. The run counts as failed unless that body reports a true result.
 */
package com.belnonex.pd.v4;

import com.belnonex.pd.utl.UtlProperty;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * DocumalCommandExecuterForRest
 * RestのJava側ツール
 * Rest呼び出し処理サンプルとして利用してください
 */
public final class DocumalCommandExecuterForRest {
// --- 宣言・定数 ---

	/** httpタイムアウト（ミリ秒） */
	private static final int HTTP_CONNECT_TIMEOUT = 10 * 1000;
	/** httpタイムアウト（ミリ秒） */
	private static final int HTTP_READ_TIMEOUT    = 300 * 1000;

	/** 引数数 */
	private static final int ARGS_MAX = 5;

	/** 実行タイプ引数位置 */
	private static final int ARGS_EXETYPE_INDEX  = 3;

	/** データタイプ引数位置 */
	private static final int ARGS_DATATYPE_INDEX = 4;

	/** コンストラクタ */
	private DocumalCommandExecuterForRest() {
		;
	}

	/**
	 * Rest 呼び出し処理
	 * @param args :
	 * 0 > restutl
	 * 1 > csv snap root directory
	 * 2 > logfile
	 * 3 > exeType エクスポート：EXPORT インポート：IMPORT
	 * 4 > dataType API：API ドキュマル：DOCUMAL
	 */
	public static void main(final String[] args) {

		// An exception from executeRest, including a false result in the response, is printed and
		// ends the process with status 1.
		try {
			executeRest(args);
			// 終了
			System.exit(0);

		} catch (Exception e) {
			e.printStackTrace();

			// 異常終了
			System.exit(1);

		}
	}

	/**
	 * Rest呼び出し実処理.<br>
	 * 
	 * @param args
	 *            コマンド引数<br>
	 *            <ul>
	 *            <li>args[0]：RestのURL</li>
	 *            <li>args[1]：CSVディレクトリ</li>
	 *            <li>args[2]：ログファイル</li>
	 *            <li>args[3]：実行タイプ</li>
	 *            <li>args[4]：データタイプ</li>
	 *            </ul>
	 * @throws Exception
	 */
	private static void executeRest(final String[] args) throws Exception {
	
		// With fewer than five arguments this only prints a message; reading the missing indexes
		// below then throws, and main exits with status 1.
		if (args.length < ARGS_MAX) {
			System.out.println("main args error " + ARGS_MAX + " >  " + args.length);
			
		}
		String restUrl = args[0];
		String csvDirStr = args[1];
		String logFileStr = args[2];
		String exeType = args[ARGS_EXETYPE_INDEX];
		String dataType = args[ARGS_DATATYPE_INDEX];
	
		File logFile = new File(logFileStr);
		// ログ・ファイル存在チェック
		if (!logFile.isFile()) {
			System.out.println("error no log file = " + logFile);
		}
	
		File csvDir = new File(csvDirStr);
		// ディレクトリチェック
		if (!csvDir.isDirectory()) {
			String errorMessage = "csvdir is no dir = " + csvDir;
			throw new Exception(errorMessage);
		}
		if (exeType == null){
			String errorMessage = "exetype is null";
			throw new Exception(errorMessage);
		}
		if (dataType == null){
			String errorMessage = "datatype is null";
			throw new Exception(errorMessage);
		}
		
		// The path is appended to args[0] with no separator, so the base URL has to end with a
		// slash. Example: a base ending in /app/, exeType export and dataType api give
		// /app/importexport/...?exeType=EXPORT&dataType=API&csvDir=<encoded dir>. Only csvDir is
		// URL-encoded; the two types are only upper-cased.
		restUrl += "importexport/wicket:interface/:0:inputForm::IFormSubmitListener::?" +
				"exeType=" + exeType.toUpperCase() +
				"&dataType=" + dataType.toUpperCase() +
				"&csvDir=" + URLEncoder.encode(csvDirStr, "UTF-8");
	
		URL url = new URL(restUrl);
		HttpURLConnection urlconn = (HttpURLConnection)url.openConnection();
		// HttpURLConnectionの設定
		urlconn.setRequestMethod("GET");
		// A redirect reply is reported with its own status code instead of being followed.
		urlconn.setInstanceFollowRedirects(false);
		// ロケール情報連携
		urlconn.setRequestProperty("Accept-Language", "ja;q=0.7,en;q=0.3");
		// Opening the connection may wait up to 10 seconds, and each read may wait up to 300
		// seconds.
		urlconn.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
		urlconn.setReadTimeout(HTTP_READ_TIMEOUT);
		urlconn.connect();
	
		// ヘッダ出力
		Map<String, List<String>> headers = urlconn.getHeaderFields();
		// The header map also holds the status line under a null key, so one printed entry shows
		// null as its name.
		Iterator<String> it = headers.keySet().iterator();
		System.out.println("レスポンスヘッダ:");
		while (it.hasNext()) {
			String key = it.next();
			System.out.println("  " + key + ": " + headers.get(key));
		}
		System.out.println(
				"レスポンスコード[" +
				urlconn.getResponseCode() + "] " +
				"レスポンスメッセージ[" +
				urlconn.getResponseMessage() + "]"
				);
	
		// ボディ出力
		System.out.println("\n---- ボディ ----");
		// レスポンスのxml文字列を読み込む
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(urlconn.getInputStream(), "UTF-8"));
		// Lines are joined with no separators for parsing and printed as read. For a status of 400
		// or more, getInputStream throws instead of returning the body.
		StringBuilder responseXmlStr = new StringBuilder();
		String line;
		while ((line = reader.readLine()) != null) {
			responseXmlStr.append(line);
			System.out.println(line);
		}
		reader.close();
		urlconn.disconnect();
	
		UtlProperty resultProp = new UtlProperty();
		resultProp.load(responseXmlStr.toString());
		// Unless the response's result value reads as true, with a missing value counting as
		// false, the message value becomes the exception text and main exits with status 1.
		if(!resultProp.getBoolean("result", false)){
			throw new Exception(resultProp.getValue("message"));
		}

	}
}
