/*
 * Wraps a DocValueInteger to give typed int access. compareTo and equals box the int into Integer
 * and compare numerically. Passing another IValue type to compareTo throws
 * IllegalArgumentException, while equals returns false for it.
 */
package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.doc.DocValueInteger;

public class ValueInteger extends AbstractValue {

    private static final long serialVersionUID = 1L;

    /**
     * Same object as the base class's doc value, kept typed for the int accessors.
     */
    private DocValueInteger docValueInteger;

    public ValueInteger(DocValueInteger argDocValueInteger) {
        super(argDocValueInteger);
        this.docValueInteger = argDocValueInteger;
    }

    public final void setValue(int value) {
        docValueInteger.setValue(value);
    }

    public final int getValue() {
        return docValueInteger.getValue();
    }

    public final int compareTo(IValue o) {
        if (!(o instanceof ValueInteger)){
            throw new IllegalArgumentException("parameter o is not ValueInteger type. type = " + o.getClass().getName());
        }

        // null table 基準
        Integer tv = getValue();
        Integer ov = null;
        if (o != null) {
            ov = ((ValueInteger)o).getValue();
        }

        // getValue returns a primitive int, so tv and ov hold autoboxed numbers. Integer.compareTo
        // then orders them numerically; for example, 3 against 10 gives -1.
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
        if (!(obj instanceof ValueInteger)) {
            return false;
        }

        Integer tv = getValue();
        Integer ov = null;
        if (obj != null) {
            ov = ((ValueInteger)obj).getValue();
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
                // Integer.equals compares the numeric values, so two separately boxed equal ints
                // are equal.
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
