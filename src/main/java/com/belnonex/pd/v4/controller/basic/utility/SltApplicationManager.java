/*
 * Owns the one SltApplication for the process and controls its life. createSltApplication must run
 * once before any getSltApplication call, and destroy clears the field so that a later create can
 * succeed again. Create, get and destroy are synchronized on the shared instance. The common
 * category property is a separate slot that is not synchronized and is unrelated to the
 * application's life. Most helpers in this package reach settings, resources and licence flags
 * through getSltApplication.
 */
package com.belnonex.pd.v4.controller.basic.utility;

import com.belnonex.pd.doc.DocCategoryPropertyV4;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.v4.basic.DocumalRuntimeException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 唯一のSltApplicationを管理します。
 */
public final class SltApplicationManager {

    /**
     * ロガー.
     */
    private static final Logger LOGGER = LoggerFactory
            .getLogger(SltApplicationManager.class);

    /**
     * インスタンス.
     */
    private static SltApplicationManager instance = new SltApplicationManager();

    /** SltApplicationを保持する. */
    private SltApplication sltApplication = null;

    /**
     * コモンカテゴリープロパティ
     */
    private DocCategoryPropertyV4 commonCatProp = null;

    /**
     * コンストラクタです。 プログラムから構築しないようにprivateにしています。
     */

    private SltApplicationManager() {
    }

    /**
     * インスタンスを返します。
     *
     * @return マネージャ
     */
    public static SltApplicationManager getInstance() {
        return instance;
    }

    /**
     * SltApplicationを生成する. 公開メソッドです。
     * 既に生成済みの場合は IllegalStateException をスローします。
     *
     * @param rootPath 資源ファイル用ルートフォルダ
     */
    public synchronized void createSltApplication(String rootPath) {

        // A second create fails and leaves the existing application in place.
        if (sltApplication != null) {
            String msg = "SltApplication already constracted.";
            LOGGER.error(msg);
            throw new IllegalStateException(msg);
        } else if (LOGGER.isInfoEnabled()) {
            LOGGER.info("SltApplication constracted.");
        }
        try {
            // If construction throws, the field stays null, so a later create can be tried again;
            // the failure is logged and rethrown unchecked.
            sltApplication = new SltApplication(rootPath);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DocumalRuntimeException(e.getMessage(), e);
        }
    }

    /**
     * SltApplicationを取得する. 公開メソッドです。
     *
     * @return SltApplication
     */
    public synchronized SltApplication getSltApplication() {
        // Calls made before create, or after destroy, fail here instead of returning null.
        if (sltApplication == null) {
            String msg = "SltApplication not constracted.";
            LOGGER.error(msg);
            throw new IllegalStateException(msg);
        }

        // データベース接続を確認します。
        sltApplication.checkConnectDb();

        // Returned only after the database connection check above, which each caller triggers on
        // every call.
        return sltApplication;
    }

    /**
     * SltApplicationを破棄します。
     * 公開メソッドです。
     */
    public synchronized void destroy() {
        // Does nothing when no application exists. Clearing the field lets getSltApplication fail
        // fast and lets create run again.
        if (sltApplication != null) {
            sltApplication.destroy();
            sltApplication = null;
        }
    }

    /**
     * コモンカテゴリープロパティフィールドの取得
     *
     * @return コモンカテゴリープロパティ
     */
    public DocCategoryPropertyV4 getCommonCatProp() {
        // Null until a caller sets it; destroy does not clear it.
        return commonCatProp;
    }

    /**
     * コモンカテゴリープロパティフィールドのセット
     *
     * @param argCommonCatProp
     *            コモンカテゴリープロパティ
     */
    public void setCommonCatProp(DocCategoryPropertyV4 argCommonCatProp) {
        this.commonCatProp = argCommonCatProp;
    }

}
