/*
 * String form of the local value, using the text itself as the value in both directions and
 * ignoring the conversion parameters. Conversion never throws, so setString never records
 * rawString and the conversion rule in check never fires for this type. compareTo and equals work
 * on the text, with null ordered first.
 */
package com.belnonex.pd.v4.view.basic.value;

import com.belnonex.pd.v4.controller.basic.value.IValue;

import java.text.ParseException;

/**
 * ローカル値文字列.
 *
 */
public class ValLocalValueString
        extends ValAbstractLocalValue<String> {

    /** バージョン定数. */
    private static final long serialVersionUID = 1L;

    /*
     * 文字列をそのまま値とする.
     */
    @Override
    protected final String convertToValue(final String argRawString, final String argParams)
            throws ParseException {

        // Returns the input unchanged, null included.
        return argRawString;
    }

    /*
     * 値をそのまま文字列とする.
     */
    @Override
    protected final String convertFromValue(final String argValue, final String argParams) {

        return argValue;
    }

    /*
     * 値で比較する.
     */
    public final int compareTo(final IValue o) {

        // Arguments of any other type raise IllegalArgumentException.
        if (!(o instanceof ValLocalValueString)) {
            throw new IllegalArgumentException(
                "parameter o is not ValLocalValueString type. type = "
                + o.getClass().getName());
        }

        ValLocalValueString c = (ValLocalValueString) o;
        String tv = this.getValue();
        String ov = null;
        if (o != null) {
            ov = c.getValue();
        }

        // String.compareTo orders by UTF-16 code units, so "B" comes before "a" and "10" before
        // "9"; null comes first.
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

        // A case-sensitive comparison of the current texts; two null texts are equal.
        if (!(obj instanceof ValLocalValueString)) {
            return false;
        }

        ValLocalValueString c = (ValLocalValueString) obj;

        String tv = this.getValue();
        String ov = null;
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
