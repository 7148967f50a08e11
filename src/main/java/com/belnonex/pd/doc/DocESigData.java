package com.belnonex.pd.doc;

import java.io.Serializable;

/**
 * 電子署名の暗号化情報のファイルデータオブジェクトです．
 */
public class DocESigData implements Serializable {

    /**
     * Serializing this object also serializes rowData, so DocDbRowData must be Serializable for it
     * to succeed.
     */
    private DocDbRowData rowData;
    /**
     * Stays false unless setPDF(true) is called.
     */
    private boolean isPDF = false;
    /**
     * Both arrays are kept and returned as the same objects, not copies.
     */
    private byte[] sigByte;
    private byte[] cerByte;

    /**
     * 行データオブジェクトを取得します．
     * 
     * @return 行データオブジェクト
     */
    public DocDbRowData getRowData() {
        return rowData;
    }

    /**
     * 行データオブジェクトを設定します．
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
