package com.belnonex.pd.v4.controller.basic.utility;

import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.DocumalWebSession;

import java.util.Locale;

import org.apache.wicket.IClusterable;

/**
 * <pre>
 * クライアントのロケールに応じて、各ロケールのプロパティ（リソースファイル）値を返却します。
 * </pre>
 */
public final class DocumalStrings implements IClusterable {

    /** シリアルバージョンUID. */
    private static final long serialVersionUID = 1L;

    /** 本クラスの唯一のインスタンスです。 */
    private static DocumalStrings instance = new DocumalStrings();

    /**
     * コンストラクタです。
     */
    private DocumalStrings() {
    }

    /**
     * 本クラスの唯一のインスタンスを取得します。
     *
     * @return 本クラスの唯一のインスタンス。
     */
    public static DocumalStrings getInstance() {
        // Unlike SupportedLocales, building this instance needs no SltApplication, so this class
        // can load before the application is created.
        return instance;
    }

    /**
     * セッションのロケールに対応したリソースのプロパティを取得します。
     * セッションが無い場合は、先頭のサポートロケールを使います。
     *
     * @return リソースのプロパティ
     */
    private UtlProperty getUtlProperty() {
        // The locale is resolved on every call. If a DocumalWebSession exists its locale is used,
        // otherwise the first supported locale.
        SltApplication sltApp = SltApplicationManager.getInstance()
                .getSltApplication();
        UtlLocale locale = null;
        if (DocumalWebSession.exists()) {
            locale = sltApp.getUtlLocale(DocumalWebSession.getInstance()
                    .getLocale());
        } else {
            // Without a session, the first entry of SupportedLocales is used. Message instead
            // falls back to the application's default locale. This needs at least one non-standard
            // locale configured, since on an empty list get(0) throws
            // ArrayIndexOutOfBoundsException. First use here also initialises SupportedLocales,
            // which itself needs the SltApplication.
            locale = sltApp.getUtlLocale(SupportedLocales.getInstance().get(0));
        }

        // The SltApplication is fetched a second time here, so each call runs getSltApplication
        // twice, each time with its database connection check.
        return SltApplicationManager.getInstance().getSltApplication()
                .getResource(locale);
    }

    /**
     * 指定したロケールに対応したリソースのプロパティを取得します。
     *
     * @param locale
     *            ロケール
     * @return リソースのプロパティ
     */
    private UtlProperty getUtlProperty(Locale locale) {
        // Ignores the session entirely. The caller's locale is mapped through getUtlLocale, and
        // the resource is whatever that mapping yields.
        SltApplication sltApp = SltApplicationManager.getInstance()
                .getSltApplication();
        UtlLocale utlLocale = sltApp.getUtlLocale(locale);

        return SltApplicationManager.getInstance().getSltApplication()
                .getResource(utlLocale);
    }

    /**
     * プロパティ値を文字列で取得します。
     *
     * @param path プロパティパス
     * @see com.belnonex.pd.utl.UtlProperty#getValue(String)
     * @return 取得プロパティデータ
     */
    public synchronized String getString(String path) {
        // The overloads without a Locale follow the session locale, so the same path can return
        // different text for different users.
        return getUtlProperty().getValue(path);
    }

    /**
     * プロパティ値を文字列で取得します。
     *
     * @param path プロパティパス
     * @param defaultValue デフォルト
     * @see com.belnonex.pd.utl.UtlProperty#getValue(String, String)
     * @return 取得プロパティデータ
     */
    public synchronized String getString(String path, String defaultValue) {
        return getUtlProperty().getValue(path, defaultValue);
    }

    /**
     * プロパティ値をブーリアンで取得します。
     *
     * @param path プロパティパス
     * @see com.belnonex.pd.utl.UtlProperty#getBoolean(String)
     * @return 取得プロパティデータ
     */
    public synchronized boolean getBoolean(String path) {
        return getUtlProperty().getBoolean(path);
    }

    /**
     * プロパティ値をブーリアンで取得します。
     *
     * @param path プロパティパス
     * @param defaultBool デフォルト
     * @see com.belnonex.pd.utl.UtlProperty#getBoolean(String, boolean)
     * @return 取得プロパティデータ
     */
    public synchronized boolean getBoolean(String path, boolean defaultBool) {
        return getUtlProperty().getBoolean(path, defaultBool);
    }

    /**
     * プロパティ値を整数で取得します。
     *
     * @param path プロパティパス
     * @see com.belnonex.pd.utl.UtlProperty#getInteger(String)
     * @return 取得プロパティデータ
     */
    public synchronized int getInteger(String path) {
        return getUtlProperty().getInteger(path);
    }

    /**
     * プロパティ値を整数で取得します。
     *
     * @param path プロパティパス
     * @param defaultInt デフォルト
     * @see com.belnonex.pd.utl.UtlProperty#getInteger(String, int)
     * @return 取得プロパティデータ
     */
    public synchronized int getInteger(String path, int defaultInt) {
        return getUtlProperty().getInteger(path, defaultInt);
    }

