/*
 * Common contract for a typed document value wrapper: id and display name, string access, type
 * metadata, error state, validation and ordering against other values. Extending IClusterable lets
 * Wicket store these values with page state.
 */
package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.basic.IDocumalMessage;

import org.apache.wicket.IClusterable;

public interface IValue extends Comparable<IValue>, IClusterable {

    public String getId();

    public String getName();

    public void setString(String value);

    public String getString();

    public IValueType getType();

    public boolean isError();

    public void check() throws DocumalException;

    public IDocumalMessage getLastError();

    @Override
    public String toString();

    public int compareTo(IValue other);
}
