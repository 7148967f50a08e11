package com.belnonex.pd.doc;

/**
 * 文字列値（抽象）クラス<br>
 * <br>
 * 半角カナも全角で入力
 */
public class DocValueWideString extends DocValue {
    private DocFormInfoWideString info = null;
    private String value = null;

    /**
     * コンストラクタ<br>
     * <br>
     * 
     * @param info
     *            型情報
     */
    public DocValueWideString(DocFormInfoInterface info) {
        setTypeInfo(info);
    }

    /**
     * 文字列をセットします<br>
     * 
     * @param value
     *            入力文字列
     */
    public void setString(String value) {
        setValue(value);
    }

    /**
     * 文字列を取得します。<br>
     * <br>
     * 
     * @return 文字列
     */
    public String getString() {
        return this.value;
    }

    /**
     * 型情報をセットします。<br>
     * <br>
     * 
     * @param info
     *            整合性以下項目 型情報
     */
    public void setTypeInfo(DocFormInfoInterface info) {
        // Type info of any other class throws ClassCastException. Null turns off conversion and
        // checking.
        this.info = (DocFormInfoWideString) info;
    }

    /**
     * 型情報を取得します。<br>
     * <br>
     * 
     * @return 型情報
     */
    public DocFormInfoInterface getTypeInfo() {
        return this.info;
    }

    /**
     * オブジェクトを複製します（Clone）<br>
     * <br>
     * 
     * @return 複製されたオブジェクト
     */
    @Override
    public Object clone() {
        DocValueWideString ret = (DocValueWideString) super.clone();

        // The copy gets its own type info (null stays null), and the value string is shared.
        ret.info = (this.info == null) ? null : (DocFormInfoWideString) (this.info.clone());
        ret.value = this.value;

        return ret;
    }

    /**
     * DB保存形式文字列を取得します。<br>
     * <br>
     * 
     * @return 文字列
     */
    public String getDbString() {
        String retValue = getValue();

        if (retValue != null && this.info != null) {
            retValue = this.info.getDbString(retValue);
        }

        return retValue;
    }

    /**
     * リクエスト値をセットします。<br>
     * <br>
     * 
     * @param str
     *            入力文字列
     */
    public void setValue(String str) {

        // Stored before the type info test, so without type info the raw input is kept
        // unconverted.
        this.value = str;

        // 型情報が存在しない場合は何もしないで終わる
        if (this.info == null) {
            return;
        }

        // Unlike DocValueString, conversion does not depend on a half-width kana permission; every
        // non-null input is converted.
        if (this.value != null) {
            // 半角カナを全角に変換する
            this.value = this.info.toWideKana(this.value);
        }

        // On success the value is the checked and then converted string. On failure it keeps the
        // kana-converted input, with status -1 and the message.
        try {
            // チェックをする
            this.value = (String)this.info.check(this.value);

            this.value = this.info.convertString(this.value);

            setStatus(DocValue.VALUE_NORMAL);
            clearMessage();

        } catch (DocFormInfoException e) {
            setStatus(DocValue.VALUE_ERROR);
            setMessage(e.getMessageObject());
        }
    }

    /**
     * 値を取得します。<br>
     * <br>
     * 
     * @return 文字列値
     */
    public String getValue() {
        return this.value;
    }

    /**
     * 文字列を取得します。<br>
     * <br>
     * 
     * @return 文字列
     */
    @Override
    public String toString() {
        String ret = null;

        try {
            ret = getString();
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }

    /**
     * 入力値チェックを行います。<br>
     * <br>
     * 入力チェックに掛かった場合は、DocFormInfoException が発生し、チェックに掛かった場合は、 元バリューに対してエラーの設定を行います。<br>
     * <br>
     * 
     * @exception DocFormInfoException
     */
    public void check() throws DocFormInfoException {

        // Checks the stored value without converting it. A failure is recorded on this value and
        // then rethrown.
        if (this.info == null) {
            return;
        }

        try {
            this.info.check(this.value);
            setStatus(DocValue.VALUE_NORMAL);
            clearMessage();

        } catch (DocFormInfoException e) {
            setStatus(DocValue.VALUE_ERROR);
            setMessage(e.getMessageObject());
            throw e;
        }
    }
}
