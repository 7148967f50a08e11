/*
 * Adds Date get and set access to a value; ValueDate and ValueDocument implement it.
 */
package com.belnonex.pd.v4.controller.basic.value;

import java.util.Date;

public interface IValueDate extends IValue {
    
    public void setValue(Date value);

    public Date getValue();
}
