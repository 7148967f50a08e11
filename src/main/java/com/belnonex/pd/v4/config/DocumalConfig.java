/*
 * Loads v4.properties from the class path into one shared instance and serves its values, letting
 * a JVM system property with the same key override the file. setup must run first: it reads the
 * file, fixes the context root, derives the instance name from system properties whose names the
 * file supplies, copies the main keys into system properties, logs each file key with its resolved
 * value, and only then publishes the instance that getInstance returns. Lookups check System
 * properties before the file, so after setup the copied values are read back from the system side.
 */
package com.belnonex.pd.v4.config;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <h1>scp.v4.configパッケージの仕様について</h1>
 * <p>
 * 本パッケージはクラスパス上のv4.propertiesを取り込み、
 * DocumalConfigクラスに保持します。<br>
 * 主要なプロパティ値は読込時にシステムプロペティとして設定されます。<br>
 * 同一キーがシステムプロペティとして登録されている場合、システムプロペティ側が優先されます。<br>
 * </p>
 * <h3>■ 設定キーについて</h3>
 * <p>
 * 実際のキーはv4.properties参照<br>
 * 以下3件はWu固有のキーに対して保持します。<br>
 * ・v4.config.is.wu.name.key ・・・ WuごとのユニークIDに使うキー<br>
 * ・v4.config.is.wu.instance.no.key ・・・ WuごとのインスタンスNO<br>
 * ・v4.config.is.cluster.instance.name.key ・・・ クラスタごとに固有のキー<br>
 * </p>
 */
public final class DocumalConfig {
    /** DocumalConfigファイル */
    private static final String DOCUMAL_CONFIG_FILE = "v4.properties";

    /** 業務ユニット名キー value=元となるシステムプロペティキー */
    private static final String KEY_IS_WU_NAME_KEY = "v4.config.is.wu.name.key";
    /** 業務ユニットインスタンスNOキー value=元となるシステムプロペティキー */
    private static final String KEY_IS_INSTANCE_NO_KEY = "v4.config.is.wu.instance.no.key";
    /** インスタンスNAMEキー value=元となるシステムプロペティキー */
    private static final String KEY_IS_CLUSTER_INSTANCE_NAME_KEY = "v4.config.is.cluster.instance.name.key";

    // --------------------------------------------------
    /** 必須 */
    public static final String KEY_APPLICATION_ROOT = "v4.config.application.root";
    /** 必須 */
    public static final String KEY_CONTEXT_ROOT = "v4.config.context.root";
    /** 必須 */
    public static final String KEY_FOLDER_BAT = "v4.config.folder.bat";
    /** 必須 */
    public static final String KEY_FOLDER_LOG = "v4.config.folder.log";
    /** 必須 */
    public static final String KEY_FOLDER_USERMOD = "v4.config.folder.usermod";
    /** 必須 */
    public static final String KEY_FOLDER_OPTAPP = "v4.config.folder.optapp";
    /** 必須 */
    public static final String KEY_FOLDER_DATA = "v4.config.folder.data";
    /** 必須 */
    public static final String KEY_FOLDER_TEMP = "v4.config.folder.temp";
    /** 必須 */
    public static final String KEY_FOLDER_LICENSE = "v4.config.folder.license";
    /** 必須 */
    public static final String KEY_FOLDER_PROPERTY_BACKUP = "v4.config.folder.property.backup";
    /** 自動 (システムプロパティのインスタンス名から生成) */
    public static final String KEY_INSTANCE_NAME = "v4.config.instance.name";

    /**
     * setup does not copy this key into system properties, so it resolves only from an existing
     * system property or the file.
     */
    public static final String KEY_WIKCETAPP_KEY = "v4.config.wicketapp.key";
    /** 必須 */
    public static final String KEY_DATASOURCE_NAME = "v4.config.ds.name";
    /** 必須 */
    public static final String KEY_DATABASE_TYPE = "v4.config.db.type";

    /** リソースファイル */
    public static final String KEY_RES_FILE = "v4.config.res.file";
    /** ロケールファイル */
    public static final String KEY_LOCALE_FILE = "v4.config.locale.file";
    /** タイムゾーンファイル */
    public static final String KEY_TIMEZONE_FILE = "v4.config.timezone.file";
    /** 開発モード */
    public static final String KEY_DEVELOPMENT = "v4.config.development";

