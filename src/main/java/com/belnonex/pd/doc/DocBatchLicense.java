package com.belnonex.pd.doc;

import java.io.Serializable;

/**
 * バッチ文書登録オプションライセンス。ライセンスファイルにオブジェクトツリーとして保存されたものを読み込む。
 * <p>
 * 読み込む前（new で生成したもの）は機能を許可しない。
 */
public class DocBatchLicense implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean batchDocument = false;

    /**
     * バッチ文書登録オプション機能を利用できるかを判定する。
     *
     * @return 有効なライセンスの場合は true
     */
    public boolean isBatchDocument() {
        return this.batchDocument;
    }

    /**
     * ファイルからライセンスを取得する。
     *
     * @param path ライセンスファイルのパス名
     * @return ライセンス
     * @exception Exception 読み込めない場合は DocLicenseException(SYS070-E)
     */
    public static DocBatchLicense load(String path) throws Exception {
        return DocLicense.read(path, DocBatchLicense.class);
    }
}
