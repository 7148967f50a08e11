/*
 * Holds the state shared by the whole web application: the license objects, the locale and time
 * zone factories, the resource factories, the data source factory and the properties read from the
 * DB. The private constructor builds these in a fixed order. Licenses come first, then the locale
 * and time zone definitions, then resources for every language, then the data source, form, DB
 * resource and HTML cache factories. Last it runs initForDb, which reads properties through a
 * DocContext, backs them up to a timestamped file and builds the global category tree.
 * createApplication keeps one instance per servlet context, and a DB failure during construction
 * is only logged, so checkConnectDb can rerun initForDb later. Checks such as isPdf combine the
 * loaded licenses with the current session account when called inside a request.
 */
package com.belnonex.pd.slt;

import com.belnonex.pd.doc.DocABBYYLicense;
import com.belnonex.pd.doc.DocB2BLicense;
import com.belnonex.pd.doc.DocBatchLicense;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDataSource;
import com.belnonex.pd.doc.DocDataSourceFactory;
import com.belnonex.pd.doc.DocDataSourceFactoryV4;
import com.belnonex.pd.doc.DocDbException;
import com.belnonex.pd.doc.DocDbResourceFactory;
import com.belnonex.pd.doc.DocEDocLicense;
import com.belnonex.pd.doc.DocFEOLicense;
import com.belnonex.pd.doc.DocFormInfoFactory;
import com.belnonex.pd.doc.DocGSLicense;
import com.belnonex.pd.doc.DocHtmlCacheFactory;
import com.belnonex.pd.doc.DocKnowledgeLicense;
import com.belnonex.pd.doc.DocLangLicense;
import com.belnonex.pd.doc.DocLdapLicense;
import com.belnonex.pd.doc.DocLicense;
import com.belnonex.pd.doc.DocLocaleFactory;
import com.belnonex.pd.doc.DocManualLicense;
import com.belnonex.pd.doc.DocPdfExtendedLicense;
import com.belnonex.pd.doc.DocPdfLicense;
import com.belnonex.pd.doc.DocResourceFactory;
import com.belnonex.pd.doc.DocSOXLicense;
import com.belnonex.pd.doc.DocScannerLicense;
import com.belnonex.pd.doc.DocSysLogWriter;
import com.belnonex.pd.doc.DocTimeZoneFactory;
import com.belnonex.pd.svc.category.SvcCategoryTreeMapV4;
import com.belnonex.pd.svc.property.SvcFacilityPropertyV4;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlTimeZone;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.ServletContext;

import org.apache.wicket.RequestCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * アプリケーション情報を保存するクラスです。<br>
 * このクラスはアプリケーションに共通の情報を保持します。<br>
 */
public class SltApplication implements Serializable, SltConsts {

	/**
	 * SLF4J logger used by the V4 license loaders, saveProperty and checkConnectDb; the other
	 * paths write through sysLog instead.
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SltApplication.class);

	/** システムログ */
	private DocSysLogWriter sysLog = new DocSysLogWriter();
	/** サーブレットコンテキスト */
	private ServletContext context = null;
	/** ルートパス */
	private String rootPath = "";
	/** デフォルトロケール */
	private UtlLocale defLocale = new UtlLocale();
	/** メインロケール */
	private UtlLocale mainLocale = new UtlLocale();
	/** サブロケール */
	private UtlLocale subLocale = null;
	/** プロパティ */
	private UtlProperty prop = null;

	/** デフォルトタイムゾーン */
	private UtlTimeZone defTimeZone = new UtlTimeZone();
	/** メインタイムゾーン */
	private UtlTimeZone mainTimeZone = new UtlTimeZone();

	/** パラメータ */
	private Hashtable parameters = new Hashtable();
	/** リソースファクトリ */
	private DocResourceFactory resFactory = null;
	/** データファクトリ */
	private transient DocDataSourceFactory dataFactory = null;
	/** 画面情報取得ファクトリ */
	private DocFormInfoFactory formInfoFactory = null;
	/** DBリソースファクトリ */
	private DocDbResourceFactory dbResFactory = null;
	/** HTMLキャッシュファクトリ */
	private DocHtmlCacheFactory htmlCacheFactory = null;
	/** ロケールファクトリ */
	private DocLocaleFactory localeFactory = null;
	/** タイムゾーンファクトリ */
	private DocTimeZoneFactory timezoneFactory = null;

	/** ライセンス */
	protected DocLicense license = null;
	/** 多言語ライセンス */
	protected DocLangLicense langLicense = new DocLangLicense();
	/** PDFライセンス */
	protected DocPdfLicense pdfLicense = new DocPdfLicense();
	/** LDAPライセンス */
	protected DocLdapLicense ldapLicense = new DocLdapLicense();
	/** KNOWLEDGEライセンス */
	protected DocKnowledgeLicense knowledgeLicense = new DocKnowledgeLicense();
	/** FEOライセンス */
	protected DocFEOLicense feoLicense = new DocFEOLicense();
	/** B2Bライセンス */
	protected DocB2BLicense b2bLicense = new DocB2BLicense();
	/** e-DOCライセンス */
	protected DocEDocLicense eDocLicense = new DocEDocLicense();
	/** SOXライセンス */
	protected DocSOXLicense soxLicense = new DocSOXLicense();
	/** GSライセンス */
	protected DocGSLicense gsLicense = new DocGSLicense();
	/** マニュアルライセンス */
	protected DocManualLicense manualLicense = new DocManualLicense();
	/** PDF拡張ライセンス */
	protected DocPdfExtendedLicense pdfExtendedLicense = new DocPdfExtendedLicense();
	/** バッチライセンス */
	protected DocBatchLicense batchLicense = new DocBatchLicense();
	/** スキャナードライバライセンス */
	protected DocScannerLicense scannerLicense = new DocScannerLicense();
	/** ABBYY */
	protected DocABBYYLicense abbyyLicense = new DocABBYYLicense();

