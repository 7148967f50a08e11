/*
 * Wraps a DocValueDocumentV4, which exposes a Date form, a String form and a display string of its
 * value. getValue and setValue map to the Date form so the class can serve as an IValueDate.
 * Ordering and equality use only the String form: null sorts first, then String.compareTo applies.
 * The class also exposes the form metadata as a ValueDocumentType, a call to clear the wrapped
 * status, and the wrapped object itself.
 */
package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.doc.DocValueDocumentV4;

import java.util.Date;

public class ValueDocument extends AbstractValue implements IValueDate {

    private static final long serialVersionUID = 1L;

    private DocValueDocumentV4 docValueDocumentV4;

    public ValueDocument(DocValueDocumentV4 argDocValueDocumentV4) {
        super(argDocValueDocumentV4);
        this.docValueDocumentV4 = argDocValueDocumentV4;
    }

    /**
     * The same call as getValueDate; this is the IValueDate view of the value.
     */
    public final Date getValue() {
        return docValueDocumentV4.getValueDate();
    }

    public final void setValue(Date date) {
        docValueDocumentV4.setValueDate(date);
    }

    public final String getValueString() {
        return docValueDocumentV4.getValueString();
    }

    public final void setValueString(String value) {
        docValueDocumentV4.setValueString(value);
    }

    public final Date getValueDate() {
        return docValueDocumentV4.getValueDate();
    }

    public final void setValueDate(Date value) {
        docValueDocumentV4.setValueDate(value);
    }

    public final ValueDocumentType getValueDocumentType() {
        // A new ValueDocumentType is built each call from the wrapped type info, giving access to
        // cols, rows, select lists and the other form settings.
        return new ValueDocumentType(docValueDocumentV4.getTypeInfo());
    }

    public final String getDisplayString() {
        return docValueDocumentV4.getDisplayString();
    }

    public final int compareTo(IValue o) {
        if (!(o instanceof ValueDocument)){
            throw new IllegalArgumentException("parameter o is not ValueDocument type. type = " + o.getClass().getName());
        }

        // null table 基準
        String tv = getValueString();
        String ov = null;
        if (o != null) {
            ov = ((ValueDocument)o).getValueString();
        }

        // Only getValueString takes part, so the Date form has no effect on the order. Example:
        // null against "x" gives -1.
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
        if (!(obj instanceof ValueDocument)) {
            return false;
        }

        String tv = getValueString();
        String ov = null;
        if (obj != null) {
            ov = ((ValueDocument)obj).getValueString();
        }

        // Equality also uses only the String form, which keeps it consistent with compareTo
        // returning 0.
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

    public final void clearValueDocumentStatus(){
        // Calls clearStatus on the shared wrapped object, which is the same object the base class
        // reads the status from in isError.
        docValueDocumentV4.clearStatus();
    }

    public final DocValueDocumentV4 getDocValueDocumentV4(){
        // Returns the live wrapped object rather than a copy, so changes made through it show up
        // in this wrapper.
        return docValueDocumentV4;
    }

}
