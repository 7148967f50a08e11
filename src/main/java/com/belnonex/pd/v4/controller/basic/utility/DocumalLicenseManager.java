/*
 * Reports which licensed features are switched on by asking the application held by
 * SltApplicationManager on every call, so nothing is cached and each answer follows the current
 * application. Each flag method is synchronized on the single shared instance and goes through
 * getSltApplication, which throws IllegalStateException before an application has been created and
 * runs its database connection check each time.
 */
package com.belnonex.pd.v4.controller.basic.utility;

import org.apache.wicket.IClusterable;

/**
 * ライセンス機能の有無を取得します。
 */
public final class DocumalLicenseManager implements IClusterable {

    //@formatter:off
    /** シリアルバージョンUID. */
    private static final long serialVersionUID = 1L;
    //@formatter:on

    /** 本クラスの唯一のインスタンスです。 */
    private static DocumalLicenseManager instance = new DocumalLicenseManager();

    /**
     * コンストラクタです。
     */
    private DocumalLicenseManager() {
    }

    /**
     * 本クラスの唯一のインスタンスを取得します。
     *
     * @return 本クラスの唯一のインスタンス。
     */
    public static DocumalLicenseManager getInstance() {
        // Created when the class loads, so callers always get the same object.
        return instance;
    }

    /**
     * Answers from the application's multilingual flag; there is no separate bilingual flag.
     */
    public synchronized boolean isBilingual() {
        return SltApplicationManager.getInstance().getSltApplication()
                .isMultilingual();
    }

    public synchronized boolean isPdf() {
        return SltApplicationManager.getInstance().getSltApplication().isPdf();
    }

    public synchronized boolean isLdap() {
        return SltApplicationManager.getInstance().getSltApplication().isLdap();
    }

    public synchronized boolean isFEO() {
        return SltApplicationManager.getInstance().getSltApplication().isFEO();
    }

    public synchronized boolean isSOX() {
        return SltApplicationManager.getInstance().getSltApplication().isSOX();
    }

    public synchronized boolean isGS() {
        return SltApplicationManager.getInstance().getSltApplication().isGS();
    }

    public synchronized boolean isManual() {
        return SltApplicationManager.getInstance().getSltApplication().isManual();
    }

    public synchronized boolean isPdfExtended() {
        return SltApplicationManager.getInstance().getSltApplication().isPdfExtended();
    }

}
