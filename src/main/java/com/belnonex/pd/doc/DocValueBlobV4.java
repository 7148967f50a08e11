package com.belnonex.pd.doc;

/**
 * 値型（ブロブ）。
 * <P>
 * 文書項目値を表す。
 *
 */
public class DocValueBlobV4 extends DocValue {

    private static final long serialVersionUID = 1L;

    /** 文書項目型 */
    private DocFormInfoBlobV4 info;
    /** 文書項目値 */
    private String value;
    /** BLOBデータサイズ */
    private long size;
    /** パス */
    private String path;
    /** 添付項番がナル値だったかどうか **/
    private boolean attNumbZero;


    /**
     * コンストラクタ
     *
     * @param argInfo
     *         文書項目型
     *
     * @see DocFormInfoBlobV4
     */
    public DocValueBlobV4(DocFormInfoInterface argInfo) {
        info = null;
        value = null;
        size = 0;
        path = null;
        attNumbZero = false;
        // Null is accepted and leaves the value unchecked until a type is set; any other class
        // than DocFormInfoBlobV4 fails the cast with ClassCastException.
        setTypeInfo( argInfo );
    }


    /**
     * 文書項目値設定。
     *
     * @param argValue
     *         文書項目値
     */
    public final void setString(String argValue) {
        setValue(argValue);
    }


    /**
     * 文書項目値取得。
     *
     * @return 文書項目値
     */
    public final String getString() {
        return value;
    }

    /**
     * BLOBサイズ設定。
     *
     * @param argSize
     *         BLOBサイズ
     */
    public final void setSize(long argSize) {
        size = argSize;
    }


    /**
     * BLOBサイズ取得。
     *
     * @return BLOBサイズ
     */
    public final long getSize() {
        return size;
    }

    /**
     * パス設定。
     *
     * @param argPath
     *         パス
     */
    public final void setPath(String argPath) {
        path = argPath;
    }


    /**
     * パス取得。
     *
     * @return パス
     */
    public final String getPath() {
        return path;
    }


    /**
     * 文書項目型設定。
     * <P>
     * 文書項目型は文書項目型ファクトリから取得する。
     * 文書項目型の変更時には次に値設定を行う前にこの関数にて型設定を行う。
     *
     * @param argInfo
     *         文書項目型
     *
     * @see DocFormInfoBlobV4
     * @see DocFormInfo
     */
    public final void setTypeInfo(DocFormInfoInterface argInfo) {
        info = (DocFormInfoBlobV4)argInfo;
    }


    /**
     * 文書項目型取得。
     *
     * @return 文書項目型
     *
     * @see DocFormInfoBlobV4
     */
    public final DocFormInfoInterface getTypeInfo() {
        return info;
    }



    /**
     * 複製オペレーション
     *
     * @return 複製オブジェクト
     */
    public final Object clone() {
        DocValueBlobV4 copy = (DocValueBlobV4)super.clone();
        // The type is cloned so the copy can be retyped alone; a null info is copied as null.
        // Path and attNumbZero are not set here but still carry over through the shallow
        // super.clone.
        copy.info = (info == null) ? null : (DocFormInfoBlobV4)info.clone();
        copy.value = value;
        copy.size = size;
        return copy;
    }

    // インターフェース DocValueInterface に定義してあるメソッド(詳しくはそのクラスに記述)
    public final String getDbString() {
        String val = getValue();
        // Null stays null; only a set value is given to the type for its database form.
        if (val != null && info != null) { val = info.getDbString(val); }
        return val;
    }

    /**
     * 文書項目値設定。
     * <P>
     * <EM>情報</EM>この関数が呼ばれた時点で文書項目型にて項目値の
     * 有効性チェックを行う。
     *
     * @param str
     *         文書項目値
     */
    public final void setValue(String str) {
        // データベースに設定する項目値を保持する。
        value = str;
        // Without a type the raw string is stored and status is left as it was, so a new object
        // still reports an error.
        if (info == null) return;

        try {
            // The checked result replaces the stored string. If check throws, value keeps the
            // unchecked input and only status and message record the failure.
            value = (String)info.check(value);

            {
                setStatus( DocValue.VALUE_NORMAL );
                clearMessage();
            }
        } catch (DocFormInfoException e) {
            setStatus( DocValue.VALUE_ERROR );
            setMessage( e.getMessageObject() );
        }
    }


    /**
     * 文書項目値取得。
     *
     * @return 文書項目値
     */
    public final String getValue() {
        return value;
    }


    /**
     * オブジェクトの文字列化。
     *
     * @return 文字列表現
     */
    public final String toString() {
        // Returns null, not the empty string, when no value is set.
        String string = "";
        try {
            string = this.getString();
        } catch (Exception e) {
        }
        return string;
    }

    /**
     * 有効性チェック。
     * <P>
     * <EM>情報</EM>異常がある場合は型依存のエラーメッセージをthrowする。
     *
     * @throws DocFormInfoException 有効性チェックエラー
     *
     * @see DocFormInfo
     * @see DocFormInfoInteger
     * @see DocFormInfoReal
     * @see DocMessageParam
     * @see ErrNumInfo
     */
    public final void check() throws DocFormInfoException {
        if(info == null) { return; }
        try {
            // Unlike setValue, the check result is discarded and value is not replaced; the
            // exception is rethrown after status and message are recorded.
            info.check(value);
            {
                setStatus( DocValue.VALUE_NORMAL );
                clearMessage();
            }
        } catch( DocFormInfoException e ) {
            {
                setStatus( DocValue.VALUE_ERROR );
                setMessage( e.getMessageObject() );
            }
            throw e;
        }
    }
    /**
     * 添付項番がナル値だったかを判定する。
     *
     * @return 添付項番がナル値だった場合、<CODE>true</CODE>
     */
    public final boolean isAttNumbZero() {
        return attNumbZero;
    }

    /**
     * 添付項番がナル値だったかを設定する。
     *
     * @param argAttNumbZero 添付項番がナルだった場合にアップデートされる値
     */
    public final void setAttNumbZero( boolean argAttNumbZero ) {
        attNumbZero = argAttNumbZero;
    }

}
