/*
 * Maps a relative-date choice to and from the "relative" attribute of a DOM element; each
 * constant's text equals its name, so what toElement writes, fromElement reads back through
 * valueOf.
 */
package com.belnonex.pd.v4.model.args;

import com.belnonex.pd.v4.utility.UtilString;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public enum EnumArgRelativeDate

{
    TODAY("TODAY"),
    ONE_W("ONE_W"),
    ONE_M("ONE_M"),
    THREE_M("THREE_M"),
    SIX_M("SIX_M"),
    ONE_Y("ONE_Y");

    private String op;

    EnumArgRelativeDate(String argOp)
    {
        this.op = argOp;
    }

    @Override
    public String toString()
    {
        return op;
    }

    public static final String ATTRIBUTE_NAME = "relative";


    public static EnumArgRelativeDate fromElement(Element elem) throws SAXException
    {
        String value = UtilString.s2n(elem.getAttribute(ATTRIBUTE_NAME));
        // Text that matches no constant name makes valueOf throw IllegalArgumentException.
        if (value != null) return EnumArgRelativeDate.valueOf(value);
        else return null;
    }

    public void toElement(Element elem) throws SAXException
    {
        elem.setAttribute(ATTRIBUTE_NAME, toString());
    }

}