    /** リクエストウインドウサイズ */
    public static final String KEY_REQUEST_WINDOW_SIZE = "v4.config.request.window.size";
    /** サービス有効化 */
    public static final String KEY_SERVICE_ENABLED = "v4.config.service.enabled";
    /** debug wicketタグの除去 */
    public static final String KEY_DEBUG_STRIP_WICKET_TAG_ENABLED = "v4.config.debug.strip.wicket.tag.enabled";
    /** debug Ajaxデバッグモード */
    public static final String KEY_DEBUG_AJAX_DEBUG_MODE_ENABLED = "v4.config.debug.ajax.debug.mode.enabled";
    /** debug レスポンス時間ステータス */
    public static final String KEY_DEBUG_RESPONSE_TIME_STATUS_ENABLED = "v4.config.debug.response.time.status.enabled";
    /** debug セッションサイズの記録 */
    public static final String KEY_DEBUG_RECORD_SESSIONSIZE_ENABLED = "v4.config.debug.record.sessionsize.enabled";
    /** SQLロギング */
    public static final String KEY_DEBUG_SQLLOG_ENABLED = "v4.config.debug.sqllog.enabled";
    /** メール送信内容のロギング */
    public static final String KEY_DEBUG_MAILLOG_ENABLED = "v4.config.debug.maillog.enabled";

    /** DocumalConfigインスタンス */
    private static DocumalConfig documalConfig = null;

    /**
     * Documal環境設定情報を初期化します.
     * 
     * @param contextRoot
     *            コンテキストルート
     * @return 環境設定情報
     */
    public static DocumalConfig setup(final String contextRoot) throws IOException {
        // DocumalConfigインスタンス生成
        DocumalConfig dc = new DocumalConfig();
        // Documalプロパティ読込
        URL url = dc.getClass().getClassLoader().getResource(DOCUMAL_CONFIG_FILE);
        // url is null when v4.properties is not on the class path, and openStream then fails with
        // NullPointerException before any shared state changes.
        InputStream in = null;
        try {
            in = url.openStream();
            // load(InputStream) reads the file as ISO 8859-1, so other characters must be written
            // as unicode escapes.
            dc.properties.load(in);
        } finally {
            // in is null only when openStream threw; otherwise the stream is closed even when load
            // fails, and the IOException reaches the caller.
            if (in != null) {
                in.close();
            }
        }
        // Documalプロパティセットアップ（IS対応用に固定値を変更）
        setupDocumalConfig(contextRoot, dc);
        // Documalプロパティをシステムプロパティにコピー
        copyToSystemProperties(dc);

        // Logs each key defined in the file with the value getProperty resolves, so a system
        // property override shows in the log, while keys that exist only as system properties are
        // not listed.
        final Logger logger = LoggerFactory.getLogger(DocumalConfig.class);
        Enumeration<?> e = dc.properties.propertyNames();
        while (e.hasMoreElements()) {
            Object o = e.nextElement();
            logger.info(o.toString() + " = " + dc.getProperty(o.toString()));
        }

        // The instance becomes visible to getInstance only after every earlier step succeeded; a
        // failure above leaves any previously published instance in place.
        documalConfig = dc;

        return dc;
    }

    /**
     * Documalプロパティ設定変更<br>
     * コンテキストルート固定値、IS対応用プロパティ追加
     * 
     * @param contextRoot
     * @param dc
     */
    private static void setupDocumalConfig(final String contextRoot, final DocumalConfig dc) {

        // コンテキストルート固定値セット
        dc.properties.setProperty(KEY_CONTEXT_ROOT, contextRoot);

        // instance.name
        // from wu.name
        String instanceName = System.getProperty(dc.properties.getProperty(KEY_IS_WU_NAME_KEY));
        // ISクラスタ名
        String instanceNameV11 = System.getProperty(dc.properties.getProperty(KEY_IS_CLUSTER_INSTANCE_NAME_KEY));
        // インスタンス名は大文字に変換する
        // instance.name UNIQUE
        if (instanceName != null && instanceName.trim().length() != 0) {
            // from wu.instance.no
            String instanceNo = System.getProperty(dc.properties.getProperty(KEY_IS_INSTANCE_NO_KEY));
            // The key names read above come from the file, and System.getProperty throws
            // NullPointerException on a null key, so the file must define the name key entries.
            // Example: work unit name app and instance number 2 give APP_2; a blank number gives
            // APP.
            if (instanceNo != null && instanceNo.trim().length() != 0) {
                instanceName += "_" + instanceNo;
            }
            // Only this derived value is upper-cased, and it overwrites any instance.name the file
            // defines.
            dc.properties.setProperty(KEY_INSTANCE_NAME, instanceName.toUpperCase());
        }
        // ISクラスタ名
        else if (instanceNameV11 != null && instanceNameV11.trim().length() != 0) {
            // Used only when the work unit name is null or blank; if the cluster name is blank
            // too, instance.name keeps whatever the file gives, possibly nothing.
            dc.properties.setProperty(KEY_INSTANCE_NAME, instanceNameV11.toUpperCase());
        }
    }

