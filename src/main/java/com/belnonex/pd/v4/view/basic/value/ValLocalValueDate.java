/*
 * Date form of the local value, converting between text and java.util.Date and using the
 * conversion parameters as the SimpleDateFormat pattern in both directions. compareTo and equals
 * compare the dates obtained from getValue; null is ordered before any date, and two nulls are
 * equal.
 */
package com.belnonex.pd.v4.view.basic.value;

import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.controller.basic.value.IValue;
import com.belnonex.pd.v4.controller.basic.value.IValueDate;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日付ローカル値.
 *
 */
public class ValLocalValueDate
        extends ValAbstractLocalValue<Date>
        implements IValueDate {

    /** バージョン定数. */
    private static final long serialVersionUID = 1L;

    /*
     * 文字列を日付へ変換.
     */
    @Override
    protected final Date convertToValue(final String argRawString, final String argParams)
            throws ParseException {

        // Null text means no value and does not count as a parse error.
        if (argRawString == null) {
            return null;
        }

        // 年の桁数をフォーマットに合わせる
        String convString = UtlString.convertYearLength(argRawString, argParams);

        // argParams is the SimpleDateFormat pattern, for example "yyyy/MM/dd". A new formatter per
        // call avoids sharing SimpleDateFormat, which is not thread-safe. Parsing is strict, so
        // "2021/13/01" and text with trailing characters are rejected.
        SimpleDateFormat format = new SimpleDateFormat(argParams);
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        // parse with a ParsePosition returns null instead of throwing, so both failure and
        // leftover input are checked by hand; with pattern yyyy/MM/dd, "2021/01/05x" parses 10
        // characters, 10 differs from the length 11, and the ParseException offset is 10.
        Date date = format.parse(convString, pos);
        if (date == null || pos.getIndex() != convString.length()) {
            throw new ParseException("Unparseable date: \"" + convString + "\"",
                pos.getErrorIndex() >= 0 ? pos.getErrorIndex() : pos.getIndex());
        }
        return date;
    }

    /*
     * 日付を文字列へ変換.
     */
    @Override
    protected final String convertFromValue(final Date argValue, final String argParams) {

        if (argValue == null) {
            return null;
        }

        // Null stays null; otherwise the date is formatted with the same pattern used for parsing.
        return new SimpleDateFormat(argParams).format(argValue);
    }

    /*
     * 値で比較する.
     */
    public final int compareTo(final IValue o) {

        // Any argument that is not a ValLocalValueDate is rejected with IllegalArgumentException
        // naming its class.
        if (!(o instanceof ValLocalValueDate)) {
            throw new IllegalArgumentException(
                "parameter o is not ValLocalValueDate type. type = "
                + o.getClass().getName());
        }

        ValLocalValueDate c = (ValLocalValueDate) o;
        Date tv = this.getValue();
        Date ov = null;
        if (o != null) {
            ov = c.getValue();
        }

        // Null comes before any date, two nulls are equal, and two dates follow chronological
        // order.
        if (tv == null) {
            if (ov == null) {
                return 0;
            } else {
                return -1;
            }
        } else {
            if (ov == null) {
                return 1;
            } else {
                return tv.compareTo(ov);
            }
        }
    }

    /*
     * @see java.lang.Object#equals(Object)
     */
    @Override
    public final boolean equals(final Object obj) {

        // Equality depends only on the current dates read through getValue, so values linked to
        // trans values compare the dates parsed from them.
        if (!(obj instanceof ValLocalValueDate)) {
            return false;
        }

        ValLocalValueDate c = (ValLocalValueDate) obj;

        Date tv = this.getValue();
        Date ov = null;
        if (obj != null) {
            ov = c.getValue();
        }

        if (tv == null) {
            if (ov == null) {
                return true;
            } else {
                return false;
            }
        } else {
            if (ov == null) {
                return false;
            } else {
                return tv.equals(ov);
            }
        }

    }

    /*
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode() {
        return super.hashCode();
    }

}
