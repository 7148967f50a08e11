package com.belnonex.pd.doc;

/**
 * 実数値（抽象）クラス
 */
public class DocValueReal extends DocValue {
    private DocFormInfoReal info = null;
    private String value = null;

    /**
     * コンストラクタ<br>
     * <br>
     *
     * @param info
     *            型情報
     */
    public DocValueReal(DocFormInfoInterface info) {
        setTypeInfo(info);
    }

    /**
     * 実数値をセットします<br>
     *
     * @param value
     *            入力値(String形式)
     */
    public void setString(String value) {
        setValue(value);
    }

    /**
     * 実数値を取得します。<br>
     * <br>
     *
     * @return 文字列値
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
        // Type info of any other class throws ClassCastException. Null turns off checking.
        this.info = (DocFormInfoReal) info;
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
        DocValueReal ret = (DocValueReal) super.clone();

        // The copy gets its own type info (null stays null), and the value string is shared.
        ret.info = (this.info == null) ? null : (DocFormInfoReal) (this.info.clone());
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
        String retValue = null;

        // Null stays null and is not passed to the type info.
        if (this.value != null) {
            retValue = this.info.getDbString(getValue());
        }

        return retValue;
    }

    /**
     * リクエスト値をセットします。<br>
     * <br>
     *
     * @param value
     *            入力値
     */
    public void setValue(String value) {
        // Stored before the type info test, so without type info the raw input is kept and the
        // status is left as it was.
        this.value = value;
        if (this.info == null) {
            return;
        }
        try {
            // No kana or string conversion for real numbers; only the check result is kept. On
            // failure the raw input stays, with status -1.
            this.value = (String)this.info.check(value);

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
     * 実数値を取得します。<br>
     * <br>
     *
     * @return 実数値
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
     * 入力チェックに掛かった場合はDocFormInfoExceptionが発生し、<br>
     * 整合性チェックに掛かった場合は元バリューに対してエラーの設定を行います。<br>
     * <br>
     *
     * @exception DocFormInfoException
     */
    public void check() throws DocFormInfoException {

        // Without type info nothing is checked and the status is left as it was. A failure is
        // recorded and then rethrown.
        if (this.info == null) {
            return;
        }

        setStatus(DocValue.VALUE_NORMAL);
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
