package com.belnonex.pd.v4.model.args;

public interface IArgFilter extends IArgElement
{

    public String getElementTagName();

    // Return the key of this filter
    public String getFilterKey();

    /**
     * Narrows the return type of clone to IArgFilter, so copies need no cast.
     */
    public IArgFilter clone() throws CloneNotSupportedException;



}
