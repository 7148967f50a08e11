/*
 * Integer form of the local value, parsing text with Integer.valueOf and formatting with toString,
 * with the conversion parameters ignored. setValueInt and getValueInt offer an int view in which a
 * missing value reads as 0. compareTo and equals work on the Integer values, with null ordered
 * first.
 */
package com.belnonex.pd.v4.view.basic.value;

import com.belnonex.pd.v4.controller.basic.value.IValue;

import java.text.ParseException;

/**
 * Integer
 *
 */
public class ValLocalValueInteger
        extends ValAbstractLocalValue<Integer> {

    /** バージョン定数. */
    private static final long serialVersionUID = 1L;

    /**
     * JavaのintとしてValueを設定.
     *
     * @param argInt argument 値.
     */
    public final void setValueInt(final int argInt) {
        // The int is autoboxed and goes through setValue, so error state is cleared and any trans
        // value is updated.
        this.setValue(argInt);
    }

    /**
     * JavaのintとしてValueを返す.
     *
     * @return 値
     */
    public final int getValueInt() {
        // A null value maps to 0, so 0 and no value look the same here; getValue runs twice, which
        // parses a linked trans value twice.
        return (this.getValue() == null) ? 0 : this.getValue().intValue();
    }

    /*
     * 文字列を整数へ変換.
     */
    @Override
    protected final Integer convertToValue(final String argRawString, final String argParams)
            throws ParseException {

        if (argRawString == null) {
            return null;
        }

        try {
            // Accepts an optional sign followed by decimal digits only: "-42" gives -42, while
            // "12.5", " 7", "" and "2147483648" (beyond int range) throw.
            return Integer.valueOf(argRawString);
        } catch (final NumberFormatException e) {
            // Turned into a ParseException with offset 0 so that setString keeps the input as
            // rawString.
            throw new ParseException(argRawString, 0);
        }
    }

    /*
     * 整数を文字列へ変換.
     */
    @Override
    protected final String convertFromValue(final Integer argValue, final String argParams) {

        if (argValue == null) {
            return null;
        }

        return argValue.toString();
    }

    /*
     * 値で比較する.
     */
    public final int compareTo(final IValue o) {

        // Arguments of any other type raise IllegalArgumentException.
        if (!(o instanceof ValLocalValueInteger)) {
            throw new IllegalArgumentException(
                "parameter o is not ValLocalValueInteger type. type = "
                + o.getClass().getName());
        }

        ValLocalValueInteger c = (ValLocalValueInteger) o;
        Integer tv = this.getValue();
        Integer ov = null;
        if (o != null) {
            ov = c.getValue();
        }

        // Null comes before any number; otherwise numeric order applies, so 9 precedes 10.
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

        // Equal when both values are null or both hold the same number.
        if (!(obj instanceof ValLocalValueInteger)) {
            return false;
        }

        ValLocalValueInteger c = (ValLocalValueInteger) obj;

        Integer tv = this.getValue();
        Integer ov = null;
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
