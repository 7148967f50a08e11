/*
 * Holds an integer item value as a string, checked through a DocFormInfoInteger type object.
 * setString keeps the raw text, converts it with stringToInt and passes the number to setValue,
 * which rewrites the string from the int and checks it. getValue parses the held string back,
 * returning 0 when it does not parse, and getDbString formats that number through the type. check
 * revalidates the held string and, unlike the setters, rethrows the error.
 */
package com.belnonex.pd.doc;

/**
 * 値型（整数）。
 * <P>
 * 文書項目値を表す。
 *
 */
public class DocValueInteger extends DocValue {

    /** 文書項目型 */
    private DocFormInfoInteger info;

    /** 文書項目値（文字列） */
    private String value;


    /**
     * コンストラクタ
     *
     * @param info
     *         文書項目型
     *
     * @see DocFormInfoInteger
     */
    public DocValueInteger(DocFormInfoInterface info) {
        super();
        this.info = null;
        value = null;
        setTypeInfo( info );

    }


    /**
     * 文書項目値設定。
     * <P>
     * 文字列の文書項目値を設定する。
     *
     * @param value
     *         文書項目値（文字列）
     */
    public void setString(String value) {
        // With no type the call is ignored entirely, so the previous string and status stay.
        if(info == null) { return; }

        try {
            // 文字列値を保持しておく
            this.value = value;

            // A null string is stored but neither converted nor checked, so status and message
            // keep their earlier values.
            if (value != null) {
                // 指定された文字列値から整数値を取り出す
                int intVal = info.stringToInt(value);

                // 整数値を設定
                setValue(intVal);
            }
        } catch (DocFormInfoException e) {
            // On a conversion failure the raw text stays in value, so getString returns the
            // rejected input.
            setStatus( DocValue.VALUE_ERROR );
            setMessage( e.getMessageObject() );
        }
    }


    /**
     * 文書項目値取得。
     *
     * @return 文字列形式の文書項目値
     */
    public String getString() {
        return value;
    }


    /**
     * 文書項目型設定。
     *
     * @param info
     *         文書項目型
     *
     * @see DocFormInfoInteger
     * @see DocFormInfo
     */
    public void setTypeInfo(DocFormInfoInterface info) {
        this.info = (DocFormInfoInteger)info;
    }


    /**
     * 文書項目型取得。
     *
     * @return 文書項目型
     *
     * @see DocFormInfoInteger
     */
    public DocFormInfoInterface getTypeInfo() {
        return info;
    }

    /**
     * 複製オペレーション
     *
     * @return 複製オブジェクト
     */
    public Object clone() {
        DocValueInteger copy = (DocValueInteger)super.clone();
        copy.info = (info == null) ? null : (DocFormInfoInteger)info.clone();
        // The string is shared rather than copied, which needs no copy since strings are
        // immutable; the type object is cloned.
        copy.value = value;
        return copy;
    }

    public String getDbString() {
        // Goes through the parsed int, so a null or unparsable held string reaches the type as 0.
        return info.getDbString(getValue());
    }

    /**
     * 文書項目値設定。
     * <P>
     * <EM>情報</EM>この関数が呼ばれた時点で文書項目型にて項目値の
     * 有効性チェックを行う。
     *
     * @param value
     *         文書項目値（整数）
     */
    public void setValue(int value) {
        // Without a type the number is dropped and the held string is not updated.
        if(info == null) { return; }

        // setValue replaces the held text with String.valueOf of the int, so a successful
        // setString leaves Java's int formatting, e.g. a parsed 7 held as "7".
        try {
            // 文字列値に変換
            this.value = String.valueOf(value);

            // 有効性チェック
            info.check(this.value);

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
     * <P>
     * <EM>情報</EM>保持している文字列を整数化して返す。
     *
     * @return 文書項目値
     */
    public int getValue() {
        try {
            // parseInt throws on null, on text like "1.5" and on values past 2147483647; all of
            // these give 0, which callers cannot tell from a real zero.
            return Integer.parseInt(this.value);
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * オブジェクトの文字列化。
     *
     * @return 文字列表現
     */
    public String toString() {
        String string = "";
        try {
            // Returns null rather than the empty default when no string is held.
            string = this.getString();
        } catch (Exception e) {
        }
        return string;
    }


    /**
     * 有効性チェック。
     *
     * @exception DocFormInfoException
     *              文書項目型でのエラー
     *
     * @see DocMessage
     */
    public void check() throws DocFormInfoException {
        if(info == null) { return; }
        setStatus( DocValue.VALUE_NORMAL );
        try {
            // Checks the held string as given, so text kept after a failed stringToInt is checked
            // unconverted.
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
