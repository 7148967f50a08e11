/*
 * Wraps a DocValueClobV4 to give typed String access, with ordering and equality based on that
 * string. A null string sorts before any non-null string, and two non-null strings are ordered by
 * String.compareTo. Passing any other IValue type to compareTo throws IllegalArgumentException,
 * while equals simply returns false for other types.
 */
package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.doc.DocValueClobV4;

public class ValueClob extends AbstractValue {

    private static final long serialVersionUID = 1L;

    /**
     * Same instance as the base class's doc value, kept with its concrete type for setValue and
     * getValue.
     */
    private DocValueClobV4 docValueClobV4 = null;

    public ValueClob(DocValueClobV4 argDocValueClobV4){
        super(argDocValueClobV4);
        this.docValueClobV4 = argDocValueClobV4;
    }

    public final void setValue(String value) {
        docValueClobV4.setValue(value);
    }

    public final String getValue() {
        return docValueClobV4.getValue();
    }

    public final int compareTo(IValue o) {
        if (!(o instanceof ValueClob)){
            throw new IllegalArgumentException("parameter o is not ValueClob type. type = " + o.getClass().getName());
        }

        // null table 基準
        String tv = getValue();
        String ov = null;
        if (o != null) {
            ov = ((ValueClob)o).getValue();
        }

        // Example: this null against other "a" gives -1, "a" against null gives 1, and "a" against
        // "b" gives a negative result from String.compareTo.
        if (tv == null) {
            if (ov == null) {
                return 0;
            }
            else {
                return -1;
            }
        }
        else {
            if (ov == null) {
                return 1;
            }
            else {
                return tv.compareTo(ov);
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ValueClob)) {
            return false;
        }

        String tv = getValue();
        String ov = null;
        if (obj != null) {
            ov = ((ValueClob)obj).getValue();
        }

        // Two null values count as equal, which matches compareTo returning 0 in that case.
        if (tv == null) {
            if (ov == null) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            if (ov == null) {
                return false;
            }
            else {
                return tv.equals(ov);
            }
        }
    }

    @Override
    public final int hashCode() {
        // AbstractValue does not override hashCode, so this is Object's identity hash.
        return super.hashCode();
    }

}
