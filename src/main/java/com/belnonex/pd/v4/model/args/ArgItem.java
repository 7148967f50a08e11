/*
 * Wraps one string id that is read from and written to the text content of an item element.
 * Equality and hashing depend only on that id, and the id can also be compared with any other
 * object's toString.
 */
package com.belnonex.pd.v4.model.args;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class ArgItem implements IArgElement {
    private static final long serialVersionUID = 1L;

    public static final String ELEMENT_TAGNAME = "item";

    private String id;

    public ArgItem() {
    }

    public ArgItem(String argI) {
        id = argI;
    }

    public String getId() {
        return id;
    }

    public void setId(String argI) {
        id = argI;
    }

    /**
     * Two items with null ids are equal. Against a non-ArgItem the id is compared with
     * obj.toString(), so an item with id A equals the String A, although String.equals returns
     * false the other way round.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj)
            return false;
        if (obj instanceof ArgItem) {
            ArgItem oi = (ArgItem)obj;
            if (null == id && null == oi.getId())
                return true;
            if (null == id)
                return false;
            return id.equals(oi.getId());
        } else {
            if (null == id)
                return false;
            return id.equals(obj.toString());
        }
    }

    /**
     * A null id falls back to Object's identity hash.
     */
    @Override
    public int hashCode() {
        if (null == id)
            return super.hashCode();
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public String getElementTagName() {
        return ELEMENT_TAGNAME;
    }

    @Override
    public void fromElement(Element itemElement) throws SAXException {
        setId(itemElement.getTextContent());
    }

    @Override
    public void toElement(Element parentElement) throws SAXException {
        Document dom = parentElement.getOwnerDocument();
        Element itemElement = dom.createElement(ELEMENT_TAGNAME);
        parentElement.appendChild(itemElement);
        itemElement.setTextContent(getId());
    }

    public static ArgItem parseItemElement(Element itemElement) throws SAXException {
        ArgItem item = new ArgItem();
        item.fromElement(itemElement);
        return item;
    }

    @Override
    public ArgItem clone() throws CloneNotSupportedException {
        ArgItem item = new ArgItem();
        item.setId(getId());
        return item;
    }
}
