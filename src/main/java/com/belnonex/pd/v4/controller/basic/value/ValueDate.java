/*
 * Wraps a DocValueDate to give typed Date access through IValueDate, with ordering and equality
 * based on that Date. A null date sorts before any set date, two null dates are equal, and two set
 * dates are ordered by Date.compareTo, which is chronological. Passing another IValue type to
 * compareTo throws IllegalArgumentException, while equals returns false for it.
 */
package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.doc.DocValueDate;

import java.util.Date;

public class ValueDate extends AbstractValue implements IValueDate {

    private static final long serialVersionUID = 1L;

    /**
     * Same object as the base class's doc value, kept typed for the Date accessors.
     */
    private DocValueDate docValueDate;

    public ValueDate(DocValueDate argDocValueDate) {
        super(argDocValueDate);
        this.docValueDate = argDocValueDate;
    }

    public final Date getValue() {
        return docValueDate.getValue();
    }

    public final void setValue(Date date) {
        docValueDate.setValue(date);
    }

    public final int compareTo(IValue o) {
        if (!(o instanceof ValueDate)){
            throw new IllegalArgumentException("parameter o is not ValueDate type. type = " + o.getClass().getName());
        }

        // null table 基準
        Date tv = getValue();
        Date ov = null;
        if (o != null) {
            ov = ((ValueDate)o).getValue();
        }

        // Example: null against any date gives -1; an earlier date against a later one gives -1
        // from Date.compareTo; equal instants give 0.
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
        if (!(obj instanceof ValueDate)) {
            return false;
        }

        Date tv = getValue();
        Date ov = null;
        if (obj != null) {
            ov = ((ValueDate)obj).getValue();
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
                // Date.equals compares millisecond times, so two distinct Date objects for the
                // same instant are equal.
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
