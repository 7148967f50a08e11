package com.belnonex.pd.doc;

import com.belnonex.pd.cache.CacheManagerSimple;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.utl.UtlHtml;
import com.belnonex.pd.utl.UtlHtmlCommand;
import com.belnonex.pd.utl.UtlHtmlData;
import com.belnonex.pd.utl.UtlHtmlInterface;
import com.belnonex.pd.utl.UtlHtmlTable;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.utl.UtlStringAnalysis;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * <b/>DocDataSourceのコンテキスト情報を保持するコンテナクラスです。
 * 
 */
public class DocContext implements DocConsts {
  /** ロケール */
  private UtlLocale locale = new UtlLocale();
  
  /** リソースのロケール */
  private UtlLocale resLocale = new UtlLocale();
  
  /**
   * メインロケール(DBの各データのメインとなるデータのロケール)
   */
  private UtlLocale mainLocale = new UtlLocale();

  /** サブロケール(DBの各データのサブのデータのロケール) */
  private UtlLocale subLocale = null;
  
  /** プロパティ */
  private UtlProperty prop = null;
  
  /** リソース */
  private DocResourceFactory resFactory = null;
  
  /** データソースファクトリ */
  private DocDataSourceFactory dataFactory = null;
  
  /** フォーム情報ファクトリ */
  private DocFormInfoFactory formInfoFactory = null;
  
  /** 値ファクトリ */
  private DocValueFactory valueFactory = null;
  
  /** データベースリソースファクトリ */
  private DocDbResourceFactory dbResFactory = null;
  
  /** DB毎のSQLファクトリ */
  private DocSqlFactory sqlFactory = null;
  
  /** HTMLキャッシュファクトリ */
  private DocHtmlCacheFactory htmlCacheFactory = null;
  
  /** ロケールファクトリ */
  private DocLocaleFactory localeFactory = null;
  
  /**
   * テーブル操作における結果メッセージ。
   */
  private DocMessageList messages = new DocMessageList();
  
  /** データソース */
  private DocDataSource data = null;
  
  /** アカウント */
  private DocAccount account = new DocAccount();
  
  /** システムログ出力先の定義を保持します。 */
  private DocSysLogHolder sysLog = new DocSysLogHolder();
  
  /** ユーザログ出力先の定義を保持します。 */
  private DocUserLogHolder userLog = new DocUserLogHolder();
  
  /** アプリケーション */
  private SltApplication app = null;

  /**
   * キャッシュ処理(オンメモリ)
   * リクエストレベルの処理で動作します。
   */
  private CacheManagerSimple cacheManagerSimple = new CacheManagerSimple();
  
  /**
   * ハンドラ
   */
  private Map handlers = new HashMap();
  
  /** アクセス時刻 */
  private Date accessTime = new Date();
  
  /**
   * コンストラクタ
   * @param argProp プロパティ
   * @param argResFactory リソースファクトリ
   * @param argDataFactory データソースファクトリ
   * @param argFormInfoFactory フォーム情報ファクトリ
   * @param argDbResFactory データベースリソースファクトリ
   * @param argMainLocale メインロケール
   * @param argSubLocale サブロケール
   * @param argHtmlCacheFactory HTMLキャッシュファクトリ
   * @param argLocaleFactory ロケールファクトリ
   */
  public DocContext(UtlProperty argProp,
                    DocResourceFactory argResFactory,
                    DocDataSourceFactory argDataFactory,
                    DocFormInfoFactory argFormInfoFactory,
                    DocDbResourceFactory argDbResFactory,
                    UtlLocale argMainLocale,
                    UtlLocale argSubLocale,
                    DocHtmlCacheFactory argHtmlCacheFactory,
                    DocLocaleFactory argLocaleFactory) {
    // argProp must not be null: after these assignments its "/common/cache/request" flag, false
    // when absent, decides whether the request-level cache starts enabled. The other arguments are
    // stored as given, and mainLocale replaces its field default.
    prop = argProp;
    resFactory = argResFactory;
    dataFactory = argDataFactory;
    formInfoFactory = argFormInfoFactory;
    dbResFactory = argDbResFactory;
    mainLocale = argMainLocale;
    subLocale = argSubLocale;
    htmlCacheFactory = argHtmlCacheFactory;
    localeFactory = argLocaleFactory;
    // リクエストレベル処理の初期化
    this.cacheManagerSimple.setEnabled(argProp.getBoolean("/common/cache/request", false));
  }
  
  /**
   * 初期化処理を行います。
   */
  public void initialize() {
    // Call this before setResLocale, createValue, setFormInfo, createFormInfo-based value work or
    // any SQL method: valueFactory and sqlFactory stay null until here, so those calls throw
    // NullPointerException. Calling it again builds a new value factory that is not given
    // resLocale, so a later setResLocale is needed to bring them back in step.
    valueFactory = new DocValueFactory(formInfoFactory);
    sqlFactory = new DocSqlFactory(this);
  }
  
