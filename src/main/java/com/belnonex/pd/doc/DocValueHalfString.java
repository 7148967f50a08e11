package com.belnonex.pd.doc;

/**
 * 値型（半角文字列）。
 * <P>
 * 文書項目値を表す。
 *
 */
public class DocValueHalfString extends DocValue {

    /** 文書項目型 */
    private DocFormInfoHalfString info;

    /** 文書項目値 */
    private String value;


    /**
     * コンストラクタ
     *
     * @param info
     *         文書項目型
     *
     * @see DocFormInfoHalfString
     */
    public DocValueHalfString(DocFormInfoInterface info) {
        super();
        this.info = null;
        value = null;
        setTypeInfo( info );
    }


    /**
     * 文書項目値設定。
     *
     * @param value
     *         文書項目値
     */
    public void setString(String value) {
        setValue(value);
    }


    /**
     * 文書項目値取得。
     *
     * @return 文書項目値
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
     * @see DocFormInfoHalfString
     * @see DocFormInfo
     */
    public void setTypeInfo(DocFormInfoInterface info) {
        // Null is accepted and disables checking and conversion.
        this.info = (DocFormInfoHalfString)info;
    }


    /**
     * 文書項目型取得。
     *
     * @return 文書項目型
     *
     * @see DocFormInfoHalfString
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
        DocValueHalfString copy = (DocValueHalfString)super.clone();
        // A null info is copied as null.
        copy.info = (info == null) ? null : (DocFormInfoHalfString)info.clone();
        copy.value = value;
        return copy;
    }

    public String getDbString() {
        String value = getValue();
        // Null stays null and is not passed to the type.
        if (value != null && info != null) { value = info.getDbString(value); }
        return value;
    }



    /**
     * 文書項目値設定。
     * <P>
     * <EM>注意</EM>情報：この関数が呼ばれた時点で文書項目型にて項目値の
     * 有効性チェックおよび必要に応じたデータ変換（半角変換など）を行う。
     *
     * @param str
     *         文書項目値
     */
    public void setValue(String str) {
        // 変換前の項目値を保持する
        value = str;
        // Without a type the input is stored unchecked and unconverted.
        if(info == null) { return; }

        // The check runs on the input before the half-width conversion. If it throws,
        // convertString is skipped and value stays as given.
        try {
            // 半角文字列値の有効性チェック
            value = (String)info.check(value);

            // 変換前の項目値を変換（半角文字へ変換）
            value = info.convertString(value);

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
    public String getValue() {
        return value;
    }


    /**
     * オブジェクトの文字列化。
     *
     * @return 文字列表現
     */
    public String toString() {
        String string = "";
        try {
            string = this.getString();
        } catch (Exception e) {
        }
        return string;
    }


    /**
     * 有効性チェック。
     *
     * @exception DocFormInfoException 有効性チェックエラー
     *
     * @see DocMessage
     */
    public void check() throws DocFormInfoException {
        if(info == null) { return; }
        try {
            // Checks the stored, already converted text; the result is not written back.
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
