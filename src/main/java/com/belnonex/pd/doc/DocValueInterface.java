package com.belnonex.pd.doc;

/**
 * 文書項目値型アクセスインターフェース。
 * <P>
 * 文書項目値型はこのインターフェースをimplementする。
 *
 * @see DocValue
 *
 */
public interface DocValueInterface extends Cloneable {
    /** 値状態 正常*/
    public static final int VALUE_NORMAL = 0;
    /** 値状態 異常*/
    public static final int VALUE_ERROR = -1;

    /**
     * 文書項目値設定。
     *
     * @param value
     *         文書項目値（文字列）
     */
    public void setString(String value);

    /**
     * 文書項目値取得。
     *
     * @return 文書項目値（文字列）
     */
    public String getString();

    /**
     * 文書項目型設定。
     *
     * @param info
     *         文書項目型
     *
     * @see DocFormInfoInterface
     */
    public void setTypeInfo(DocFormInfoInterface info);

    /**
     * 文書項目型取得。
     *
     * @return 文書項目型
     *
     * @see DocFormInfoInterface
     */
    public DocFormInfoInterface getTypeInfo();

    /**
     * 値の状態設定。
     *
     * @param status
     *         値の状態（ VALUE_NORMAL, VALUE_ERROR ）
     */
    public void setStatus(int status);

    /**
     * 値の状態取得。
     *
     * @return 値の状態（ VALUE_NORMAL, VALUE_ERROR ）
     */
    public int getStatus();

    /**
     * オブジェクト複製オペレーション。
     *
     * @return 複製されたオブジェクト
     */
    public Object clone();

    /**
     * 有効性チェック。
     *
     * @exception DocFormInfoException
     *              文書項目型でのエラー
     *
     * @see DocMessage
     */
    public void check() throws DocFormInfoException;

    /**
     * 最後に発生したエラーメッセージ取得。
     *
     * @return メッセージオブジェクト
     */
    public DocMessage getLastError();

    /**
     * コミットされる値を返す。
     *
     * @return コミットされる値
     */
    public String getDbString();
}
