/*
 * Maps a file name to a MIME type using the "/sys/mime" section of the application's resource,
 * which is read again on each call. A single shared instance serves all callers, and lookups are
 * synchronized on it.
 */
package com.belnonex.pd.v4.controller.basic.utility;

import com.belnonex.pd.slt.SltFileInfo;
import com.belnonex.pd.utl.UtlProperty;

import org.apache.wicket.IClusterable;

/**
 * MimeTypes（MIME Type 取得）に、プロパティからmimetypes情報を取得するユーティリティです。
 */

public final class MimeTypes implements IClusterable {

    /** シリアルバージョンUID. */
    private static final long serialVersionUID = 1L;

    /** 本クラスの唯一のインスタンスです。(staticで保持) */
    private static MimeTypes instance = new MimeTypes();

    /**
     * コンストラクタです。
     */
    private MimeTypes() {
    }

    /**
     * 本クラスの唯一のインスタンスを取得します。
     *
     * @return 本クラスの唯一のインスタンス。
     */
    public static MimeTypes getInstance() {
        return instance;
    }

    // MIME Type 定義のプロパティを取得
    private UtlProperty getUtlProperty() {
        // プロパティからMIME TYPEを取得します。
        return SltApplicationManager.getInstance().getSltApplication()
                .getResource().getProperty("/sys/mime");
    }

    /**
     * ファイル名からMIME Typeを取得します。
     *
     * @param fileName ファイル名
     * @return MIME Type
     */
    public synchronized String getMimeType(String fileName) {
        // A null name yields an empty string before the application is consulted.
        if (fileName == null) {
            return "";
        }
        // The matching of the name against the mime table is done by SltFileInfo.
        return SltFileInfo.getMimeType(fileName, getUtlProperty());
    }

}
