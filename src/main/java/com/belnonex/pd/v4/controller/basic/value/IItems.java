/*
 * Contract for a fixed set of argument items: each item as an IValueType, a lookup of one item by
 * key, and the raw ArgItemInfo array.
 */
package com.belnonex.pd.v4.controller.basic.value;

import com.belnonex.pd.v4.model.args.ArgItemInfo;

import java.util.List;

import org.apache.wicket.IClusterable;

public interface IItems extends IClusterable {

    public List<IValueType> getItems();

    public IValueType getItem(String key);

    /**
     * @return ArgItemInfo[]
     */
    public ArgItemInfo[] getItemInfos();

}
