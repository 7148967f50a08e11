/*
 * Contract for Wicket-serializable argument objects that read their state from, and write it to, a
 * DOM element.
 */
package com.belnonex.pd.v4.model.args;

import org.apache.wicket.IClusterable;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public interface IArgElement extends IClusterable, Cloneable
{
    public String getElementTagName();

    void fromElement(Element elem) throws SAXException;
    void toElement(Element elem) throws SAXException;

}
