/*
 * Holds a date item value both as a Date and as its string form, converted and checked through a
 * DocFormInfoDate type object. setString parses text with stringToDate and hands the date to
 * setValue, which checks it, stores the formatted string and records status and message. check
 * later re-parses the stored string and, unlike the setters, rethrows a failure after recording
 * it. Without a type object, the setters and getString return early.
 */
package com.belnonex.pd.doc;

import java.util.Date;

/**
 * 値型（日付）。
 * <P>
 * 文書項目値を表す。
 *
 */
public class DocValueDate extends DocValue {

    /** 文書項目型 */
    private DocFormInfoDate info;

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
    public DocValueDate(DocFormInfoInterface info) {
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
            // The raw text is kept and the date dropped first, so if stringToDate throws,
            // getString still returns what the caller typed while the status shows the error.
            strValue = value;
            dateValue = null;
            // setValue records the check result in the status and message.
            setValue(info.stringToDate(value));
            // Rebuilds the string from the parsed date, so it follows the type's format rather
            // than the caller's text.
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
        // strValue is returned only while dateValue is null, for example after a failed parse,
        // which keeps the rejected input visible.
        if(dateValue != null) {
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
        this.info = (DocFormInfoDate)info;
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
        DocValueDate copy = (DocValueDate)super.clone();
        // The type object is cloned so the copy can be retyped alone, while the Date object itself
        // is shared, so mutating it through getValue affects both copies.
        copy.info = (info == null) ? null : (DocFormInfoDate)info.clone();
        copy.dateValue = dateValue;
        copy.strValue = strValue;
        return copy;
    }

    public String getDbString() {
        if (dateValue != null) {
            // Returns null whenever no date is held, including after a failed parse where only the
            // text was kept.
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
        // The date is stored before the check, so a date the type rejects still stays in
        // dateValue, with status VALUE_ERROR.
        dateValue = date;

        if (info == null) {
            strValue = null;
            return;
        }

        try {
            // check may hand back a different Date; that result builds the string, while dateValue
            // keeps the argument as passed.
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
            // When no type is set, getString's null replaces the empty default, so this can return
            // null.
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
        // Status is set normal before the check and again on success; on failure the error is
        // recorded and the exception rethrown.
        setStatus( DocValue.VALUE_NORMAL );
        try {
            // Validates the stored string, not dateValue, so a date set through setValue is
            // checked in its formatted form.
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