	/** 全体分類ツリーマップ */
	private SltCategoryTreeMapV4 categoryTreeMap = null;
	/** DBに接続した場合初期化後に1回だけ初期処理を行う フラグ */
	private boolean isConnectDbForFirst = false;

	/**
	 * コンストラクタ<br>
	 * カレントパスのルートディレクトリからパスを生成します。
	 * @throws Exception 処理例外
	 */
	public SltApplication() throws Exception{
		// Uses the parent of the absolute form of ".", which is the working directory itself:
		// started in /opt/app/bin, "." becomes /opt/app/bin/. and its parent is /opt/app/bin.
		this(null, new File(".").getAbsoluteFile().getParentFile().toString());
	}

	/**
	 * コンストラクタ<br>
	 * 指定した文字列をルートパスとするインスタンスを生成します。<br>
	 * ルートパスはサーブレットで実装する場合には使用しません。<br>
	 *
	 * @param rootPath ルートパス
	 * @throws Exception 処理例外
	 */
	public SltApplication(String rootPath) throws Exception{
		// With no servlet context, the given string is used as the root path unchanged.
		this(null, rootPath);
	}

	/**
	 * コンストラクタ<br>
	 * 指定したサーブレットコンテキストからルートパスを取得します。<br>
	 *
	 * @param context サーブレットコンテキスト
	 * @throws Exception 処理例外
	 */
	public SltApplication(ServletContext context) throws Exception{
		// The null root path does not matter, because the full constructor takes the root path
		// from the context whenever one is given.
		this(context, null);
	}

