package com.belnonex.pd.v4.controller.basic.utility;

import com.belnonex.pd.utl.UtlProperty;

import org.apache.wicket.IClusterable;

/**
 * アプリケーションのプロパティ値を取得します。
 */
public final class DocumalProperties implements IClusterable {

    /** シリアルバージョンUID. */
    private static final long serialVersionUID = 1L;

    /** 本クラスの唯一のインスタンスです。 */
    private static DocumalProperties instance = new DocumalProperties();

    /**
     * コンストラクタです。
     */
    private DocumalProperties() {
    }

    /**
     * 本クラスの唯一のインスタンスを取得します。
     *
     * @return 本クラスの唯一のインスタンス。
     */
    public static DocumalProperties getInstance() {
        // Created eagerly when the class loads. The constructor touches nothing, so loading this
        // class does not yet need the SltApplication.
        return instance;
    }

    /**
     * アプリケーションのプロパティを取得します。
     *
     * @return アプリケーションのプロパティ
     */
    private UtlProperty getUtlProperty() {
        // Application-wide properties with no locale; DocumalStrings covers per-locale resource
        // text. Fetched anew on each call, so every read goes through getSltApplication and its
        // database connection check.
        return SltApplicationManager.getInstance().getSltApplication()
                .getProperty();
    }

    /**
     * プロパティ値を文字列で取得します。
     *
     * @param path プロパティパス
     * @see com.belnonex.pd.utl.UtlProperty#getValue(String)
     * @return 取得プロパティデータ
     */
    public synchronized String getString(String path) {
        // All accessors synchronize on the shared instance, so concurrent property reads from
        // different sessions run one at a time.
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
        // The default is passed unchanged to UtlProperty; this class adds no fallback of its own.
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
     * @param path プロパティパス
     * @param defaultLong デフォルト
     * @see com.belnonex.pd.utl.UtlProperty#getLong(String, long)
     * @return 取得プロパティデータ
     */
    public synchronized long getLong(String path, long defaultLong) {
        return getUtlProperty().getLong(path, defaultLong);
    }

}