  /**
   * コンテキストを閉じます。
   * @exception Exception 例外
   */
  public void close() throws Exception {

    // Handlers are told in HashMap order, which is unspecified. If one throws, the rest are
    // skipped, the map is not cleared and errorClose is not reached. A handler that adds or
    // removes a handler from inside onClose makes this iterator throw
    // ConcurrentModificationException.
    Iterator i = handlers.values().iterator();
    while (i.hasNext()) {
      DocContextHandler handler = (DocContextHandler) i.next();
      handler.onClose(this);
    }
    // Clearing keeps a second close from notifying the same handlers again.
    handlers.clear();
    
    // An opened data source is ended through errorClose here. The field keeps its reference, so
    // getDataSource afterwards returns the same object and finalize will still call close on it.
    if (data != null) {
      data.errorClose();
    }
  }
  
  /**
   * ロケールを設定します。
   */
  public void setLocale(UtlLocale locale) {
    this.locale = locale;
  }
  
  /**
   * ロケールを返します。
   * @return ロケール
   */
  public UtlLocale getLocale() {
    return this.locale;
  }
  
  /**
   * リソース用ロケールを設定します。
   * @param resLocale リソース用ロケール
   */
  public void setResLocale(UtlLocale resLocale) {
    // The value factory is updated together with the field so that both use the same resource
    // locale. valueFactory must exist, so initialize must have run.
    this.resLocale = resLocale;
    // 値ファクトリのロケールを設定
    valueFactory.setLocale(resLocale);
  }
  
  /**
   * 引数で指定された{@link Locale}から、{@link UtlLocale}
   * に変換し、リソース用ロケールを設定します。
   * @param argLocale ロケール言語
   */
  public final void setResLocale(Locale argLocale) {
    // Only the language of argLocale is passed on, so Locale.JAPAN and new Locale("ja") resolve
    // alike. This overload sets both targets itself and does not route through
    // setResLocale(UtlLocale), so an override of that method is not called from here.
    UtlLocale l = localeFactory.getLocale(argLocale.getLanguage());
    this.resLocale = l;
    // 値ファクトリのロケールを設定
    valueFactory.setLocale(l);
  }
  
  /**
   * リソース用ロケールを返します。
   * @return リソース用ロケール
   */
  public UtlLocale getResLocale() {
    return this.resLocale;
  }
  
  /**
   * 指定された言語に対応するサポート対象のLocaleを取得します。<br> 
   * 指定された言語がサポートされているロケールにない場合、先頭のロケールを<br>
   * セットします。
   * @param lang 言語
   * @return UtlLocale のロケール
   */
  public UtlLocale getLocale(String lang) {
    
    // supportedLocalesを取得する。
    SupportedLocales supportedLocales = SupportedLocales.getInstance();
    
    // lang must not be null, or equals throws. SupportedLocales must hold at least one entry for
    // get(0). Only the language part is compared, case-sensitively, and the loop does not stop at
    // a match, so the last entry with that language wins. For example, with supported [ja_JP,
    // en_US], "en" gives UtlLocale("en_US") and "fr" falls back to "ja_JP". The context's own
    // locale is never changed.
    String requestedLocale = lang;

    Locale supportedLocale = supportedLocales.get(0);
    
    for (int i = 0; i < supportedLocales.size(); i++) {
        if (requestedLocale.equals(supportedLocales.get(i).getLanguage())) {
          supportedLocale = supportedLocales.get(i);
        }
    }
    return new UtlLocale(supportedLocale.toString());
  }
  
  /**
   * メインロケールを返します。
   * @return メインロケール
   */
  public UtlLocale getMainLocale() {
    return this.mainLocale;
  }
  
  /**
   * サブロケールを返します。
   * @return サブロケール
   */
  public UtlLocale getSubLocale() {
    return this.subLocale;
  }
  
  /**
   * メインロケールか否かを返します。
   * @return メインロケールの場合true
   */
  public boolean isMainLocale() {
    // This tests the display locale, not resLocale, so the two can disagree.
    return isMainLocale(getLocale());
  }
  
  /**
   * メインロケールか否かを返します。
   * @return メインロケールの場合true
   * @param locale ロケール
   */
  public boolean isMainLocale(UtlLocale locale) {
    return locale.equals(getMainLocale());
  }
  
  /**
   * プロパティを返します。
   * @return プロパティ
   */
  public UtlProperty getProperty() {
    return this.prop;
  }
  
  /**
   * 現在のロケールのリソースを返します。
   * @return リソース
   */
  public UtlProperty getResource() {
    // Resources follow resLocale, not the locale set by setLocale.
    return this.resFactory.getResource(this.resLocale);
  }
  
  /**
   * 指定ロケールのリソースを返します。
   * @return リソース
   */
  public UtlProperty getResource(UtlLocale locale) {
    return this.resFactory.getResource(locale);
  }

