/*
 * Holds one T_DAT row together with a download URL and a PDF download URL. Helpers read resource
 * keys to pick an icon image URL for an attachment. getPdfUrlOrDlUrl returns the PDF URL when one
 * is set and the plain URL otherwise. Every member is marked deprecated.
 */
package com.belnonex.pd.svc.doc;

import com.belnonex.pd.doc.DocConsts;
import com.belnonex.pd.doc.DocDbRowData;
import com.belnonex.pd.slt.SltContext;
import com.belnonex.pd.utl.UtlString;

import java.io.Serializable;

/**
 * T_DATの行情報を保持するBean
 * <p>各メンバは<em>非推奨</em>となります。</p>
 */
public class SvcDatBean implements Cloneable, Serializable, DocConsts {

    /** 行データ */
    @Deprecated
    private DocDbRowData datData = null;

    /** ダウンロードURL */
    @Deprecated
    private String dlUrl = "";

    /** PDFダウンロードURL */
    @Deprecated
    private String dlPdfUrl = "";

    /**
     * コンストラクタ.
     *
     * @param datData
     *            行情報
     */
    @Deprecated
    protected SvcDatBean(DocDbRowData datData) {
        // The row reference is stored as given, and getImageUrl later reads ATT_FNAM from it.
        this.datData = datData;
    }

    /**
     * 添付ファイルの行情報を返すメソッド.
     *
     * @return 行情報
     */
    @Deprecated
    public DocDbRowData getDatData() {
        return datData;
    }

    /**
     * 添付ファイルの行情報を設定するメソッド.
     *
     * @param data
     *            行情報
     */
    @Deprecated
    public void setDatData(DocDbRowData data) {
        this.datData = data;
    }

    /**
     * ダウンロードURLを返すメソッド.
     *
     * @return ダウンロードURL
     */
    @Deprecated
    public String getDlUrl() {
        return dlUrl;
    }

    /**
     * ダウンロードURLを設定するメソッド.
     *
     * @param string
     *            ダウンロードURL
     */
    @Deprecated
    public void setDlUrl(String string) {
        this.dlUrl = string;
    }

    /**
     * PDFが存在しているか判定するメソッド.
     *
     * @return true : 存在している / false : 存在していない
     */
    @Deprecated
    public boolean isExistPdf() {
        // Both URLs start as "", so a PDF counts as present only after setDlPdfUrl stores a
        // non-empty, non-null value.
        if (dlPdfUrl != null && dlPdfUrl.length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * PDFの画像URLを返すメソッド.
     * <p>
     * properties の設定値を読み込んで、画像URLを返す。
     * </p>
     * @param context SltContext
     * @return properties で設定された画像のURL
     */
    @Deprecated
    public String getImageUrlPdf(SltContext context) {
        // Looks up the PDF icon key and falls back to the extetc icon when the result is empty
        // after n2s.
        String imgUrl = context.getResource().getValue("/sys/attach/image/extpdf");
        if (UtlString.n2s(imgUrl).length() <= 0) {
            imgUrl = context.getResource().getValue("/sys/attach/image/extetc");
        }
        return imgUrl;
    }

    /**
     * 拡張子別にURLを返すメソッド.
     *
     * properties の設定値を読み込んで、画像URLを返す。
     *
     * @param context SltContext
     * @return path
     */
    @Deprecated
    public String getImageUrl(SltContext context) {
        // Requires a row with ATT_FNAM set; a null row or file name throws NullPointerException
        // here.
        String fileName = datData.getString("ATT_FNAM");
        String ext = "";
        // The extension is the text after the last dot, lower-cased. "Report.PDF" gives key
        // /sys/attach/image/extpdf, while a name with no dot or ending in a dot gives
        // /sys/attach/image/ext.
        int index = fileName.lastIndexOf(".");
        if (index >= 0) {
            ext = fileName.substring(index + 1, fileName.length());
            ext = ext.toLowerCase();
        }
        String imgUrl = context.getResource().getValue("/sys/attach/image/ext" + ext);
        // Extensions without a configured icon use the extetc entry.
        if (UtlString.n2s(imgUrl).length() <= 0) {
            imgUrl = context.getResource().getValue("/sys/attach/image/extetc");
        }
        return imgUrl;
    }

    /**
     * PDFのダウンロードURLを返すメソッド.
     *
     * @return path
     */
    @Deprecated
    public String getDlPdfUrl() {
        return dlPdfUrl;
    }

    /**
     * PDFのダウンロードURLを設定するメソッド.
     *
     * @param string
     *            ダウンロードURL
     */
    @Deprecated
    public void setDlPdfUrl(String string) {
        this.dlPdfUrl = string;
    }

    /**
     * PDFが存在すればPDFのダウンロードURLを、なければダウンロードURLを返すメソッド.
     *
     * @return URL
     */
    @Deprecated
    public String getPdfUrlOrDlUrl() {
        // The PDF URL wins whenever isExistPdf is true.
        if (isExistPdf()) {
            return getDlPdfUrl();
        } else {
            return getDlUrl();
        }
    }
}
