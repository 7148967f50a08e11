package com.belnonex.pd.slt;

import com.belnonex.pd.doc.DocConsts;

/**
 * System共通値定義インターフェース。<br>
 * 
 */
public interface SltConsts
							extends DocConsts {

	/** KEY値(resフォルダ直下に存在するproperty.xml)。 */
	String FILE_PROPERTY = "res/property.xml";

	/** KEY値(resフォルダ直下に存在するproperty_common.xml)。 */
	String FILE_PROPERTY_COMMON = "res/property_common.xml";

	/** ライセンスファイルパスキー文字列。 */
	String KEY_LICENSE_PATH = "license/file";

	/** ライセンスファイルパス(言語)キー文字列。 */
	String KEY_LICENSE_LANG_PATH = "license/lang";

	/** ライセンスファイルパス(PDF編集)キー文字列。 */
	String KEY_LICENSE_PDF_PATH = "license/pdf";

	/** ライセンスファイルパス(LDAP)キー文字列。 */
	String KEY_LICENSE_LDAP_PATH = "license/ldap";

	/** ライセンス(ナレッジ)キー文字列。 */
	String KEY_LICENSE_KNOWLEDGE_PATH = "license/knowledge";

	/** ライセンス(ファイル共有)キー文字列。 */
	String KEY_LICENSE_FEO_PATH = "license/feo";

	/** ライセンス(B2B)キー文字列。 */
	String KEY_LICENSE_B2B_PATH = "license/b2b";

	/** ライセンス(電子帳簿)キー文字列。 */
	String KEY_LICENCE_EDOC_PATH = "license/edoc";

	/** ライセンス(J-SOX)キー文字列。 */
	String KEY_LICENSE_SOX_PATH = "license/sox";

	/** ライセンス(GateServer)キー文字列。 */
	String KEY_LICENSE_GS_PATH = "license/gs";

	/** ライセンス(マニュアル)キー文字列。 */
	String KEY_LICENSE_MANUAL_PATH = "license/manual";

	/** ライセンス(PDF拡張)キー文字列。 */
	String KEY_LICENSE_PDF_EXTENDED = "license/pdfextended";

	/** ロケール情報定義 属性名：言語名 */
	String KEY_LOCALE_ATTR_LANG = "lang";

	/** ロケール情報定義 属性名：名前 */
	String KEY_LOCALE_ATTR_NAME = "name";

	/** ロケール情報定義 属性名：デフォルトロケール */
	String KEY_LOCALE_ATTR_DEFAULT = "default";

	/** DBドライバクラスキー文字列。 */
	String KEY_DB_DRIVER_NAME = "/db/driver/name";

	/** DBURLキー文字列。 */
	String KEY_DB_URL = "/db/url";

	/** DBユーザーキー文字列。 */
	String KEY_DB_USER = "/db/user";

	/** DBパスワードキー文字列。 */
	String KEY_DB_PASSWORD = "/db/password";

	/** DB種別キー文字列。 */
	String KEY_DB_TYPE = "/db/type";

	/** DBコネクションプールを使用するかキー文字列。 */
	String KEY_DB_POOL_ENABLED = "/db/pool/enabled";

	/** DBコネクションプールの上限数キー文字列。 */
	String KEY_DB_POOL_MAXIMUM = "/db/pool/maximum";

	/** DBコネクションプールのデフォルト数キー文字列。 */
	String KEY_DB_POOL_DEFAULT_NUMBER = "/db/pool/default/number";

	/** DBコネクションプールのクローズインターバルキー文字列。 */
	String KEY_DB_POOL_CLOSE_INTERVAL = "/db/pool/closeinterval";

	/** DBコネクションプールのIS ALIVE SQL実行キー文字列。 */
	String KEY_DB_POOL_ALIVE_SQL = "/db/pool/alive/sql";

	/** コネクション生成時のリトライ回数。 */
	String KEY_DB_RETRY_COUNT = "/db/retry/count";

	/** コネクション生成時のリトライ時ウェイト。 */
	String KEY_DB_RETRY_WAIT = "/db/retry/wait";

	/** DBのデータ受信時の文字コードキー文字列。 */
	String KEY_DB_ENCODE_JDBC = "/db/encode/jdbc";

	/** 出力先の文字コードキー文字列。 */
	String KEY_DB_ENCODE_CHARSET = "/db/encode/charset";

	/** ロギングモードキー文字列。 */
	String KEY_DEBUG_LOG_MODE = "/debug/log/mode";

	/** ロギングオプション(クラス名)キー文字列。 */
	String KEY_DEBUG_LOG_OUTPUTCLASSNAME = "/debug/log/outputclassname";

	/** ロギングオプション(SQL文)キー文字列。 */
	String KEY_DEBUG_LOG_OUTPUTSQL = "/debug/log/outputsql";

	/** ロギングオプション(ERRORメール)キー文字列。 */
	String KEY_DEBUG_LOG_OUTPUTMAIL = "/debug/log/outputmail";

	/** システムログディレクトリキー文字列。 */
	String KEY_LOGFILE_SYSTEM_DIR = "/logfile/system/dir";

	/** システムログファイル名キー文字列。 */
	String KEY_LOGFILE_SYSTEM_FILE = "/logfile/system/file";

	/** システムログファイルの最大サイズキー文字列。 */
	String KEY_LOGFILE_SYSTEM_MAXSIZE = "/logfile/system/maxsize";

	/** システムログローテーション数キー文字列。 */
	String KEY_LOGFILE_SYSTEM_CYCLIC = "/logfile/system/cyclic";

	/** ログユーザーディレクトリキー文字列。 */
	String KEY_LOGFILE_USER_DIR = "/logfile/user/dir";

	/** ログファイル名キー文字列。 */
	String KEY_LOGFILE_USER_FILE = "/logfile/user/file";

	/** ログファイルの最大サイズキー文字列。 */
	String KEY_LOGFILE_USER_MAXSIZE = "/logfile/user/maxsize";

	/** ローテーション数キー文字列。 */
	String KEY_LOGFILE_USER_CYCLIC = "/logfile/user/cyclic";

	/** アップロードテンポラリパスキー文字列。 */
	String KEY_FILE_UPLOAD_TEMP_DIR = "/file/upload/temp/dir";

	/** ファイル展開テンポラリパスキー文字列。 */
	String KEY_FILE_FILEEXPOP_TEMP_DIR = "/file/fileexpop/temp";

	/** リクエストin データ最大サイズ値キー文字列。 */
	String KEY_HTTP_REQUEST_MAXSIZE = "/http/request/maxsize";

	/** 文字数のカウントに使う文字コード */
	String KEY_COMMON_STR_LEN_CHARSET = "/common/stringlength/charset";

	/** JobServlet内スクリプトKey値(初期画面) */
	@Deprecated
	String RES_SYS_PAGE_DEFAULT = "/sys/page/default";

	/** JobServlet内スクリプトKey値(左画面) */
	@Deprecated
	String RES_SYS_PAGE_LEFT = "/sys/page/left";

	/** JobServlet内スクリプトKey値(右画面) */
	@Deprecated
	String RES_SYS_PAGE_RIGHT = "/sys/page/right";

	/** JobServlet内スクリプトKey値(ログイン画面) */
	@Deprecated
	String RES_SYS_PAGE_LOGIN = "/sys/page/login";

	/** JobServlet内スクリプトKey値(ログアウト画面) */
	@Deprecated
	String RES_SYS_PAGE_LOGOUT = "/sys/page/logout";

	/** JobServlet内スクリプトKey値(ロックアウト画面) */
	@Deprecated
	String RES_SYS_PAGE_NOLOGIN = "/sys/page/nologin";

	/** JobServlet内スクリプトKey値(認証なし画面) */
	@Deprecated
	String RES_SYS_PAGE_AUTH = "/sys/page/auth";

	/** JobServlet内スクリプトKey値(対象なし画面) */
	@Deprecated
	String RES_SYS_PAGE_NODATA = "/sys/page/nodata";

	/** JobServlet内スクリプトKey値(エラー画面) */
	@Deprecated
	String RES_SYS_PAGE_ERR = "/sys/page/err";

	/** MIMEタイプキー文字列 */
	String RES_SYS_MIME = "/sys/mime";

	/** タイプ属性キー文字列 */
	String RES_SYS_MIME_ATTR_TYPE = "type";

	/** CSS名属性キー文字列 */
	String RES_SYS_MIME_ATTR_CSSNAME = "cssname";

	/** http通信に伴う文字コードキー文字列 */
	String RES_CLIENT_HTTP_CHARSET = "/client/http/charset";

	/** アップロードテンポラリパスキー文字列(テンプレート用) */
	String TEMPORARY_DIR = "/file/template/dir";

	/** テンプレートフォルダの構成項目１(プロパティのkeyの値をもつ) */
	String TEMP_DEFAULT_1 = "/file/template/default1";

	/** テンプレートフォルダの構成項目２(プロパティのkeyの値をもつ) */
	String TEMP_DEFAULT_2 = "/file/template/default2";

	/** コピーコマンド用変数の拡張用文字COPY */
	String STR_COPY = "COPY ";

	/** データ保存先キー文字列。 */
	String DATA_STORAGE_DIR = "/data/storage/dir";

	/** キー文字列。httpヘッダのuser-agent 許可する文字列 */
	String KEY_HTTP_USER_AGENT_OK = "/http/user-agent/ok";

	/** キー文字列。httpヘッダのuser-agent エラー判断する文字列 */
	String KEY_HTTP_USER_AGENT_NG = "/http/user-agent/ng";
}