  /**
   * メッセージリストを設定します。
   * @param list メッセージリスト
   */
  public void setMessageList(DocMessageList list) {
    // The list replaces the current one. A null list makes the message queries and addMessage
    // throw.
    this.messages = list;
  }
  
  /**
   * メッセージリストを取得します。
   * @return メッセージリスト
   */
  public final DocMessageList getMessageList() {
    return this.messages;
  }
  
  /**
   * メッセージリストが空の場合に true を返します。
   * @return メッセージリストが空の場合 true
   */
  public final boolean isEmptyMessageList() {
    return this.messages.isEmpty();
  }
  
  /**
   * エラーメッセージが存在するか否かを返します。
   * @return エラーメッセージが存在しない場合true
   */
  public final boolean isEmptyErrorMessage() {
    return this.messages.isEmptyError();
  }
  
  /**
   * アカウント情報を設定します。
   * @param account アカウント情報
   */
  public void setAccount(DocAccount account) {
    this.account = account;
  }
  
  /**
   * アカウント情報を返します。
   * @return アカウント情報
   */
  public DocAccount getAccount() {
    return account;
  }
  
  /**
   * データソースを返します。
   * @return データソース
   * @exception Exception 例外
   */
  public DocDataSource getDataSource() throws Exception {
    // One data source is created lazily per context and handed this context. Every later call
    // returns that same instance.
    if (data != null) {
      return data;
    }
    data = new DocDataSource(dataFactory, this);
    return data;
  }
  
  /**
   * システムログ出力先を設定します。
   * @param sysLog システムログ出力先
   */
  public void setSysLog(DocSysLogWriter sysLog) {
    // getSysLog returns this holder, never the writer passed here. A reference fetched before this
    // call is the same object returned after it.
    this.sysLog.setWriter(sysLog);
  }
  
  /**
   * システムログ出力先を返します。
   * @return システムログ出力先
   */
  public DocSysLogWriter getSysLog() {
    return this.sysLog;
  }
  
  /**
   * ユーザログ出力先を設定します。
   * @param userLog ユーザログ出力先
   */
  public void setUserLog(DocUserLogWriter userLog) {
    // As with the system log, getUserLog returns the holder rather than the writer given here.
    this.userLog.setWriter(userLog);
  }
  
  /**
   * ユーザログ出力先を返します。
   * @return ユーザログ出力先
   */
  public DocUserLogWriter getUserLog() {
    return this.userLog;
  }
  
  /**
   * アプリケーションを設定します。
   * @param app アプリケーション
   */
  public void setApplication(SltApplication app) {
    this.app = app;
  }
  
  /**
   * アプリケーションを取得します。
   * @return アプリケーション
   */
  public SltApplication getApplication() {
    return this.app;
  }
  
  /**
   * データベースリソースファクトリを返します。
   * @return データベースリソースファクトリ
   */
  public DocDbResourceFactory getDbResourceFactory() {
    return this.dbResFactory;
  }
  
  /**
   * HTMLキャッシュファクトリを返します。
   * @return HTMLキャッシュファクトリ
   */
  public DocHtmlCacheFactory getHtmlCacheFactory() {
    return this.htmlCacheFactory;
  }
  
  /**
   * 値を生成します。
   * @param key キー情報
   * @return 値プラグインインターフェース
   * @exception Exception 例外
   */
  public DocValueInterface createValue(String key) throws Exception {
    return this.valueFactory.createValue(key);
  }
  
  /**
   * 値を生成します。
   * @param key キー情報
   * @param value 値
   * @return 値プラグインインターフェース
   * @exception Exception 例外
   */
  public DocValueInterface createValue(String key, String value)
                                                    throws Exception {
    DocValueInterface docVal = this.createValue(key);
    // The string is passed to the new value unchanged, including null.
    docVal.setString(value);
    return docVal;
  }
  
  /**
   * 値を生成します。
   * @param key キー情報
   * @param value 値
   * @return 値プラグインインターフェース
   * @exception Exception 例外
   */
  public DocValueInteger createValue(String key, int value) throws Exception {
    // The value built for key must be a DocValueInteger, or the cast throws ClassCastException
    // after the value has already been created.
    DocValueInteger docVal = (DocValueInteger) this.createValue(key);
    docVal.setValue(value);
    return docVal;
  }
  
  /**
   * 値を生成します。
   * @param key キー情報
   * @param value 値
   * @return 値プラグインインターフェース
   * @exception Exception 例外
   */
  public DocValueLong createValue(String key, long value) throws Exception {
    // The value built for key must be a DocValueLong, or the cast throws ClassCastException.
    DocValueLong docVal = (DocValueLong) this.createValue(key);
    docVal.setValue(value);
    return docVal;
  }
  
