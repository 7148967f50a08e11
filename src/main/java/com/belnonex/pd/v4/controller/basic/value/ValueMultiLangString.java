/*
 * Wraps a DocValueMultiLangString to give String access, string-based ordering and equality, and a
 * clone that copies the wrapped doc value. The typed field can be replaced through
 * setDocValueInstance, but the base class keeps the object given to the constructor. After a
 * replacement, getValue, setValue, compareTo, equals and clone use the new object, while getId,
 * getString, isError and check still use the original.
 */
package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.doc.DocValueMultiLangString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValueMultiLangString extends AbstractValue implements Cloneable{

    private static final long serialVersionUID = 1L;

    /**
     * Used only to log an exception from the base clone call.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(ValueMultiLangString.class);


    private DocValueMultiLangString docValueMultiLangString;

    public ValueMultiLangString(DocValueMultiLangString argDocValueMultiLangString){
        super(argDocValueMultiLangString);
        this.docValueMultiLangString = argDocValueMultiLangString;
    }

    /**
     * Replaces only this class's reference; the base class's doc value stays the constructor
     * argument.
     */
    public final void setDocValueInstance(DocValueMultiLangString argDocValueMultiLangString){
        this.docValueMultiLangString = argDocValueMultiLangString;
    }

    public final DocValueMultiLangString getDocValueInstance(){
        return this.docValueMultiLangString;
    }

    public final void setValue(String value) {
        docValueMultiLangString.setValue(value);
    }

    public final String getValue() {
        return docValueMultiLangString.getValue();
    }

    public final int compareTo(IValue o) {
        if (!(o instanceof ValueMultiLangString)){
            throw new IllegalArgumentException("parameter o is not ValueString type. type = " + o.getClass().getName());
        }

        // null table 基準
        String tv = getValue();
        String ov = null;
        if (o != null) {
            ov = ((ValueMultiLangString)o).getValue();
        }

        // Example: null against "a" gives -1, "a" against null gives 1, and two set strings are
        // ordered by String.compareTo.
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
        if (!(obj instanceof ValueMultiLangString)) {
            return false;
        }

        String tv = getValue();
        String ov = null;
        if (obj != null) {
            ov = ((ValueMultiLangString)obj).getValue();
        }

        // Two nulls count as equal, which matches compareTo returning 0 for that case.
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


    @Override
    public final ValueMultiLangString clone() {
        try {
            // The result is discarded. Because this class implements Cloneable, Object.clone
            // returns normally, and any CloneNotSupportedException would only be logged.
            super.clone();
        }
        catch (CloneNotSupportedException e) {
            LOGGER.error(e.getMessage(), e);
        }
        // Builds the copy through the constructor around a clone of the typed doc value, so the
        // new wrapper's base and typed references point to that one cloned object.
        return new ValueMultiLangString((DocValueMultiLangString)docValueMultiLangString.clone());

    }

}
