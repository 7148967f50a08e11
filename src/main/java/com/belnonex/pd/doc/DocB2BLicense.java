package com.belnonex.pd.doc;

import java.io.Serializable;

/**
 * BtoBオプションライセンス。ライセンスファイルが読み込めた場合に機能を許可する。
 * <p>
 * 読み込む前（new で生成したもの）は機能を許可しない。
 */
public class DocB2BLicense implements Serializable {

    private static final long serialVersionUID = 1L;

    /** ライセンスファイルから読み込んだか */
    private transient boolean exist = false;

    /**
     * ライセンスが存在するかを判定する。
     *
     * @return ライセンスファイルから読み込んだ場合は true
     */
    public boolean isExist() {
        return this.exist;
    }

    /**
     * ファイルからライセンスを取得する。
     *
     * @param path ライセンスファイルのパス名
     * @return ライセンス
     * @exception Exception 読み込めない場合は DocLicenseException(SYS070-E)
     */
    public static DocB2BLicense load(String path) throws Exception {
        DocB2BLicense license = DocLicense.read(path, DocB2BLicense.class);
        license.exist = true;
        return license;
    }
}