  /**
   * 値を生成します。
   * @param key キー情報
   * @param value 値
   * @return 値プラグインインターフェース
   * @exception Exception 例外
   */
  public DocValueInterface createValue(String key, Date value)
                                                    throws Exception {
    // Anything that is not a DocValueDate is cast to DocValueDateTime. A key of any other value
    // type therefore throws ClassCastException.
    DocValueInterface docVal = this.createValue(key);
    if (docVal instanceof DocValueDate) {
      ((DocValueDate) docVal).setValue(value);
    } else {
      ((DocValueDateTime) docVal).setValue(value);
    }
    return docVal;
  }
  
  /**
   * 値を生成します。
   * @param info フォーム情報プラグインインターフェース
   * @return 値プラグインインターフェース
   * @exception Exception 例外
   */
  public DocValueInterface createValue(DocFormInfoInterface info)
                                                    throws Exception {
    return this.valueFactory.createValue(info);
  }
  
  /**
   * フォーム情報を生成します。
   * @param key キー情報
   * @return フォーム情報プラグインインターフェース
   * @exception Exception 例外
   */
  public DocFormInfoInterface createFormInfo(String key) throws Exception {
    
    // Form info is resolved for resLocale, so it follows setResLocale rather than setLocale.
    return this.formInfoFactory.getFormInfo(key, this.resLocale);
  }
  
  /**
   * 値にフォーム情報を設定します。
   * @param value 値
   * @exception Exception 例外
   */
  public void setFormInfo(DocValueInterface value) throws Exception {
    this.valueFactory.setFormInfo(value);
  }
  
  /**
   * SELECT文を生成します。
   * @param dbTable 定義
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @param docGroup GROUP BY句の条件
   * @param docOrder ORDER BY句の条件
   * @return SQL文
   * @exception Exception 例外
   */
  public String createSelectSql(DocDbTable dbTable,
                                 String tableName,
                                 DocWhereInterface docWhere,
                                 DocGroup docGroup,
                                 DocOrder docOrder) throws Exception {

    // This defaults to no lock.
    return this.createSelectSql(dbTable, tableName,
                                 docWhere, docGroup, docOrder, false);
  }
  
  /**
   * SELECT文を生成します。
   * @param dbTable 定義
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @param docGroup GROUP BY句の条件
   * @param docOrder ORDER BY句の条件
   * @param isLock ロックオプション
   * @return SQL文
   * @exception Exception 例外
   */
  public String createSelectSql(DocDbTable dbTable,
                                 String tableName,
                                 DocWhereInterface docWhere,
                                 DocGroup docGroup,
                                 DocOrder docOrder,
                                 boolean isLock) throws Exception {
    
    return this.sqlFactory.createSelectSql(dbTable,
                                            tableName,
                                            docWhere,
                                            docGroup,
                                            docOrder,
                                            isLock);
  }
  
  /**
   * UPDATE文を生成します。
   * @param dbTable 定義
   * @param tableName テーブル名
   * @return SQL文
   * @exception Exception 例外
   */
  public String createUpdateSql(DocDbTable dbTable,
                                 String tableName) throws Exception {
    return this.sqlFactory.createUpdateSql(dbTable, tableName);
  }
  
  /**
   * UPDATE文を生成します。
   * @param rowData ロー定義
   * @param tableName テーブル名
   * @return SQL文
   * @exception Exception 例外
   */
  public String createUpdateSql(DocDbRowData rowData,
                                 String tableName) throws Exception {
    return this.sqlFactory.createUpdateSql(rowData, tableName);
  }
  
  /**
   * UPDATE文を生成します。
   * @param dbTable 定義
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @return SQL文
   * @exception Exception 例外
   */
  public String createUpdateSql(DocDbTable dbTable,
                                String tableName,
                                DocWhereInterface docWhere) throws Exception {
    return this.sqlFactory.createUpdateSql(dbTable, tableName, docWhere);
  }
  
  /**
   * UPDATE文を生成します。
   * @param rowData ロー定義
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @return SQL文
   * @exception Exception 例外
   */
  public String createUpdateSql(DocDbRowData rowData,
                                 String tableName,
                                 DocWhereInterface docWhere) throws Exception {
    return this.sqlFactory.createUpdateSql(rowData, tableName, docWhere);
  }

  /**
   * INSERT文を生成します。
   * @param dbTable 定義
   * @param tableName テーブル名
   * @return SQL文
   * @exception Exception 例外
   */
  public String createInsertSql(DocDbTable dbTable,
                                  String tableName) throws Exception {
    return this.sqlFactory.createInsertSql(dbTable, tableName);
  }
  
  /**
   * INSERT文を生成します。
   * @param rowData ロー定義
   * @param tableName テーブル名
   * @return SQL文
   * @exception Exception 例外
   */
  public String createInsertSql(DocDbRowData rowData,
                                 String tableName) throws Exception {
    return this.sqlFactory.createInsertSql(rowData, tableName);
  }