	/**
	 * コンストラクタ<br>
	 * 指定したサーブレットコンテキストとルートパスを設定します。<br>
	 * サーブレットコンテキストが指定されている場合は
	 * サーブレットコンテキストからルートパスを設定します。
	 *
	 * @param context サーブレットコンテキスト
	 * @param rootPath ルートパス
	 * @throws Exception 処理例外
	 */
	private SltApplication(ServletContext context, String rootPath) throws Exception{

		// A DocDbException thrown anywhere in this block, including from initForDb, is logged and
		// swallowed, so the instance is still created; every other exception is logged and
		// rethrown, so createApplication stores nothing.
		try {

			// With a context, rootPath comes from its real path of "/" and the rootPath argument
			// is ignored; getAbsolutePath resolves every relative config path against this value.
			if(context != null){
				this.context = context;
				this.rootPath = context.getRealPath("/");
			}else{
				this.rootPath = rootPath;
			}

			// 作業領域
			String path = null;

			// Starts with an empty property set; createContext in initForDb passes this one until
			// it is replaced by the properties read from the DB.
			prop = new UtlProperty();

			sysLog = new DocSysLogWriter();

			sysLog.write("start application");

			// Runs before any step that can fail, so the environment is in the log even when later
			// startup steps throw.
			showSystemInformation(context);

			// ライセンスファイル読み込み
			//db接続前にライセンスファイルを読み込む
			createLicenseV4();

			// ロケールファクトリ作成
			//ロケール定義ファイル
			path = DocumalConfig.getInstance().getProperty("v4.config.locale.file");
			// The locale definitions must load before any resources, because resources are loaded
			// per locale and mainLocale is taken from this list.
			File locFile = new File(getAbsolutePath(path));

			// ロケールファクトリ作成
			localeFactory = new DocLocaleFactory();
			// After loading, the JVM default language selects defLocale, the first listed locale
			// becomes mainLocale, and subLocale falls back to mainLocale when unset; getResource()
			// with no argument uses defLocale, not mainLocale.
			localeFactory.loadResource(locFile);

			//localeFactoryの中からシステムのデフォルトロケールを検索
			defLocale = localeFactory.getLocale(Locale.getDefault().getLanguage());
			//メインロケール設定
			mainLocale = localeFactory.getUtlLocales().get(0);
			//サブロケール設定
			if (subLocale == null) subLocale = mainLocale;

			// タイムゾーンファクトリ作成
			//タイムゾーン定義ファイル
			path = DocumalConfig.getInstance().getProperty("v4.config.timezone.file");
			File tzFile = new File(getAbsolutePath(path));

			timezoneFactory = new DocTimeZoneFactory();
			// After loading, the JVM default zone ID selects defTimeZone, and mainTimeZone starts
			// out as that same entry.
			timezoneFactory.loadResource(tzFile);

			//timezoneFactoryの中からシステムのデフォルトタイムゾーンを検索
			defTimeZone = timezoneFactory.getTimeZone(TimeZone.getDefault().getID());
			//メインタイムゾーン設定
			mainTimeZone = defTimeZone;

			// リソースファクトリ作成
			path = DocumalConfig.getInstance().getProperty("v4.config.res.file");

			// ユーザカスタマイズに関する処理を追加
			String umPath = new File(DocumalConfig.getInstance().getProperty("v4.config.application.root"),
					DocumalConfig.getInstance().getProperty("v4.config.folder.usermod")).getPath();
			// The Um resource file uses the same relative path as the base resource file, but
			// placed under the folder named by v4.config.folder.usermod in the application root:
			// res/x.xml becomes <root>/<that folder>/res/x.xml.
			umPath = new File(umPath, path).getPath();

			// Unlike the Um path, the base resource path is resolved against rootPath through
			// getAbsolutePath.
			File resFile = new File(getAbsolutePath(path));
			File umResFile = new File(umPath);
			resFactory = new DocResourceFactory(resFile, umResFile);
			resFactory.setSystemLog(sysLog);
			// The main locale's language is loaded here, so the loop below skips it to avoid
			// loading it twice.
			resFactory.loadResource(mainLocale);

			//ユーザカスタマイズに関する処理を追加
			resFactory.loadUmResource(mainLocale);

			/* 既にメインロケールの言語のリソースは読み込み済み */
			for ( Enumeration<?> enu = localeFactory.getLanguages(); enu.hasMoreElements();){

				String lang = (String) enu.nextElement();

				// Every other language in the locale definitions gets both its base and its Um
				// resources: with languages ja and en and mainLocale ja, only en is loaded inside
				// the loop.
				if ( !lang.equals( mainLocale.getLanguage())){
					resFactory.loadResource( localeFactory.getLocale(lang));
					//ユーザカスタマイズに関する処理を追加
					resFactory.loadUmResource(localeFactory.getLocale(lang));
				}
			}

			// バージョン表示
			sysLog.write( "version is " + getResource().getValue("/version/ver"));

			// データファクトリ作成
			createDataSourceFactoryV4();

			//ユーザカスタマイズに関する処理を追加
			if (getUmResource() != null) {
				// The DB resource factory gets the /database section of the base resources, plus
				// the Um section when a Um resource exists for the default locale; getUmResource
				// can return null, hence the check.
				dbResFactory = new DocDbResourceFactory(getResource().getProperty("/database"), getUmResource().getProperty("/database"));
			} else {
				dbResFactory = new DocDbResourceFactory(getResource().getProperty("/database"), null);
			}

			// 画面情報取得ファクトリ作成
			formInfoFactory = new DocFormInfoFactory(
					new DocDataSource(dataFactory),
					resFactory, "/field", "/value", "/charconvert", dbResFactory,
					DocumalConfig.getInstance().getProperty("v4.config.db.type"));

			// HTMLキャッシュファクトリ作成
			htmlCacheFactory = new DocHtmlCacheFactory(getResource().getProperty("/database"));

			// Runs last because createContext needs dataFactory, formInfoFactory and the other
			// factories built above; if it throws DocDbException, the DB-dependent setup is left
			// for checkConnectDb.
			initForDb();

		} catch ( DocDbException dbe) {
			// 初回起動時に接続できない場合はエラーを記録して処理を継続する
			sysLog.errorWrite( dbe.getMessage(), dbe);
		} catch ( Exception e) {
			// Failures outside the DB, such as an unreadable base license file, are logged and
			// rethrown, so construction fails.
			sysLog.errorWrite(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * DBに接続後に行う初期化を行う。<br>
	 *
	 * @throws Exception 処理例外
	 */
	private void initForDb() throws Exception{
		// プロパティファイル取得
		SvcFacilityPropertyV4 svcProp = new SvcFacilityPropertyV4(createContext());

		// Reads the facility properties through a DocContext built from the current prop. Whether
		// or not the read succeeds, the finally block destroys the service and closes both its
		// data source and its context.
		try {
			prop = svcProp.getProperty();
		} catch (DocDbException dbe) {
			// A DocDbException is passed on unchanged, so the flag at the end of this method is
			// never set and checkConnectDb can retry.
			throw dbe;
		} finally {
			svcProp.destroy();
			svcProp.getDocContext().getDataSource().close();
			svcProp.getDocContext().close();
		}
		// Writes a timestamped backup of the properties just read before they are used below.
		saveProperty();

		// Clears the form info cache so later lookups start from the properties just loaded, then
		// takes the character check flag from /common/character/jischeck.
		formInfoFactory.clearCache();
		//日本語チェック
		formInfoFactory.setTypeJisCheck(prop.getBoolean("/common/character/jischeck"));

		//全体分類ツリーマップ作成
		SvcCategoryTreeMapV4 svcCategoryTreeMap = new SvcCategoryTreeMapV4(createContext());
		// Builds the global category tree map through its own context, released in finally the
		// same way as above.
		try{
			svcCategoryTreeMap.createGlobalCategoryTreeMapOnlyFirstTime();
		}finally{
			svcCategoryTreeMap.destroy();
			svcCategoryTreeMap.getDocContext().getDataSource().close();
			svcCategoryTreeMap.getDocContext().close();
		}

		// The service starts only when the config enables it, and it receives this instance. The
		// flag below is set only after every earlier step has succeeded, so a failure anywhere
		// lets checkConnectDb run the whole method again.
		if( DocumalConfig.getInstance().getBoolean("v4.config.service.enabled") ){
			SltService.getInstance().initService(this);
		}

		// DBに接続した場合一回の初期処理を行うよう設定
		isConnectDbForFirst = true;
	}

	/**
	 * システム情報を表示する。<br>
	 *
	 * @param context サーブレットコンテキストパス
	 */
	private void showSystemInformation(ServletContext context){

		// Logging here is best effort: any exception is swallowed, so a failure to read paths or
		// system properties never stops startup.
		try {
			// Reports the working directory as seen through new File("."), then the context's real
			// paths when a servlet context is present.
			File fileParentDirectory = new File(".").getAbsoluteFile().getParentFile();
			String path = fileParentDirectory.getAbsolutePath();

			sysLog.write("FILE INFO ");
			sysLog.write("  getParentFile(): " + fileParentDirectory);
			sysLog.write("  getAbsolutePath(): " + path);

			if(context != null){
				sysLog.write("  getRealPath(\"/\"): " + context.getRealPath("/"));
				sysLog.write("  getRealPath(\"/WEB-INF/\"): " + context.getRealPath("/WEB-INF/"));
			}

			sysLog.write("SYSTEM INFO ");
			// Writes every JVM system property as one "key: value" line.
			for (Enumeration names = System.getProperties().propertyNames(); names.hasMoreElements();) {
				String key = (String)names.nextElement();
				sysLog.write("  " + key + ": " + System.getProperty(key) );
			}

		} catch (Exception e) {}
	}

	/**
	 * データファクトリを生成する。<br>
	 * JNDIでリソースを取得する為に必要ないメソッドです。
	 */
	@Deprecated
	private void createDataSourceFactory() throws Exception {

		// ドライバ名
		String driverName = prop.getValue("/db/driver/name");
		// ドライバ登録
		boolean driverRegist = false;

		// URL
		String url = prop.getValue("/db/url");
		// ユーザー
		String user = prop.getValue("/db/user");
		// パスワード
		String password = prop.getValue("/db/password");
		// 文字型エンコード
		// JDBC設定
		boolean jdbcEncode = prop.getBoolean( "/db/encode/jdbc");
		// キャラクタセット
		String charset = prop.getValue("/db/encode/charset");
		// 文字列型長さチェック
		// 文字列型長さチェックプロファイル保存先オブジェクト
		String strLenCharset = prop.getValue("/common/stringlength/charset");

		// 最大コネクション数
		int maxSize = prop.getInteger("/db/pool/maximum");
		// 初期接続数
		int defaultNumber = prop.getInteger("/db/pool/default/number");
		// プールフラグ
		boolean pool = prop.getBoolean("/db/pool/enabled", true);
		// クローズ間隔
		long closeInterval = prop.getLong( "/db/pool/closeinterval", 43200L);
		// コネクション取得失敗時のリトライ回数
		int retryCount = prop.getInteger("/db/retry/count");
		// リトライ時の待ち時間
		long retryWait = prop.getLong("/db/retry/wait");
		// 接続確認用SQLの取得
		String checkAliveSQL = prop.getValue("/db/pool/alive/sql");
		// データファクトリ作成
		dataFactory = new DocDataSourceFactory(driverName, url, user, password, driverRegist);
		// Configures the factory from the DB keys in prop. Pooling defaults to enabled and the
		// close interval to 43200 when their keys are absent, and the driver registration flag
		// passed to the constructor is false.
		dataFactory.setSystemLog(sysLog);
		dataFactory.setMaxSize(maxSize);
		dataFactory.setPool(pool);
		dataFactory.setRetryCount(retryCount);
		dataFactory.setRetryWait(retryWait);
		// 文字型データの変換を行う場合プロファイルの設定
		dataFactory.setCharset(charset);

		// 文字列型長さチェック
		dataFactory.setStrLenCharset(strLenCharset);
		dataFactory.setJdbcEncode(jdbcEncode);
		// License設定
		dataFactory.setLicense(license);
		// クローズ間隔設定
		dataFactory.setCloseInterval(closeInterval);
		// 接続監視用SQL設定
		dataFactory.setCheckAliveSQL(checkAliveSQL);
		// A failure to open the initial connections is only logged, and the factory is still kept
		// in dataFactory.
		try {
			// 初期コネクションを設定しておく
			dataFactory.setConnectionCount(defaultNumber);
		} catch (Exception e) {
			// 初期コネクションが生成できなかった場合はWARNとしてエラーログに記録
			sysLog.write("can't load db connection. defalut count = " + String.valueOf(defaultNumber));
			sysLog.debugWrite(e.getMessage(), e);
		}
	}

	/**
	 * ライセンスを生成する。<br>
	 *
	 * @throws Exception 処理例外
	 */
	protected void createLicense() throws Exception {
		// The base license path read from prop must load, since a failure here propagates. Each
		// optional license below is loaded in its own try, so a missing one only logs and keeps
		// the default instance from its field initializer.
		String path = prop.getValue("license/file");
		license = DocLicense.load(getAbsolutePath(path));
		try {
			// 多言語拡張ライセンスがある場合にだけ読み込みを行う
			path = prop.getValue("license/lang");
			langLicense = DocLangLicense.load(getAbsolutePath(path));
		} catch (Exception e) {
			sysLog.write(" no license " + path);
			sysLog.debugWrite(e.getMessage(), e);
		}
		try {
			// PDF拡張ライセンスがある場合にだけ読み込みを行う
			path = prop.getValue("license/pdf");
			pdfLicense = DocPdfLicense.load(getAbsolutePath(path));
		} catch (Exception e) {
			sysLog.write(" no license " + path);
			sysLog.debugWrite(e.getMessage(), e);
		}
		try {
			// ディレクトリ連携ライセンスがある場合にだけ読み込みを行う
			path = prop.getValue("license/ldap");
			ldapLicense = DocLdapLicense.load(getAbsolutePath(path));
		} catch (Exception e) {
			sysLog.write(" no license " + path);
			sysLog.debugWrite(e.getMessage(), e);
		}
		try {
			// ナレッジライセンスがある場合にだけ読み込みを行う
			path = prop.getValue("license/knowledge");
			knowledgeLicense = DocKnowledgeLicense.load(getAbsolutePath(path));
		} catch (Exception e) {
			sysLog.write(" no license " + path);
			sysLog.debugWrite(e.getMessage(), e);
		}
		try {
			// FEOライセンスがある場合にだけ読み込みを行う
			path = prop.getValue("license/feo");
			feoLicense = DocFEOLicense.load(getAbsolutePath(path));
		} catch (Exception e) {
			sysLog.write(" no license " + path);
			sysLog.debugWrite(e.getMessage(), e);
		}
		try {
			// B2Bライセンスがある場合にだけ読み込みを行う
			path = prop.getValue("license/b2b");
			b2bLicense = DocB2BLicense.load(getAbsolutePath(path));
		} catch (Exception e) {
			sysLog.write(" no license " + path);
			sysLog.debugWrite(e.getMessage(), e);
		}
		try {
			// e-DOCライセンスがある場合にだけ読み込みを行う
			path = prop.getValue("license/edoc");
			eDocLicense = DocEDocLicense.load(getAbsolutePath(path));
		} catch (Exception e) {
			sysLog.write(" no license " + path);
			sysLog.debugWrite(e.getMessage(), e);
		}
		try {
			// SOXライセンスがある場合にだけ読み込みを行う
			path = prop.getValue("license/sox");
			soxLicense = DocSOXLicense.load(getAbsolutePath(path));
		} catch (Exception e) {
			sysLog.write(" no license " + path);
			sysLog.debugWrite(e.getMessage(), e);
		}
		try {
			// GSライセンスがある場合にだけ読み込みを行う
			path = prop.getValue("license/gs");
			gsLicense = DocGSLicense.load(getAbsolutePath(path));
		} catch (Exception e) {
			sysLog.write(" no license " + path);
			sysLog.debugWrite(e.getMessage(), e);
		}
		try {
			// マニュアルライセンスがある場合にだけ読み込みを行う
			path = prop.getValue("license/manual");
			manualLicense = DocManualLicense.load(getAbsolutePath(path));
		} catch (Exception e) {
			sysLog.write(" no license " + path);
			sysLog.debugWrite(e.getMessage(), e);
		}
		try {
			// PDF拡張ライセンスがある場合にだけ読み込みを行う
			path = prop.getValue("license/pdfextended");
			pdfExtendedLicense = DocPdfExtendedLicense.load(getAbsolutePath(path));
		} catch (Exception e) {
			sysLog.write(" no license " + path);
			sysLog.debugWrite(e.getMessage(), e);
		}
	}

	/**
	 * ライセンスを生成する(V4).<br>
	 *
	 * @throws Exception 処理例外
	 */
	protected final void createLicenseV4() throws Exception {
		//固定値管理させたほうがよいね
		//ライセンスファイル処理順はこの順でいいのかな。
		String prefix = "DocumalV4";
		// License files are named prefix + option + suffix inside the license folder of the
		// application root; for example, the ".pdf" option gives prefix + ".pdf.license" in that
		// folder.
		String suffix = ".license";

		String appRoot = DocumalConfig.getInstance().getProperty("v4.config.application.root");
		String lcPath = DocumalConfig.getInstance().getProperty("v4.config.folder.license");
		String lcRoot = new File(appRoot, lcPath).getPath();

		String[] opLicense = {".lang",".pdf",".feo",".ldap",".sox",".gs",".manual",".pdfextended",".batch",".scanner",".abbyy"};
		String path = new File(lcRoot, prefix+suffix).getPath();
		// The base license load is not guarded, so a missing or unreadable base file aborts the
		// constructor; dataFactory later receives this license.
		license = DocLicense.load(path);

		LOGGER.info(" load license " + path + " number = " + license.getMax());

		// Options are tried in array order, each in its own try. A failure logs a warning and
		// leaves that field as the default instance from its initializer.
		for(int i = 0;i < opLicense.length;i++){

			path = new File(lcRoot, prefix+opLicense[i]+suffix).getPath();
			try {
				if(opLicense[i].equals(".lang")){
					// 多言語拡張ライセンスがある場合にだけ読み込みを行う
					langLicense = DocLangLicense.load(path);
				}else if(opLicense[i].equals(".pdf")){
					// PDF拡張ライセンスがある場合にだけ読み込みを行う
					pdfLicense = DocPdfLicense.load(path);
				}else if(opLicense[i].equals(".feo")){
					// FEOライセンスがある場合にだけ読み込みを行う
					feoLicense = DocFEOLicense.load(path);
				}else if(opLicense[i].equals(".ldap")){
					// ディレクトリ連携ライセンスがある場合にだけ読み込みを行う
					ldapLicense = DocLdapLicense.load(path);
				}else if(opLicense[i].equals(".knowledge")){
					// ナレッジライセンスがある場合にだけ読み込みを行う
					knowledgeLicense = DocKnowledgeLicense.load(path);
				}else if(opLicense[i].equals(".b2b")){
					// B2Bライセンスがある場合にだけ読み込みを行う
					b2bLicense = DocB2BLicense.load(path);
				}else if(opLicense[i].equals(".edoc")){
					// e-DOCライセンスがある場合にだけ読み込みを行う
					eDocLicense = DocEDocLicense.load(path);
				}else if(opLicense[i].equals(".sox")){
					// SOXライセンスがある場合にだけ読み込みを行う
					soxLicense = DocSOXLicense.load(path);
				}else if(opLicense[i].equals(".gs")){
					// GSライセンスがある場合にだけ読み込みを行う
					gsLicense = DocGSLicense.load(path);
				}else if(opLicense[i].equals(".manual")){
					// マニュアルライセンスがある場合にだけ読み込みを行う
					manualLicense = DocManualLicense.load(path);
				}else if(opLicense[i].equals(".pdfextended")){
					// PDF拡張ライセンスがある場合にだけ読み込みを行う
					pdfExtendedLicense = DocPdfExtendedLicense.load(path);
				}else if(opLicense[i].equals(".batch")){
					// バッチライセンスがある場合にだけ読み込みを行う
					batchLicense = DocBatchLicense.load(path);
				}else if(opLicense[i].equals(".scanner")){
					// スキャナードライバライセンスがある場合にだけ読み込みを行う
					scannerLicense = DocScannerLicense.load(path);
				}else if(opLicense[i].equals(".abbyy")){
					// ABBYYライセンスがある場合にだけ読み込みを行う
					abbyyLicense = DocABBYYLicense.load(path);
				}

				// Reached only when the load above did not throw.
				LOGGER.info(" load license " + path);

			} catch (Exception e) {

				LOGGER.warn(" no license " + path);

				if (LOGGER.isDebugEnabled()) LOGGER.debug(e.getMessage(), e);
			}
		}
	}

	/**
	 * 言語別ライセンスを生成する(V4).<br>
	 * ライセンスを読み込めない言語は対応リストから削除します。
	 */
	public final void createLicenseV4Lang() {
		//固定値管理させたほうがよいね
		//ライセンスファイル処理順はこの順でいいのかな。
		String prefix = "DocumalV4";
		String suffix = ".license";

		String appRoot = DocumalConfig.getInstance().getProperty("v4.config.application.root");
		String lcPath = DocumalConfig.getInstance().getProperty("v4.config.folder.license");
		String lcRoot = new File(appRoot, lcPath).getPath();

		String path = null;

		// Iterates over a copy of the supported locales, because the loop body removes entries
		// from the original list and the copy keeps the loop unaffected by those removals.
		ArrayList<Locale> langLists = new ArrayList<Locale>(SupportedLocales.getInstance());

		for(Locale locale : langLists){

			// Each language has its own file: the language code ja gives prefix +
			// ".lang.ja.license" in the license folder.
			path = new File(lcRoot, prefix + ".lang" + "." + locale.getLanguage() + suffix).getPath();

			try {

				// 多言語拡張ライセンスがある場合にだけ読み込みを行う
				DocLangLicense.load(path, locale.getLanguage());
				LOGGER.info(" load license " + path);

			} catch (Exception e) {

				// A language whose license cannot be loaded, for any reason, is dropped from the
				// supported locales.
				SupportedLocales.getInstance().removeByLang(locale.getLanguage());

				LOGGER.warn(" no license " + path);

				if (LOGGER.isDebugEnabled()) LOGGER.debug(e.getMessage(), e);

			}
		}

	}

	/**
	 * 絶対パスを取得する。<br>
	 *
	 * @param path 相対パス
	 * @return 絶対パス
	 */
	public String getAbsolutePath(String path) {
		// Absolute paths pass through unchanged, and relative ones are joined to rootPath:
		// rootPath /srv/app and conf/locale.xml give /srv/app/conf/locale.xml. With a null
		// rootPath, a relative path resolves against the working directory, and a null path throws
		// NullPointerException.
		File file = new File(path);
		if (file.isAbsolute()) {
			return path;
		} else {
			file = new File(rootPath, path);
			return file.getAbsolutePath();
		}
	}

	/**
	 * システムログを取得する。<br>
	 *
	 * @return システムログ
	 */
	public DocSysLogWriter getSystemLog() {
		return sysLog;
	}

	/**
	 * デフォルトロケールを取得する。<br>
	 *
	 * @return デフォルトロケール
	 */
	public UtlLocale getDefaultLocale() {
		return defLocale;
	}

	/**
	 * メインロケールを取得する。<br>
	 *
	 * @return メインロケール
	 */
	public UtlLocale getMainLocale() {
		return mainLocale;
	}

	/**
	 * サブロケールを取得する。<br>
	 *
	 * @return サブロケール
	 */
	public UtlLocale getSubLocale() {
		return subLocale;
	}

	/**
	 * 多言語化に対応しているかを判断する。
	 *
	 * @return 多言語化対応の場合はtrue
	 */
	public boolean isMultilingual() {
		return langLicense.isMultilingual();
	}

	/**
	 * PDFオプション機能を利用できるかを判断する。
	 *
	 * @return PDFオプション機能を利用できる場合はtrue
	 */
	public boolean isPdf() {

		// Outside a Wicket request there is no session, so only the license decides. Inside a
		// request, the license must allow PDF and the session account must be a system admin or
		// belong to a company with the PDF option enabled; with no logged-in account the result is
		// false.
		RequestCycle requestCycle = RequestCycle.get();
		if (requestCycle == null) {
			return pdfLicense.isPdf();
		} else {
			boolean comFlg = false;

			// セッション共通処理
			if( DocumalWebSession.getInstance().getAccount() != null ){
				if(DocumalWebSession.getInstance().getAccount().isSysAdm())comFlg = true;
				else if(DocumalWebSession.getInstance().getAccount().getDocCompanyV4() != null){
					//会社ごとのPDFオプション機能利用可否判断
					if(DocumalWebSession.getInstance().getAccount().getDocCompanyV4().isPdfOpEnabled()){
						comFlg = true;
					}
				}
			}

			if((pdfLicense.isPdf())&&(comFlg)){
				return true;
			}else{
				return false;
			}
		}


	}

	/**
	 * License-only check that ignores the current request and account, unlike isPdf.
	 */
	public boolean isPdfLicense() {

		return pdfLicense.isPdf();
	}

	/**
	 * PDFオプション機能かBtoBオプション機能を利用できるかを判断する。
	 *
	 * @return PDFオプション機能かBtoBオプション機能を利用できる場合はtrue
	 */
	public boolean isPdfOrBtoB(){

		// True when isPdf or isBtoB holds, so inside a request the PDF half also depends on the
		// session account.
		if(!isPdf() && !isBtoB()) return false;

		return true;
	}

	/**
	 * ldapオプション機能を利用できるかを判断する。
	 *
	 * @return ldapオプション機能を利用できる場合はtrue
	 */
	public boolean isLdap() {
		return ldapLicense.isLdap();
	}

	/**
	 * knowledgeオプション機能を利用できるかを判断する。
	 *
	 * @return knowledgeオプション機能を利用できる場合はtrue
	 */
	public boolean isKnowledge() {
		return knowledgeLicense.isKnowledge();
	}

	/**
	 * knowledge機能で許可されている文書数を取得する。
	 *
	 * @return knowledge機能で許可されている文書数
	 */
	public long getKnowledgeAllow() {
		return knowledgeLicense.getAllowDocumentNumber();
	}

	/**
	 * feoオプション機能を利用できるかを判断する。
	 *
	 * @return feoオプション機能を利用できる場合はtrue
	 */
	public boolean isFEO() {
		return feoLicense.isFEO();
	}

	/**
	 * BtoBオプション機能を利用できるかを判断する。
	 *
	 * @return BtoBオプション機能を利用できる場合はtrue
	 */
	public boolean isBtoB() {
		// B2B availability, like e-DOC below, only checks that the license exists.
		return b2bLicense.isExist();
	}

	/**
	 * e-DOCオプション機能を利用できるかを判断する。
	 *
	 * @return e-DOCオプション機能を利用できる場合はtrue
	 */
	public boolean isEDoc() {
		return eDocLicense.isExist();
	}

	/**
	 * SOXオプション機能を利用できるかを判断する。
	 *
	 * @return SOXオプション機能を利用できる場合はtrue
	 */
	public boolean isSOX() {
		return soxLicense.isSOX();
	}

	/**
	 * GSオプション機能を利用できるかを判断する。
	 *
	 * @return GSオプション機能を利用できる場合はtrue
	 */
	public boolean isGS() {
		return gsLicense.isGS();
	}

	/**
	 * マニュアルオプション機能を利用できるかを判断する。
	 *
	 * @return マニュアルオプション機能を利用できる場合はtrue
	 */
	public boolean isManual() {

		// Same rules as isPdf, with the company's manual option flag in place of the PDF one.
		RequestCycle requestCycle = RequestCycle.get();
		if (requestCycle == null) {
			return manualLicense.isManual();
		} else {
			boolean comFlg = false;

			// セッション共通処理
			if( DocumalWebSession.getInstance().getAccount() != null ){
				//Sysadmの場合
				if(DocumalWebSession.getInstance().getAccount().isSysAdm())comFlg = true;
				else if(DocumalWebSession.getInstance().getAccount().getDocCompanyV4() != null){
					//会社ごとのマニュアルオプション機能利用可否判断
					if(DocumalWebSession.getInstance().getAccount().getDocCompanyV4().isManualOpEnabled()){
						comFlg = true;
					}
				}
			}

			if((manualLicense.isManual())&&(comFlg)){
				return true;
			}else{
				return false;
			}
		}
	}

	/**
	 * License-only check that ignores the session account.
	 */
	public boolean isManualLicense() {

		return manualLicense.isManual();
	}

	/**
	 * PDF拡張オプション機能を利用できるかを判断する。
	 *
	 * @return PDF拡張オプション機能を利用できる場合はtrue
	 */
	public boolean isPdfExtended() {
		return pdfExtendedLicense.isExtendedPdf();
	}

	/**
	 * Batch文章登録オプション機能を利用できるかを判断する。
	 *
	 * @return Batch文章登録オプション機能を利用できる場合はtrue
	 */
	public boolean isBatch() {
		return batchLicense.isBatchDocument();
	}

	/**
	 * Scaner添付オプション機能を利用できるかを判断する。
	 *
	 * @return Scaner添付オプション機能を利用できる場合はtrue
	 */
	public boolean isScanner() {
		return scannerLicense.isScannerCooperation();
	}

	/**
	 * ABBYY連携オプション機能を利用できるかを判断する。
	 *
	 * @return ABBYY連携オプション機能を利用できる場合はtrue
	 */
	public boolean isABBYY() {
		return abbyyLicense.isAbbyyCooperation();
	}

	/**
	 * ライセンスがアンリミテッドかを判断する。
	 *
	 * @return ライセンスがアンリミテッドの場合はtrue
	 */
	public boolean isLicenseUnlimited() {
		// A max user count of 0 means unlimited, and no loaded license means not unlimited.
		if (license == null)
			return false;
		if (license.getMax() == 0)
			return true;
		return false;
	}

	/**
	 * ライセンスの最大ユーザー数を取得する。
	 *
	 * @return ライセンスの最大ユーザー数(-1の場合ライセンスが存在しない)
	 */
	public int getLicenseMax() {
		// Returns -1 when no base license is loaded, otherwise the license max, where 0 means
		// unlimited.
		if (license == null)
			return -1;
		return license.getMax();
	}

	/**
	 * ライセンスが指定したユーザー数より大きいか判断する。
	 *
	 * @param userNumber ユーザー数
	 * @return ライセンスがユーザー数より大きい場合はtrue
	 */
	public boolean isLicense(int userNumber) {
		// Four accounts are allowed on top of the licensed count: with max 10, 14 users pass (10 +
		// 4 < 14 is false) and 15 fail. A max of 0 accepts any count, and no license rejects every
		// count.
		int SYSTEM_USER_NUMBER = 4;
		if (license == null)
			return false;
		int maxUser = license.getMax();
		if (maxUser != 0) {
			if (maxUser + SYSTEM_USER_NUMBER < userNumber) {
				return false;
			}
		}
		return true;
	}

	/**
	 * プロパティを取得する。
	 *
	 * @return プロパティ
	 */
	public UtlProperty getProperty() {
		return prop;
	}

	/**
	 * パラメータを取得する。
	 *
	 * @param key パラメータのキー
	 * @return 取得したパラメータ
	 */
	public Object getParameter(Object key) {
		// parameters is a Hashtable, so access is synchronized and a null key, or on put a null
		// value, throws NullPointerException.
		return parameters.get(key);
	}

	/**
	 * パラメータを設定する。
	 *
	 * @param key パラメータのキー
	 * @param value パラメータの値
	 */
	public void putParameter(Object key, Object value) {
		parameters.put(key, value);
	}

	/**
	 * リソースを取得する。
	 *
	 * @return リソース
	 */
	public UtlProperty getResource() {
		// Uses defLocale, the entry for the JVM default language, not mainLocale.
		return getResource(getDefaultLocale());
	}

	/**
	 * ロケールに対応するリソースを取得する。
	 *
	 * @param locale ロケール
	 * @return リソース
	 */
	public UtlProperty getResource(UtlLocale locale) {
		return resFactory.getResource(locale);
	}

	//====================================ユーザカスタマイズに関する処理を追加=======================================
	/**
	 * ユーザカスタマイズリソースを取得する。
	 *
	 * @return リソース
	 */
	public UtlProperty getUmResource() {
		// May return null; the constructor checks for that before reading its /database section.
		return getUmResource(getDefaultLocale());
	}

	/**
	 * ロケールに対応する。<br>
	 * ユーザカスタマイズリソースを取得する。
	 *
	 * @param locale ロケール
	 * @return ユーザカスタマイズリソース
	 */
	public UtlProperty getUmResource(UtlLocale locale) {
		return resFactory.getUmResource(locale);
	}
	//=============================================ここまで===========================================================

	/**
	 * データベースコンテキストを取得する。
	 *
	 * @return データベースコンテキスト
	 * @exception Exception コンテキストを取得できなかった場合
	 */
	public final DocContext createContext() throws Exception {
		// Each call builds a new context over the shared factories and the current prop; initForDb
		// closes the contexts it creates in its finally blocks.
		DocContext ctx = new DocContext(prop, resFactory, dataFactory,
				formInfoFactory, dbResFactory, mainLocale, subLocale,
				htmlCacheFactory, localeFactory);

		ctx.initialize();

		ctx.setSysLog(sysLog);

		// The context's locale is set to defLocale, while mainLocale and subLocale go to its
		// constructor separately.
		ctx.setLocale( getDefaultLocale()); // デフォルトロケールに設定

		ctx.setApplication(this);

		return ctx;
	}

	/**
	 * アプリケーションインスタンスを作成する。
	 *
	 * @return アプリケーション
	 * @exception Exception 作成時にエラーが発生した場合
	 */
	public static final synchronized SltApplication createApplication( final ServletContext context) throws Exception {
		// Synchronized so that concurrent first calls build one instance per servlet context. A
		// constructor failure stores nothing, so the next call tries again; an instance whose DB
		// setup failed is still stored and relies on checkConnectDb.
		SltApplication sa = getApplication(context);
		if (sa == null) {
			sa = new SltApplication(context);
			context.setAttribute("SltApplication", sa);
		}
		return sa;
	}

	/**
	 * アプリケーションを取得する。
	 *
	 * @return アプリケーション
	 * @exception Exception 作成時にエラーが発生した場合
	 */
	public static final SltApplication getApplication( final ServletContext context)throws Exception {
		// Plain attribute read without locking; returns null until createApplication has stored an
		// instance.
		return (SltApplication) context.getAttribute("SltApplication");
	}

	/**
	 * DBに接続後に行う初期化を行う。<br>
	 * このメソッドはDBに接続した時に一度だけ行います。<br>
	 */
	public final void checkConnectDb(){
		// Does nothing once initForDb has completed. Otherwise it reruns initForDb and only logs a
		// failure, leaving the flag false for the next call.
		if( !isConnectDbForFirst ){
			//DBに接続していない場合は再度接続を試みる

			try{
				initForDb();
			}catch(final Exception e){
				LOGGER.error("initForDb", e);
			}

		}
	}

	/**
	 * データファクトリを取得する。
	 *
	 * @return データファクトリ
	 */
	public DocDataSourceFactory getDataFactory() {
		// Null after destroy, and also after deserialization, because the field is transient.
		return dataFactory;
	}

	/**
	 * ルートパスを取得する。
	 *
	 * @return ルートパス
	 */
	public String getRootPath() {
		return rootPath;
	}

	/**
	 * アプリケーションを破棄する。<br>
	 */
	public void destroy(){

		try{

			// Stops the service first and the data factory second; each step has its own try, so a
			// failure in one still lets the other run.
			SltService sltService = SltService.getInstance();

		if( sltService != null ){
			sltService.stopService();
		}

		}catch(final Exception e){

			System.out.println("Problem dataFactory.destroy()");

			e.printStackTrace();
		}

		try{

			// Clearing the field makes a second destroy skip the factory.
			if( dataFactory != null ){
				dataFactory.destroy();
				dataFactory = null;
			}

		}catch(final Exception e){

			System.out.println("Problem dataFactory.destroy()");

			e.printStackTrace();
		}

	}

	/**
	 * データファクトリを生成する(V4)。
	 *
	 * @throws Exception 処理例外
	 */
	private void createDataSourceFactoryV4() throws Exception {

		// DB名
		final String dsName = DocumalConfig.getInstance().getProperty("v4.config.ds.name");

		// Looks up the data source by the name configured under v4.config.ds.name. It must run
		// after createLicenseV4, because the license is handed to the factory.
		dataFactory = new DocDataSourceFactoryV4(dsName);
		dataFactory.setSystemLog(sysLog);

		// License設定
		dataFactory.setLicense(license);
	}

	/**
	 * プロパティ情報を保存する。<br>
	 */
	private void saveProperty() throws Exception{

		String path = null;
		File dir = null;
		// Backups go to <application root>/<log folder>/<backup folder>. Each directory is created
		// with mkdir, one level at a time, and a failure to create one is only logged.
		String appRoot = DocumalConfig.getInstance().getProperty("v4.config.application.root");
		String logPath = DocumalConfig.getInstance().getProperty("v4.config.folder.log");
		String bkPath = DocumalConfig.getInstance().getProperty("v4.config.folder.property.backup");

		dir = new File(appRoot,logPath);
		path = dir.getPath();
		if (!dir.exists()&&!dir.mkdir()) {
			LOGGER.error(" can't create directory path = " + dir.getAbsolutePath());
		}

		dir = new File(path,bkPath);
		if (!dir.exists()&&!dir.mkdir()) {
			LOGGER.error(" can't create directory path = " + dir.getAbsolutePath());
		}

		final String pattern = "yyyyMMddHHmmssSSS";
		final SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// The name is a 17-digit timestamp down to milliseconds plus .xml, so each run writes a
		// new file, saved as UTF-8.
		final String fileName = sdf.format(new Date())+".xml";

		final File file = new File(dir.getPath(),fileName);
		prop.save(file,"UTF-8");

	}

	/**
	 * 登録されているUtlLocaleの一覧を取得する。
	 * @return 登録されているUtlLocaleの一覧
	 */
	public final Vector<UtlLocale> getUtlLocales(){
		return localeFactory.getUtlLocales();
	}

	/**
	 * getLocaleのラッパー
	 * @param argLocale ロケール
	 * @return UtlLocale
	 */
	public final UtlLocale getUtlLocale( final Locale argLocale ){
		// Only the language is used, so en_US and en_GB both map to the en entry.
		return localeFactory.getLocale( argLocale.getLanguage());
	}

	/**
	 * 登録されているUtlTimeZoneの一覧を取得する。
	 * @return 登録されているUtlTimeZoneの一覧
	 */
	public final Vector<UtlTimeZone> getUtlTimeZones(){
		return timezoneFactory.getUtlTimeZones();
	}

	/**
	 * getTimeZoneのラッパー
	 * @param argTimeZone タイムゾーン
	 * @return UtlTimeZone
	 */
	public final UtlTimeZone getUtlTimeZone( final TimeZone argTimeZone ){
		// The lookup uses only the zone's ID string.
		return timezoneFactory.getTimeZone( argTimeZone.getID());
	}

	//全体分類ツリーマップ
	final SltCategoryTreeMapV4 getCategoryTreeMap() {
		// Package-private accessors for the global category tree map; nothing in this class but
		// the setter assigns it, so it stays null until setCategoryTreeMap is called.
		return categoryTreeMap;
	}

	final void setCategoryTreeMap(final SltCategoryTreeMapV4 argCategoryTreeMap) {
		this.categoryTreeMap = argCategoryTreeMap;
	}

}