    /**
     * プロパティ値を整数(long)で取得します。
     *
     * @param path プロパティパス
     * @see com.belnonex.pd.utl.UtlProperty#getLong(String)
     * @return 取得プロパティデータ
     */
    public synchronized long getLong(String path) {
        return getUtlProperty().getLong(path);
    }

    /**
     * プロパティ値を整数(long)で取得します。
     *
     * @param path
     *            プロパティパス
     * @param defaultLong
     *            デフォルト
     * @see com.belnonex.pd.utl.UtlProperty#getLong(String, long)
     * @return 取得プロパティデータ
     */
    public synchronized long getLong(String path, long defaultLong) {
        return getUtlProperty().getLong(path, defaultLong);
    }

    /* ********************* ロケール指定の取得メソッド ********************************* */
    /**
     * プロパティ値を文字列で取得します。 ロケールを指定して、ロケールに対応したリソースファイルからプロパティを取得します。
     *
     * @param path プロパティパス
     * @param locale ロケール
     * @see com.belnonex.pd.utl.UtlProperty#getValue(String)
     * @return 取得プロパティデータ
     */
    public synchronized String getString(String path, Locale locale) {
        // Use these overloads when text must come from a given language regardless of the session.
        // For example, getString(path, Locale.ENGLISH) reads the resource that getUtlLocale maps
        // Locale.ENGLISH to, even in a session with another locale.
        return getUtlProperty(locale).getValue(path);
    }

    /**
     * プロパティ値を文字列で取得します。 ロケールを指定して、ロケールに対応したリソースファイルからプロパティを取得します。
     *
     * @param path
     *            プロパティパス
     * @param defaultValue
     *            デフォルト
     * @param locale
     *            ロケール
     * @see com.belnonex.pd.utl.UtlProperty#getValue(String, String)
     * @return 取得プロパティデータ
     */
    public synchronized String getString(String path, String defaultValue,
            Locale locale) {
        return getUtlProperty(locale).getValue(path, defaultValue);
    }

    /**
     * プロパティ値をブーリアンで取得します。 ロケールを指定して、ロケールに対応したリソースファイルからプロパティを取得します。
     *
     * @param path プロパティパス
     * @param locale ロケール
     * @see com.belnonex.pd.utl.UtlProperty#getBoolean(String)
     * @return 取得プロパティデータ
     */
    public synchronized boolean getBoolean(String path, Locale locale) {
        return getUtlProperty(locale).getBoolean(path);
    }

    /**
     * プロパティ値をブーリアンで取得します。 ロケールを指定して、ロケールに対応したリソースファイルからプロパティを取得します。
     *
     * @param path
     *            プロパティパス
     * @param defaultBool
     *            デフォルト
     * @param locale
     *            ロケール
     * @see com.belnonex.pd.utl.UtlProperty#getBoolean(String, boolean)
     * @return 取得プロパティデータ
     */
    public synchronized boolean getBoolean(String path, boolean defaultBool,
            Locale locale) {
        return getUtlProperty(locale).getBoolean(path, defaultBool);
    }

    /**
     * プロパティ値を整数で取得します。 ロケールを指定して、ロケールに対応したリソースファイルからプロパティを取得します。
     *
     * @param path プロパティパス
     * @param locale ロケール
     * @see com.belnonex.pd.utl.UtlProperty#getInteger(String)
     * @return 取得プロパティデータ
     */
    public synchronized int getInteger(String path, Locale locale) {
        return getUtlProperty(locale).getInteger(path);
    }

    /**
     * プロパティ値を整数で取得します。 ロケールを指定して、ロケールに対応したリソースファイルからプロパティを取得します。
     *
     * @param path
     *            プロパティパス
     * @param defaultInt
     *            デフォルト
     * @param locale
     *            ロケール
     * @see com.belnonex.pd.utl.UtlProperty#getInteger(String, int)
     * @return 取得プロパティデータ
     */
    public synchronized int getInteger(String path, int defaultInt,
            Locale locale) {
        return getUtlProperty(locale).getInteger(path, defaultInt);
    }

    /**
     * プロパティ値を整数(long)で取得します。 ロケールを指定して、ロケールに対応したリソースファイルからプロパティを取得します。
     *
     * @param path プロパティパス
     * @param locale ロケール
     * @see com.belnonex.pd.utl.UtlProperty#getLong(String)
     * @return 取得プロパティデータ
     */
    public synchronized long getLong(String path, Locale locale) {
        return getUtlProperty(locale).getLong(path);
    }

    /**
     * プロパティ値を整数(long)で取得します。 ロケールを指定して、ロケールに対応したリソースファイルからプロパティを取得します。
     *
     * @param path
     *            プロパティパス
     * @param defaultLong
     *            デフォルト
     * @param locale
     *            ロケール
     * @see com.belnonex.pd.utl.UtlProperty#getLong(String, long)
     * @return 取得プロパティデータ
     */
    public synchronized long getLong(String path, long defaultLong,
            Locale locale) {
        return getUtlProperty(locale).getLong(path, defaultLong);
    }

}