  /**
   * DELETE文を生成します。
   * @param dbTable 定義
   * @param tableName テーブル名
   * @return SQL文
   * @exception Exception 例外
   */
  public String createDeleteSql(DocDbTable dbTable,
                                  String tableName)
                                  throws Exception {
    return this.sqlFactory.createDeleteSql(dbTable, tableName);
  }
  
  /**
   * DELETE文を生成します。
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @return SQL文
   * @exception Exception 例外
   */
  public String createDeleteSql(String tableName,
                                  DocWhereInterface docWhere)
                                  throws Exception {
    return this.sqlFactory.createDeleteSql(tableName, docWhere);
  }
  
  /**
   * SELECT文(レコード数を取得するもの)を生成します。
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @param docGroup GROUP BY句の条件
   * @return SQL文
   * @exception Exception 例外
   */
  public String createRecCountSql(String tableName,
                                    DocWhereInterface docWhere,
                                    DocGroup docGroup)
                                    throws Exception {
    return this.sqlFactory.createRecCountSql(tableName,
                                               docWhere,
                                               docGroup);
  }
  
  /**
   * テーブルの最大データを取得するSQL文を生成します。
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @param item 最大値の項目
   * @return SQL文
   * @exception Exception 例外
   */
  public String createMaxDataSql(String tableName,
                                  DocWhereInterface docWhere,
                                  String item) throws Exception {
    return this.sqlFactory.createMaxDataSql(tableName,
                                              docWhere,
                                              item);
  }
  
  /**
   * テーブルの最小データを取得するSQL文を生成します。
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @param item 最小値の項目
   * @return SQL文
   * @exception Exception 例外
   */
  public String createMinDataSql(String tableName,
                                  DocWhereInterface docWhere,
                                  String item) throws Exception {
    return this.sqlFactory.createMinDataSql(tableName,
                                               docWhere,
                                               item);
  }
  
  /**
   * メッセージを追加します。
   */
  public void addMessage(DocMessage message) {
    this.messages.add(message);
  }
  
  /**
   * メッセージを追加します。
   * @param exp 例外
   */
  public void addMessage(DocException exp) {
    // Every exception from getAllExceptions must be a DocException, or the cast throws. Exceptions
    // without a message object add nothing.
    Enumeration e = exp.getAllExceptions();
    while (e.hasMoreElements()) {
      DocException de = (DocException) e.nextElement();
      DocMessage dm = de.getMessageObject();
      if (dm != null) {
        addMessage(dm);
      }
    }
  }

  /**
   * メッセージが存在するか否かを返します
   * @param messageId メッセージID
   * @return 存在する場合true
   */
  public final boolean existsMessageId(String messageId) {
    return this.messages.existsMessageId(messageId);
  }
  
  /**
   * 実URLを返します。
   * @return URL
   */
  public String getURL(String url) {

    // Absolute URLs are returned unchanged. A relative URL is joined to "/server/url" only when
    // that property exists; otherwise it is returned as given.
    if (!UtlHtml.isAbsoluteURL(url)) {
      String path = this.prop.getValue("/server/url");

      if (path != null) {
        url = UtlHtml.addURL(path, url);
      }
    }
    return url;
  }
  
  /**
   * テンプレートをロードします。
   * @param path パス
   * @return テンプレート
   * @exception Exception 例外
   */
  public UtlHtmlTable loadTemplate(String path) throws Exception {
    return loadTemplate(path, null);
  }
  
  /**
   * テンプレートをロードします。
   * @param path パス
   * @param locale ロケール
   * @return テンプレート
   * @exception Exception 例外
   */
  public UtlHtmlTable loadTemplate(String path, String locale)
                                   throws Exception {
    // The application must be set first, or this throws NullPointerException. Null, "ja" and "en"
    // are read in the "/file/input/encode" encoding, which must then be present, since a null
    // charset name makes InputStreamReader throw. Every other value is read as UTF-8, including
    // "ja_JP", because the match is exact; "zh" also gives UTF-8.
    path = getApplication().getAbsolutePath(path);
    InputStreamReader ir = null;
    // ja、en以外のロケールはUTF-8で読み込む
    if (locale == null || 
            (locale.equals("ja") || locale.equals("en"))) {
        ir = new InputStreamReader(new FileInputStream(
                                            path),
                  getProperty().getValue("/file/input/encode"));
    } else {
        ir = new InputStreamReader(new FileInputStream(
                                            path), "UTF-8");
        
    }
    // The reader, and with it the file stream, is closed whether dataRead returns or throws.
    try {
      UtlStringAnalysis sa = new UtlStringAnalysis();
      return sa.dataRead(ir);
    } finally {
      if (ir != null) {
        ir.close();
      }
    }
  }
  