    /**
     * Documalプロパティをシステムプロパティにコピー.
     * 
     * @param dc
     */
    private static void copyToSystemProperties(final DocumalConfig dc) {
        // System.setProperty rejects null, so every key copied here with setProperty must resolve to
        // a value from the system or the file, or setup throws NullPointerException; the res, locale,
        // timezone and development keys are copied only when present. A system property that is
        // already set keeps its value, because getProperty prefers it.
        System.setProperty(KEY_APPLICATION_ROOT, dc.getProperty(KEY_APPLICATION_ROOT));
        // An existing system property for the context root wins over the contextRoot argument,
        // because getProperty checks the system first; a null contextRoot already fails earlier,
        // since Properties rejects null values.
        System.setProperty(KEY_CONTEXT_ROOT, dc.getProperty(KEY_CONTEXT_ROOT));
        System.setProperty(KEY_FOLDER_BAT, dc.getProperty(KEY_FOLDER_BAT));
        System.setProperty(KEY_FOLDER_LOG, dc.getProperty(KEY_FOLDER_LOG));
        System.setProperty(KEY_FOLDER_USERMOD, dc.getProperty(KEY_FOLDER_USERMOD));
        System.setProperty(KEY_FOLDER_OPTAPP, dc.getProperty(KEY_FOLDER_OPTAPP));
        System.setProperty(KEY_FOLDER_DATA, dc.getProperty(KEY_FOLDER_DATA));
        System.setProperty(KEY_FOLDER_TEMP, dc.getProperty(KEY_FOLDER_TEMP));
        System.setProperty(KEY_FOLDER_LICENSE, dc.getProperty(KEY_FOLDER_LICENSE));
        System.setProperty(KEY_FOLDER_PROPERTY_BACKUP, dc.getProperty(KEY_FOLDER_PROPERTY_BACKUP));
        // instance.name has no value when neither derivation in setupDocumalConfig applied and the
        // file omits it, so setup then fails at this line.
        System.setProperty(KEY_INSTANCE_NAME, dc.getProperty(KEY_INSTANCE_NAME));
        System.setProperty(KEY_DATASOURCE_NAME, dc.getProperty(KEY_DATASOURCE_NAME));
        System.setProperty(KEY_DATABASE_TYPE, dc.getProperty(KEY_DATABASE_TYPE));
        copyIfPresent(dc, KEY_RES_FILE);
        copyIfPresent(dc, KEY_LOCALE_FILE);
        copyIfPresent(dc, KEY_TIMEZONE_FILE);
        copyIfPresent(dc, KEY_DEVELOPMENT);
    }

    /**
     * Sets the key only when getProperty resolves a value; an existing system property is written
     * back with its own value.
     */
    private static void copyIfPresent(final DocumalConfig dc, final String key) {
        final String val = dc.getProperty(key);
        if (val != null) {
            System.setProperty(key, val);
        }
    }

    /**
     * DocumalConfigインスタンス取得.
     * 
     * @return DocumalConfigインスタンス
     */
    public static DocumalConfig getInstance() {
        // Throws until setup has completed once; afterwards each call returns the instance from
        // the latest successful setup.
        if (documalConfig == null) {
            throw new IllegalStateException();
        }
        return documalConfig;
    }

    /** プロパティ */
    private Properties properties = new Properties();

    /**
     * Instances are created only inside setup.
     */
    private DocumalConfig() {
    }

    /**
     * 環境設定情報のプロパティ値を取得する.<br>
     * まずはシステムプロパティでprimaryKeyから検索し、無ければpropertiesから取得する.
     *
     * @param primaryKey
     *            環境設定情報のキー
     * @return 環境設定情報の値
     */
    public String getProperty(final String primaryKey) {
        // A value copied by setup or set at JVM start hides the file's entry for the same key.
        final String val = System.getProperty(primaryKey);
        if (val == null) {
            return this.properties.getProperty(primaryKey);
        } else {
            return val;
        }
    }

    /**
     * 環境設定情報のプロパティ値を取得する.<br>
     * 値が取得できない場合はデフォルト値を使用する.
     *
     * @param primaryKey
     *            環境設定情報のキー
     * @param defaultVal
     *            デフォルト値
     * @return 環境設定情報の値、又はデフォルト値
     */
    public String getProperty(final String primaryKey, final String defaultVal) {
        // The default applies only when neither the system properties nor the file hold the key.
        final String val = System.getProperty(primaryKey);
        if (val == null) {
            return this.properties.getProperty(primaryKey, defaultVal);
        } else {
            return val;
        }
    }

    /**
     * 環境設定情報のプロパティ値を真偽値で取得する.
     *
     * @param primaryKey
     *            環境設定情報のキー
     * @return 環境設定情報の値
     */
    public boolean getBoolean(final String primaryKey) {
        // parseBoolean yields true only for the text true in any letter case; a missing key or any
        // other text gives false.
        String val = getProperty(primaryKey);
        return Boolean.parseBoolean(val);
    }

}
