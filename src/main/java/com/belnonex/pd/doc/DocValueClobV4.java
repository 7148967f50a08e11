package com.belnonex.pd.doc;

/**
 * 値型（クロブ）。
 * <P>
 * 文書項目値を表す。
 *
 */
public class DocValueClobV4 extends DocValue {

    private static final long serialVersionUID = 1L;

    /** 文書項目型 */
    private DocFormInfoClobV4 info;
    /** 文書項目値 */
    private String value;
    /**
     * コンストラクタ
     *
     * @param argInfo
     *         文書項目型
     *
     * @see DocFormInfoClobV4
     */
    public DocValueClobV4(DocFormInfoInterface argInfo) {
        info = null;
        value = null;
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
     * 文書項目型設定。
     * <P>
     * 文書項目型は文書項目型ファクトリから取得する。
     * 文書項目型の変更時には次に値設定を行う前にこの関数にて型設定を行う。
     *
     * @param argInfo
     *         文書項目型
     *
     * @see DocFormInfoClobV4
     * @see DocFormInfo
     */
    public final void setTypeInfo(DocFormInfoInterface argInfo) {
        // Null is accepted and disables checking; any class other than DocFormInfoClobV4 fails the
        // cast.
        info = (DocFormInfoClobV4)argInfo;
    }


    /**
     * 文書項目型取得。
     *
     * @return 文書項目型
     *
     * @see DocFormInfoClobV4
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
        DocValueClobV4 copy = (DocValueClobV4)super.clone();
        // A null info is copied as null; the string is shared, which is harmless since strings
        // are immutable.
        copy.info = (info == null) ? null : (DocFormInfoClobV4)info.clone();
        copy.value = value;
        return copy;
    }

    // インターフェース DocValueInterface に定義してあるメソッド(詳しくはそのクラスに記述)
    public final String getDbString() {
        String val = getValue();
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
        // Without a type the raw string is kept unconverted and status is left as it was.
        if(info == null) { return; }
        // Wide-kana conversion runs before the check, so the check sees the converted text; null
        // skips conversion and goes to check as null.
        if (value != null) {
            value = info.toWideKana(value);
        }
        try {
            // On failure value holds the converted but unchecked text.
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
            // Checks the stored text as is; the result is not written back.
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

}