  /**
   * テンプレートから文字列を返します。
   * @param template テンプレート
   * @param params 変換パラメータ
   * @return 文字列
   * @exception Exception 例外
   */
  public String getTemplateString(UtlHtmlTable template,
                                  Hashtable params) throws Exception {
    // All replacements below act on the clone returned here, never on the argument object.
    template = (UtlHtmlTable) template.clone();
    for (int i = 0; i < template.size(); i++) {
      UtlHtmlInterface obj = template.get(i);
      if (obj instanceof UtlHtmlCommand) {
        UtlHtmlCommand cmd = (UtlHtmlCommand) obj;
        String cmdName = cmd.getCommandName();
        // A command with no entry in params becomes an empty string, and any other value becomes
        // its toString(). For example, {"name" -> 42} turns the command "name" into "42". params
        // must not be null. Replacing in place keeps the size unchanged, so index i stays valid.
        Object value = params.get(cmdName);
        String data = (value != null ? value.toString() : "");
        UtlHtmlData htmlData = new UtlHtmlData();
        htmlData.setHtml(data);
        template.set(htmlData, i);
      }
    }
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    template.output(pw);
    pw.flush();
    // The buffer is taken after flush so that all template output is in it. Closing a PrintWriter
    // over a StringWriter leaves that buffer readable.
    StringBuffer str = sw.getBuffer();
    pw.close();
    return str.toString();
  }
  
  /**
   * データベース種別を返します。
   * @return データベース種別
   */
  public String getDbType() {
    // The database type comes from the form info factory and does not require initialize.
    return this.formInfoFactory.getDbType();
  }
  
  /**
   * CacheManagerSimpleを返します。
   * @return CacheManagerSimple
   */
  public CacheManagerSimple getCacheManagerSimple() {
    return this.cacheManagerSimple;
  }
  
  /**
   * CacheManagerSimpleを設定します。
   * @param simple CacheManagerSimple
   */
  public void setCacheManagerSimple(CacheManagerSimple simple) {
    // This replaces the cache built in the constructor, so the "/common/cache/request" setting
    // applied there no longer governs.
    this.cacheManagerSimple = simple;
  }

  /**
   * ハンドラを設定します。
   * @param name 名称
   * @param handler ハンドラ
   */
  public void setHandler(String name, DocContextHandler handler) {
    // A second handler under the same name replaces the first. The replaced handler then receives
    // no further callbacks, including onClose.
    this.handlers.put(name, handler);
  }
  
  /**
   * ハンドラを返します。
   * @param name 名称
   * @return ハンドラ
   */
  public DocContextHandler getHandler(String name) {
    return (DocContextHandler) this.handlers.get(name);
  }
  
  /**
   * ハンドラを削除します。
   * @param name 名称
   */
  public void removeHandler(String name) {
    this.handlers.remove(name);
  }
  
  /**
   * コミット時の処理を行います。
   */
  void onCommit(DocDataSource src) throws Exception {
    // Like the other lifecycle callbacks, this is package-private and called with the data source.
    // src is not passed to handlers. The first handler exception stops the rest, and handlers must
    // not change the map while it is being iterated.
    Iterator i = this.handlers.values().iterator();
    while (i.hasNext()) {
      DocContextHandler handler = (DocContextHandler) i.next();
      handler.onCommit(this);
    }
  }
  
  /**
   * ロールバック時の処理を行います。
   */
  void onRollbacked(DocDataSource src) throws Exception {
    // Same order and failure rules as onCommit.
    Iterator i = this.handlers.values().iterator();
    while (i.hasNext()) {
      DocContextHandler handler = (DocContextHandler) i.next();
      handler.onRollbacked(this);
    }
  }
  
  /**
   * 開始時の処理を行います。
   */
  void onBegined(DocDataSource src) throws Exception {
    // Same order and failure rules as onCommit.
    Iterator i = this.handlers.values().iterator();
    while (i.hasNext()) {
      DocContextHandler handler = (DocContextHandler) i.next();
      handler.onBegined(this);
    }
  }
  
  /**
   * アクセス時刻を返します。
   * @return アクセス時刻
   */
  public Date getAccessTime() {
    return this.accessTime;
  }
  
  /**
   * アクセス時刻を設定します。
   * @param accessTime アクセス時刻
   */
  public void setAccessTime(Date accessTime) {
    this.accessTime = accessTime;
  }
  
  /**
   * DocDataSourceを解放します。
   */
  @Override
  protected void finalize() throws Throwable {
    // This releases the data source through close only if it is still referenced, and only when
    // the collector finalizes this object. super.finalize runs even if close throws.
    try {
      if (data != null) {
        data.close();
        data = null;
      }
    } finally {
      super.finalize();
    }
  }

  //********************PreparedStatement用メソッド**********************
  
