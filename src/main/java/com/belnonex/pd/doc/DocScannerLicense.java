package com.belnonex.pd.doc;

import java.io.Serializable;

/**
 * スキャナードライバ連携オプションライセンス。ライセンスファイルにオブジェクトツリーとして保存されたものを読み込む。
 * <p>
 * 読み込む前（new で生成したもの）は機能を許可しない。
 */
public class DocScannerLicense implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean scannerCooperation = false;

    /**
     * スキャナードライバ連携オプション機能を利用できるかを判定する。
     *
     * @return 有効なライセンスの場合は true
     */
    public boolean isScannerCooperation() {
        return this.scannerCooperation;
    }

    /**
     * ファイルからライセンスを取得する。
     *
     * @param path ライセンスファイルのパス名
     * @return ライセンス
     * @exception Exception 読み込めない場合は DocLicenseException(SYS070-E)
     */
    public static DocScannerLicense load(String path) throws Exception {
        return DocLicense.read(path, DocScannerLicense.class);
    }
}
