/*
 * Conversion modes offered by the PDF conversion list; PDF is the only constant, and it carries
 * the mode string "PDF".
 */
package com.belnonex.pd.v4.view.internal.sys.pdfconv.list;

public enum EnumPdfConvertMode {

    PDF("PDF"),
    ;

    /* ==============================
     * フィールド
     * ============================== */

    /** 変換モード */
    private String convertMode;

    /* ==============================
     * コンストラクタ
     * ============================== */

    /** コンストラクタ
     *
     * @param argConvertMode
     *              変換モード
     */
    private EnumPdfConvertMode(String argConvertMode) {
        this.convertMode = argConvertMode;
    }

    /** PDFモードか */
    public boolean isPdf() {
        // Compares the stored string, not the constant itself, so it is true for PDF.
        return ("PDF").equals(this.convertMode);
    }
}