  /**
   * PreparedStatement用のSELECT文を生成します。
   * @param dbTable 定義
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @param docGroup GROUP BY句の条件
   * @param docOrder ORDER BY句の条件
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsSelectSql(DocDbTable dbTable,
                                  String tableName,
                                  DocWhereInterface docWhere,
                                  DocGroup docGroup,
                                  DocOrder docOrder) throws Exception {
    
    // This defaults to no lock and no DISTINCT.
    return this.createPsSelectSql(dbTable, tableName, docWhere,
                                  docGroup, docOrder, false, false);
  }
  
  /**
   * PreparedStatement用のSELECT文を生成します。
   * @param dbTable 定義
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @param docGroup GROUP BY句の条件
   * @param docOrder ORDER BY句の条件
   * @param isLock ロックオプション
   * @param isDistinct DISTINCTオプション
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsSelectSql(DocDbTable dbTable,
                                  String tableName,
                                  DocWhereInterface docWhere,
                                  DocGroup docGroup,
                                  DocOrder docOrder,
                                  boolean isLock,
                                  boolean isDistinct) throws Exception {
    
    return this.sqlFactory.createPsSelectSql(dbTable, tableName,
                                              docWhere, docGroup,
                                              docOrder, isLock,
                                              isDistinct);
  }
  
  /**
   * PreparedStatement用のUPDATE文を生成します。
   * @param dbTable 定義
   * @param tableName テーブル名
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsUpdateSql(DocDbTable dbTable,
                                  String tableName) throws Exception {
    
    return this.sqlFactory.createPsUpdateSql(dbTable, tableName);
  }
  
  /**
   * PreparedStatement用のUPDATE文を生成します。
   * @param rowData ロー定義
   * @param tableName テーブル名
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsUpdateSql(DocDbRowData rowData,
                                          String tableName) throws Exception {
    
    return this.sqlFactory.createPsUpdateSql(rowData, tableName);
  }
  
  /**
   * PreparedStatement用のUPDATE文を生成します。
   * @param dbTable 定義
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsUpdateSql(DocDbTable dbTable,
                                        String tableName,
                                        DocWhereInterface docWhere
                                        ) throws Exception {
    
    return this.sqlFactory.createPsUpdateSql(dbTable, tableName, docWhere);
  }
  
  /**
   * PreparedStatement用のUPDATE文を生成します。
   * @param rowData ロー定義
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsUpdateSql(DocDbRowData rowData,
                                          String tableName,
                                          DocWhereInterface docWhere
                                          ) throws Exception {
    
    return this.sqlFactory.createPsUpdateSql(rowData,
                                              tableName, docWhere);
  }
  
  /**
   * PreparedStatement用のUPDATE文を生成します。
   * @param rowData ロー定義
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsUpdateSqlRemoveKey(
                                          DocDbRowData rowData,
                                          String tableName,
                                          DocWhereInterface docWhere
                                          ) throws Exception {
    return this.sqlFactory.createPsUpdateSqlRemoveKey(rowData,
                                                      tableName, docWhere);
  }
  
  /**
   * PreparedStatement用のUPDATE文を生成します。
   * @param rowData ロー定義
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsUpdateMultiSql(
                                          DocDbRowData rowData,
                                          String tableName,
                                          DocWhereInterface docWhere
                                          ) throws Exception {

    return this.sqlFactory.createPsUpdateMultiSql(rowData,
                                                      tableName, docWhere);
  }
  
  /**
   * PreparedStatement用のUPDATE文を生成します。
   * @param rowData ロー定義
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsUpdateMultiSqlRemoveKey(
                                          DocDbRowData rowData,
                                          String tableName,
                                          DocWhereInterface docWhere
                                          ) throws Exception {
    return this.sqlFactory.createPsUpdateMultiSqlRemoveKey(rowData,
                                                      tableName, docWhere);
  }
  
  /**
   * PreparedStatement用のINSERT文を生成します。
   * @param dbTable 定義
   * @param tableName テーブル名
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsInsertSql(DocDbTable dbTable,
                                  String tableName) throws Exception {
    
    return this.sqlFactory.createPsInsertSql(dbTable, tableName);
  }
  
  /**
   * PreparedStatement用のINSERT文を生成します。
   * @param rowData ロー定義
   * @param tableName テーブル名
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsInsertSql(DocDbRowData rowData,
                                        String tableName) throws Exception {
    
    return this.sqlFactory.createPsInsertSql(rowData, tableName);
  }

  /**
   * PreparedStatement用のDELETE文を生成します。
   * @param dbTable 定義
   * @param tableName テーブル名
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsDeleteSql(DocDbTable dbTable,
                                  String tableName)
                                  throws Exception {
    
    return this.sqlFactory.createPsDeleteSql(dbTable, tableName);
  }
  
  /**
   * PreparedStatement用のDELETE文を生成します。
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsDeleteSql(String tableName,
                                  DocWhereInterface docWhere)
                                  throws Exception {
    return this.sqlFactory.createPsDeleteSql(tableName, docWhere);
  }
  
  /**
   * PreparedStatement用のSELECT文(レコード数を取得するもの)を生成します。 
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @param docGroup GROUP BY句の条件
   * @param isDistinct DISTINCTオプション
   * @param distinctCols DISTINCT対象の列
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsRecCountSql(String tableName,
                                          DocWhereInterface docWhere,
                                          DocGroup docGroup,
                                          boolean isDistinct,
                                          String[] distinctCols)
                                          throws Exception {
    // distinctCols is used only when isDistinct is true and is ignored otherwise.
    if (isDistinct) {
      return this.sqlFactory.createPsDistinctRecCountSql(tableName,
                                          docWhere, docGroup, distinctCols);
    } else {
      return this.sqlFactory.createPsRecCountSql(tableName, docWhere, docGroup);
    }
  }
  
  /**
   * PreparedStatement用のテーブルの最大データを取得するＳＱＬを生成します。
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @param item 最大値の項目
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsMaxDataSql(String tableName,
                                         DocWhereInterface docWhere,
                                         String item) throws Exception {
    return this.sqlFactory.createPsMaxDataSql(tableName, docWhere, item);
  }
  
  /**
   * PreparedStatement用のテーブルの最小データを取得するＳＱＬを生成します。
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @param item 最小値の項目
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsMinDataSql(String tableName,
                                         DocWhereInterface docWhere,
                                         String item) throws Exception {
    return this.sqlFactory.createPsMinDataSql(tableName, docWhere, item);
  }
  
  /**
   * PreparedStatement用のテーブルの合計値を取得するＳＱＬを生成します。
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @param item 合計対象となる要素
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsSumDataSql(String tableName,
                                         DocWhereInterface docWhere,
                                         String item) throws Exception {
    return this.sqlFactory.createPsSumDataSql(tableName, docWhere, item);
  }
  
  /**
   * PreparedStatement用のシーケンス値を取得するSQLを作成します。
   *@param sequenceName シーケンス名
   *@return シーケンス値のＳＱＬ
   */
  public final String createSequenceValueSql(String sequenceName)
                                            throws Exception {
    return this.sqlFactory.createSequenceValueSql(sequenceName);
  }
  
