package com.belnonex.pd.doc;

import java.io.Serializable;

/**
 * PDF拡張オプションライセンス。ライセンスファイルにオブジェクトツリーとして保存されたものを読み込む。
 * <p>
 * 読み込む前（new で生成したもの）は機能を許可しない。
 */
public class DocPdfExtendedLicense implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean extendedPdf = false;

    /**
     * PDF拡張オプション機能を利用できるかを判定する。
     *
     * @return 有効なライセンスの場合は true
     */
    public boolean isExtendedPdf() {
        return this.extendedPdf;
    }

    /**
     * ファイルからライセンスを取得する。
     *
     * @param path ライセンスファイルのパス名
     * @return ライセンス
     * @exception Exception 読み込めない場合は DocLicenseException(SYS070-E)
     */
    public static DocPdfExtendedLicense load(String path) throws Exception {
        return DocLicense.read(path, DocPdfExtendedLicense.class);
    }
}
