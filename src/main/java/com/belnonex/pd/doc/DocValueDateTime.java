/*
 * Holds a date-time item value both as a Date and as a string, parsed, formatted and checked
 * through a DocFormInfoDateTime type object. setString parses text and hands the date to setValue,
 * which checks it, stores the formatted string and records status and message; check revalidates
 * the stored string and rethrows failures. Two string readers exist: getString passes the
 * formatted date through UtilDateFormat.getDateStringWithTimeZoneString, while getDbParamString
 * returns the plain dateToString output for database parameters.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.v4.utility.UtilDateFormat;

import java.util.Date;

/**
 * 値型（日時）。
 * <P>
 * 文書項目値を表す。
 *
 */
public class DocValueDateTime extends DocValue {

    /** 文書項目型 */
    private DocFormInfoDateTime info;

    /** 文書項目値（日付） */
    private Date dateValue;

    /** 文書項目値（文字列） */
    private String strValue;

    /**
     * コンストラクタ
     *
     * @param info
     *         文書項目型
     *
     * @see DocFormInfoDate
     */
    public DocValueDateTime(DocFormInfoInterface info) {
        super();
        this.info = null;
        dateValue = null;
        strValue = null;
        setTypeInfo( info );
    }


    /**
     * 文書項目値設定。
     *
     * @param value
     *         文書項目値（文字列）
     */
    public void setString(String value) {
        if(info == null) { return; }
        try {
            // The raw text is kept and the date cleared first, so a stringToDate failure leaves
            // getString returning the caller's input alongside VALUE_ERROR.
            strValue = value;
            dateValue = null;
            // setValue records the check result in the status and message.
            setValue(info.stringToDate(value));
            // Replaces the caller's text with the type's own formatting of the parsed date.
            strValue = info.dateToString(dateValue);
        } catch (DocFormInfoException e) {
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
        if(info == null) {return null;}
        if(dateValue != null) {
            // Only this reader applies the UtilDateFormat step, so its output can differ from
            // getDbParamString for the same date.
            return UtilDateFormat.getDateStringWithTimeZoneString(info.dateToString(dateValue));
        } else {
            return strValue;
        }
    }

    /**
     * DBパラメータ用の日時文字列の取得
     *
     * @return DBパラメータ用の日時文字列
     */
    public final String getDbParamString() {
        if(info == null) {return null;}
        if(dateValue != null) {
            // Same choice as getString, the date when held and the stored text otherwise, but
            // without the UtilDateFormat step.
            return info.dateToString(dateValue);
        } else {
            return strValue;
        }
    }
    /**
     * 文書項目型設定。
     *
     * @param info
     *         文書項目型
     *
     * @see DocFormInfoDate
     * @see DocFormInfo
     */
    public void setTypeInfo(DocFormInfoInterface info) {
        this.info = (DocFormInfoDateTime)info;
    }


    /**
     * 文書項目型取得。
     *
     * @return 文書項目型
     *
     * @see DocFormInfoDate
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
        DocValueDateTime copy = (DocValueDateTime)super.clone();
        // The type object is cloned for independent retyping; the Date object is shared between
        // original and copy.
        copy.info = (info == null) ? null : (DocFormInfoDateTime)info.clone();
        copy.dateValue = dateValue;
        copy.strValue = strValue;
        return copy;
    }

    public String getDbString() {
        if (dateValue != null) {
            // Null whenever no date is held, even if rejected text is kept in strValue.
            return info.getDbString(dateValue);
        } else {
            return null;
        }
    }



    /**
     * 文書項目値設定。
     *
     * @param date
     *         文書項目値（日付）
     */
    public void setValue(Date date) {
        // Stored before the check, so a rejected date remains readable through getValue.
        dateValue = date;

        if (info == null) {
            strValue = null;
            return;
        }

        try {
            // The checked result builds the string, while dateValue keeps the argument as passed.
            date = (Date)info.check(date);
            strValue = info.dateToString(date);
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
     * @return 日付形式の文書項目値
     */
    public Date getValue() {
        return dateValue;
    }


    /**
     * オブジェクトの文字列表現。
     *
     * @return 文字列形式の文書項目値
     */
    public String toString() {
        String string = "";
        try {
            // Yields null, not an empty string, when no type is set.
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
        // The normal status is set up front and again on success; a failure records VALUE_ERROR
        // and its message before rethrowing.
        setStatus( DocValue.VALUE_NORMAL );
        try {
            // Re-parses strValue rather than using dateValue, so what gets validated is the stored
            // text.
            info.check(info.stringToDate(strValue));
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
