package com.belnonex.pd.doc;

import java.io.Serializable;

/**
 * ナレッジオプションライセンス。ライセンスファイルにオブジェクトツリーとして保存されたものを読み込む。
 * <p>
 * 読み込む前（new で生成したもの）は機能を許可しない。
 */
public class DocKnowledgeLicense implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean knowledge = false;

    /** ナレッジ機能で許可されている文書数 */
    private long allowDocumentNumber = 0;

    /**
     * ナレッジ機能を利用できるかを判定する。
     *
     * @return 有効なライセンスの場合は true
     */
    public boolean isKnowledge() {
        return this.knowledge;
    }

    /**
     * ナレッジ機能で許可されている文書数を取得する。
     *
     * @return 許可されている文書数
     */
    public long getAllowDocumentNumber() {
        return this.allowDocumentNumber;
    }

    /**
     * ファイルからライセンスを取得する。
     *
     * @param path ライセンスファイルのパス名
     * @return ライセンス
     * @exception Exception 読み込めない場合は DocLicenseException(SYS070-E)
     */
    public static DocKnowledgeLicense load(String path) throws Exception {
        return DocLicense.read(path, DocKnowledgeLicense.class);
    }
}
