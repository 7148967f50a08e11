package com.belnonex.pd.v4.model.args;

/**
 * This does not extend IArgFilter, so implementers add the join state alongside their other filter
 * contracts.
 */
public interface IArgSpecialFilter
{

    // Return the join state
    public EnumArgJoin getJoin();
    public void setJoin(EnumArgJoin value);

}
