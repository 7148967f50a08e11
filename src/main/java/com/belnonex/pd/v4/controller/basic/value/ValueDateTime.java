/*
 * Wraps a DocValueDateTime to give typed Date access, with ordering and equality based on that
 * Date. Null sorts first and then chronological order applies. Unlike ValueDate, it does not
 * implement IValueDate, so code that checks for IValueDate does not treat it as one.
 */
package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.doc.DocValueDateTime;

import java.util.Date;

public class ValueDateTime extends AbstractValue {

    private static final long serialVersionUID = 1L;

    /**
     * Same object as the base class's doc value, kept typed for the Date accessors.
     */
    private DocValueDateTime docValueDateTime;

    public ValueDateTime(DocValueDateTime argDocValueDateTime) {
        super(argDocValueDateTime);
        this.docValueDateTime = argDocValueDateTime;
    }

    public final void setValue(Date date) {
        docValueDateTime.setValue(date);
    }

    public final Date getValue() {
        return docValueDateTime.getValue();
    }

    public final int compareTo(IValue o) {
        // Only another ValueDateTime is accepted; a ValueDate with the same date is rejected here.
        if (!(o instanceof ValueDateTime)){
            throw new IllegalArgumentException("parameter o is not ValueDateTime type. type = " + o.getClass().getName());
        }

        // null table 基準
        Date tv = getValue();
        Date ov = null;
        if (o != null) {
            ov = ((ValueDateTime)o).getValue();
        }

        // Example: null against a set date gives -1, a set date against null gives 1, and two set
        // dates are ordered by Date.compareTo.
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
        if (!(obj instanceof ValueDateTime)) {
            return false;
        }

        Date tv = getValue();
        Date ov = null;
        if (obj != null) {
            ov = ((ValueDateTime)obj).getValue();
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
                // Date.equals compares millisecond times, so separately built dates for the same
                // instant are equal.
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
