/*
 * Wraps a DocValueLong to give typed long access. compareTo and equals box the long into Long and
 * compare numerically. Passing another IValue type to compareTo throws IllegalArgumentException,
 * while equals returns false for it.
 */
package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.doc.DocValueLong;

public class ValueLong extends AbstractValue {

    private static final long serialVersionUID = 1L;

    /**
     * Same object as the base class's doc value, kept typed for the long accessors.
     */
    private DocValueLong docValueLong;

    public ValueLong(DocValueLong argDocValueLong) {
        super(argDocValueLong);
        this.docValueLong = argDocValueLong;
    }

    public final void setValue(long value) {
        docValueLong.setValue(value);
    }

    public final long getValue() {
        return docValueLong.getValue();
    }

    public final int compareTo(IValue o) {
        if (!(o instanceof ValueLong)){
            throw new IllegalArgumentException("parameter o is not ValueLong type. type = " + o.getClass().getName());
        }

        // null table 基準
        Long tv = getValue();
        Long ov = null;
        if (o != null) {
            ov = ((ValueLong)o).getValue();
        }

        // getValue returns a primitive long, so tv and ov hold autoboxed numbers. Long.compareTo
        // orders them numerically; for example, 5 against 2 gives 1.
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
        if (!(obj instanceof ValueLong)) {
            return false;
        }

        Long tv = getValue();
        Long ov = null;
        if (obj != null) {
            ov = ((ValueLong)obj).getValue();
        }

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
                // Long.equals compares the numeric values, so separately boxed equal longs are
                // equal.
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
