/*
 * Argument element pairing an option key with its value; ELEMENT_TAGNAME holds the "option" tag.
 */
package com.belnonex.pd.v4.model.args;

public interface IArgOption extends IArgElement
{
    public String ELEMENT_TAGNAME = "option";

    public String getElementTagName();

    public String getOptionKey();

    public String getOptionValue();

    IArgOption clone() throws CloneNotSupportedException;
}
