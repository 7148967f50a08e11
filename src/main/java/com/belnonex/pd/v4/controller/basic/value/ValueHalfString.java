/*
 * Wraps a DocValueHalfString to give typed String access, with ordering and equality based on that
 * string. A null string sorts before any non-null string, two nulls are equal, and non-null
 * strings use String.compareTo and String.equals. Passing another IValue type to compareTo throws
 * IllegalArgumentException, while equals returns false for it.
 */
package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.doc.DocValueHalfString;

public class ValueHalfString extends AbstractValue{

    private static final long serialVersionUID = 1L;

    /**
     * Same object as the base class's doc value, kept typed for setValue and getValue.
     */
    private DocValueHalfString docValueHalfString;

    public ValueHalfString(DocValueHalfString argDocValueHalfString){
        super(argDocValueHalfString);
        this.docValueHalfString = argDocValueHalfString;
    }

    public final void setValue(String value) {
        docValueHalfString.setValue(value);
    }

    public final String getValue() {
        return docValueHalfString.getValue();
    }

    public final int compareTo(IValue o) {
        if (!(o instanceof ValueHalfString)){
            throw new IllegalArgumentException("parameter o is not ValueHalfString type. type = " + o.getClass().getName());
        }

        // null table 基準
        String tv = getValue();
        String ov = null;
        if (o != null) {
            ov = ((ValueHalfString)o).getValue();
        }

        // Example: "A" against "a" gives 65 minus 97, which is -32, because String.compareTo
        // subtracts the first differing UTF-16 code units.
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
        if (!(obj instanceof ValueHalfString)) {
            return false;
        }

        String tv = getValue();
        String ov = null;
        if (obj != null) {
            ov = ((ValueHalfString)obj).getValue();
        }

        // Two nulls are equal and null never equals a set string, which matches the compareTo
        // results.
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