  /**
   * PreparedStatement用のユーザシーケンス値を取得するSQLを作成します。
   *@param sequenceName シーケンス名
   *@param itemName シーケンス項目名
   *@return SQL
   *@exception Exception 例外
   */
  public final String getUserSequenceValueSql(String sequenceName,
                                             String itemName) throws Exception {
   return this.sqlFactory.getUserSequenceValueSql(
                                                sequenceName, itemName);
  }
  
  /**
   * PreparedStatement用のシーケンスのALTER文を生成します。
   *@param sequenceName シーケンス名
   *@param beginNumber 開始番号
   *@return SQL
   *@exception Exception 例外
   */
  public final String getAlterUserSequenceSql(String sequenceName, 
                                              int beginNumber)
                              throws Exception {
    return this.sqlFactory.getAlterUserSequenceSql(sequenceName, beginNumber);
  }
  
  /**
   * PreparedStatement用のシーケンスのDROP文を生成します。
   *@param sequenceName シーケンス名
   *@return SQL
   *@exception Exception 例外
   */
  public final String getDropSequenceSql(String sequenceName)
    throws Exception {
    return this.sqlFactory.getDropSequenceSql(sequenceName);
  }
  
  /**
   * PreparedStatement用のシーケンスのCREATE文を生成します。
   *@param sequenceName シーケンス名
   *@param startNum 開始番号
   *@param incrementNum 増分
   *@param isCycle 循環するか否か
   *@return SQL
   *@exception Exception 例外
   */
  public final String getCreateSequenceSql(String sequenceName,
                                          long startNum,
                                          int incrementNum,
                                          boolean isCycle)
                            throws Exception {
    return this.sqlFactory.getCreateSequenceSql(sequenceName, startNum,
                                                              incrementNum,
                                                              isCycle);
  }
  
  /**
   * PreparedStatement用のバイナリデータINSERT文を生成します。
   * @param rowData ロー定義
   * @param tableName テーブル名
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsInsertBinarySql(DocDbRowData rowData,
                              String tableName) throws Exception {
    return this.sqlFactory.createPsInsertBinarySql(rowData, tableName);
  }
  
  /**
   * PreparedStatement用バイナリデータのUPDATE文を生成します。
   * @param rowData ロー定義
   * @param tableName テーブル名
   * @param docWhere WHERE句の条件
   * @return SQL文
   * @exception Exception 例外
   */
  public final String createPsUpdateBinarySql(DocDbRowData rowData,
                              String tableName, DocWhereInterface docWhere)
                              throws Exception {
    return this.sqlFactory.createPsUpdateBinarySql(rowData, tableName, docWhere);
  }
  
  
}
