/*
 * Base class for the typed value wrappers. It holds one DocValueInterface and forwards id, name,
 * string text, type, status and validation to it, so subclasses only add typed getters and setters
 * plus compareTo and equals. Doc-layer results are turned into controller types on the way out:
 * type info becomes a ValueType, a DocFormInfoException from check becomes a DocumalException
 * carrying a Message, and a non-null last error becomes a Message.
 */
package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.doc.DocFormInfoException;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.IDocumalMessage;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.utility.UtilString;

abstract class AbstractValue implements IValue {

    private static final long serialVersionUID = 1L;

    /**
     * Each subclass passes its own typed doc object here and also keeps it in its own field, so
     * both references point to the same object.
     */
    private DocValueInterface docValue;

    public AbstractValue(DocValueInterface argDocValue) {
        docValue = argDocValue;
    }

    /**
     * Package-private, so only classes in this package can reach the wrapped doc object directly.
     */
    final DocValueInterface getDocValue() {
        return docValue;
    }

    public final String getId() {
        return docValue.getTypeInfo().getKey();
    }

    public final String getName() {
        return docValue.getTypeInfo().getName();
    }

    public final void setString(String param) {
        docValue.setString(param);
    }

    public final String getString() {
        return docValue.getString();
    }

    public final IValueType getType() {
        // A new ValueType is built on every call from the wrapped type info, so callers never
        // share one instance.
        return new ValueType(docValue.getTypeInfo());
    }

    public final boolean isError() {
        // status -1 marks an invalid value
        if (docValue.getStatus() == DocValueInterface.VALUE_ERROR) {
            return true;
        }
        else {
            return false;
        }
    }

    public final void check() throws DocumalException {
        try {
            // Any DocFormInfoException is rethrown as a DocumalException, so callers handle only
            // the controller's exception type.
            docValue.check();
        }
        catch (DocFormInfoException e) {
            throw new DocumalException(new Message(e.getMessageObject()));
        }
    }

    public final IDocumalMessage getLastError() {
        // A null last error is returned as null; a non-null one is wrapped in a new Message on
        // each call.
        if (docValue.getLastError() == null) {
            return null;
        }
        else {
            return new Message(docValue.getLastError());
        }
    }

    @Override
    public final String toString() {
        return UtilString.n2s(docValue.toString());
    }

}
