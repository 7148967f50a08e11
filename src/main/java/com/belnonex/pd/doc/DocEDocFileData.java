package com.belnonex.pd.doc;

import java.io.Serializable;

/**
 * タイムスタンプ、電子署名、証明書等の暗号化情報のファイルデータオブジェクトです．
 */
public class DocEDocFileData implements Serializable {

    /**
     * Serializing this object also serializes rowData, so DocDbRowData must be Serializable for it
     * to succeed.
     */
    private DocDbRowData rowData;
    /**
     * Stays false unless setPDF(true) is called, so data is treated as non-PDF by default.
     */
    private boolean isPDF = false;
    /**
     * The byte arrays are stored and returned as the same array objects, not copies. Changes a
     * caller makes after setting or getting an array show through this object.
     */
    private byte[] tstByte;
    private byte[] sigByte;
    private byte[] cerByte;

    /**
     * 行データオブジェクトを取得します。
     * 
     * @return 行データオブジェクト
     */
    public DocDbRowData getRowData() {
        return rowData;
    }

    /**
     * 行データオブジェクトを設定します。
     * 
     * @param rowData 行データオブジェクト
     */
    public void setRowData(DocDbRowData rowData) {
        this.rowData = rowData;
    }

    /**
     * 添付ファイルがPDFファイルか否かを設定します．
     * 
     * @param isPDF 添付ファイルが PDFファイルか否か
     */
    public void setPDF(boolean isPDF) {
        this.isPDF = isPDF;
    }

    /**
     * 添付ファイルがPDFファイルか否かを判断します．
     * 
     * @return 添付ファイルがPDFの場合，trueが返ります
     */
    public boolean isPDF() {
        return this.isPDF;
    }

    /**
     * タイムスタンプオブジェクトを取得します．
     * 
     * @return タイムスタンプのオブジェクト
     */
    public byte[] getTstByte() {
        return tstByte;
    }

    /**
     * タイムスタンプオブジェクトを設定します．
     * 
     * @param tstByte タイムスタンプのオブジェクト
     */
    public void setTstByte(byte[] tstByte) {
        this.tstByte = tstByte;
    }

    /**
     * 電子署名オブジェクトを取得します．
     * 
     * @return 電子署名オブジェクト
     */
    public byte[] getSigByte() {
        return sigByte;
    }

    /**
     * 電子署名オブジェクトを設定します．
     * 
     * @param sigByte 電子署名オブジェクト
     */
    public void setSigByte(byte[] sigByte) {
        this.sigByte = sigByte;
    }

    /**
     * 証明書オブジェクトを取得します．
     * 
     * @return 証明書オブジェクト
     */
    public byte[] getCerByte() {
        return cerByte;
    }

    /**
     * 証明書オブジェクトを設定します．
     * 
     * @param cerByte 証明書オブジェクト
     */
    public void setCerByte(byte[] cerByte) {
        this.cerByte = cerByte;
    }
}
