package com.belnonex.pd.doc;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * 本体ライセンス。ライセンスファイルにオブジェクトツリーとして保存されたものを読み込む。
 * <p>
 * getMax は利用できる最大ユーザー数で、0 は無制限を表す。
 * getLicense / retLicense は同時に使用中のライセンス数を数え、最大数を超える取得を拒否する。
 * ファイルが無い、読めない、または別のオブジェクトの場合、load は SYS070-E で失敗する。
 */
public class DocLicense implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 最大ユーザー数（0 は無制限） */
    private int max = 0;

    /** 使用中のライセンス数 */
    private transient int count = 0;

    /**
     * ライセンスは load でのみ得られる。
     */
    private DocLicense() {
    }

    /**
     * 最大ユーザー数を取得する。
     *
     * @return 最大ユーザー数（0 は無制限）
     */
    public int getMax() {
        return this.max;
    }

    /**
     * ライセンスを1つ使用する。
     *
     * @exception DocLicenseOverException 使用中の数が最大ユーザー数に達している場合
     */
    public synchronized void getLicense() {
        if (this.max != 0 && this.count >= this.max) {
            throw new DocLicenseOverException();
        }
        this.count++;
    }

    /**
     * 使用したライセンスを1つ返す。
     */
    public synchronized void retLicense() {
        if (this.count > 0) {
            this.count--;
        }
    }

    /**
     * ファイルからライセンスを取得する。
     *
     * @param path ライセンスファイルのパス名
     * @return ライセンス
     * @exception Exception 読み込めない場合は DocLicenseException(SYS070-E)
     */
    public static DocLicense load(String path) throws Exception {
        return read(path, DocLicense.class);
    }

    /**
     * ライセンスファイルから指定の型のオブジェクトを読み込む。オプションライセンスの load が共通で使う。
     *
     * @param path ライセンスファイルのパス名
     * @param type ライセンスの型
     * @return 読み込んだライセンス
     * @exception DocLicenseException ファイルが無い、読めない、または型が違う場合（SYS070-E）
     */
    static <T> T read(String path, Class<T> type) {
        try {
            FileInputStream fis = new FileInputStream(path);
            try {
                return type.cast(new ObjectInputStream(fis).readObject());
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            throw new DocLicenseException(new DocMessage("SYS070-E"));
        }
    }
}
