package com.belnonex.pd.doc;

import java.util.Date;

/**
 * 値型（文書型）。
 * <P>
 * 文書項目値を表す。
 *
 */
public class DocValueDocumentV4 extends DocValue {

    private static final long serialVersionUID = 1L;

    /** 文書項目型 */
    private DocFormInfoDocumentV4 info;
    /** 文書項目値 */
    private DocValueInterface value;
    /**
     * コンストラクタ
     *
     * @param argInfo
     *         文書項目型
     * @param argValue
     *         文書項目値
     *
     * @see DocFormInfoDocumentV4
     */
    public DocValueDocumentV4(DocFormInfoDocumentV4 argInfo, DocValueInterface argValue) {
        // argValue is held by reference, not copied, and must not be null: most methods call it
        // without a null check.
        info = null;
        setTypeInfo( argInfo );
        value = argValue;
    }


    /**
     * 文書項目値設定。
     * <P>
     * 文字列形式の文書項目値で値の設定を行う。
     *
     * @param argString
     *         文書項目値
     */
    public final void setString(String argString) {
        setValueString( argString );
    }


    /**
     * 文書項目値取得。
     * <P>
     * 文字列形式の文書項目値を返す。
     *
     * @return 文書項目値
     */
    public final String getString() {
        return value.getString();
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
     * @see DocFormInfoDocumentV4
     * @see DocFormInfo
     */
    public final void setTypeInfo(DocFormInfoInterface argInfo) {
        info = (DocFormInfoDocumentV4)argInfo;
    }


    /**
     * 文書項目型取得。
     *
     * @return 文書項目型
     *
     * @see DocFormInfoDocumentV4
     */
    public final DocFormInfoDocumentV4 getTypeInfo() {
        return info;
    }



    /**
     * 複製オペレーション
     *
     * @return 複製オブジェクト
     */
    public final Object clone() {
        DocValueDocumentV4 copy = (DocValueDocumentV4)super.clone();
        // A null info is copied as null.
        copy.info = (info == null) ? null : (DocFormInfoDocumentV4)info.clone();
        // The wrapped value is copied, so setting a string on the copy leaves the original as is.
        copy.value = (value instanceof DocValue) ? (DocValueInterface)((DocValue)value).clone() : value;
        return copy;
    }

    // インターフェース DocValueInterface に定義してあるメソッド(詳しくはそのクラスに記述)
    public final String getDbString() {
        return value.getDbString();
    }
    /**
     * 文書項目値設定。
     * <P>
     * 文字列形式の文書項目値で値の設定を行う。
     * <EM>情報</EM>この関数が呼ばれた時点で文書項目型にて項目値の
     * 有効性チェックを行う。
     *
     * @param argString
     *         文書項目値
     */
    public final void setValueString(String argString) {
        // The wrapped value changes first, even without a type; the wrapper check then runs and
        // its exception is swallowed, leaving the outcome in status and message.
        value.setString(argString);
        if(info == null) { return; }
        try {
            check();
        } catch (DocFormInfoException e) {
        }
    }


    /**
     * 文書項目値取得。
     * <P>
     * 文字列形式の文書項目値を返す。
     *
     * @return 文書項目値
     */
    public final String getValueString() {
        return value.getString();
    }

    /**
     * 文書項目値設定。
     * <P>
     * 日付形式の文書項目値で値の設定を行う。
     * <EM>情報</EM>この関数が呼ばれた時点で文書項目型にて項目値の
     * 有効性チェックを行う。
     *
     * @param argDate
     *         文書項目値
     */
    public final void setValueDate(Date argDate) {
        // Only a wrapped DocValueDate takes a Date. DocValueDateTime extends DocValue directly, so
        // a wrapped date-time also throws here, before anything changes.
        if (!(value instanceof DocValueDate)) {
            throw new IllegalStateException("value type isn't DocValueDate. type = " + value.getClass().getName());
        }
        DocValueDate valDate = (DocValueDate)value;
        valDate.setValue(argDate);

        if(info == null) { return; }
        try {
            check();
        } catch (DocFormInfoException e) {
        }
    }


    /**
     * 文書項目値取得。
     * <P>
     * 日付形式の文書項目値を返す。
     *
     * @return 文書項目値
     */
    public final Date getValueDate() {
        if (!(value instanceof DocValueDate)) {
            throw new IllegalStateException("value type isn't DocValueDate. type = " + value.getClass().getName());
        }
        DocValueDate valDate = (DocValueDate)value;
        return valDate.getValue();
    }


    public final String getDisplayString() {
        // Requires info to be set.
        return info.getDisplayString(getString());
    }

    /**
     * オブジェクトの文字列化。
     *
     * @return 文字列表現
     */
    public final String toString() {
        // No catch here: exceptions from the wrapped value propagate, and null is returned as is.
        return this.getString();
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
        try {
            // Requires info to be set; setValueString and setValueDate test for null before
            // calling.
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

    public final int getStatus() {
        // An error in the wrapped value overrides the wrapper's own status.
        if (value.getStatus() == DocValue.VALUE_ERROR) { return DocValue.VALUE_ERROR; }
        return super.getStatus();
    }

    public final DocMessage getLastError() {
        // The wrapped value's message takes precedence over the wrapper's.
        if (value.getLastError() != null) { return value.getLastError(); }
        return super.getLastError();
    }

}
