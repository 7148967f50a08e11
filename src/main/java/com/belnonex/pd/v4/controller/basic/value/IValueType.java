/*
 * Describes a value's column metadata: id, name, length, whether it is a key field, and a not-null
 * flag that can be set.
 */
package com.belnonex.pd.v4.controller.basic.value;

import org.apache.wicket.IClusterable;

public interface IValueType extends IClusterable {

    public String getId();

    public String getName();

    public int getLength();

    public boolean isTypeKey();

    public boolean isTypeNotNull();

    public void setTypeNotNull(boolean notNull);

}
