/*
 * Pairs an ArgItem key with an ArgValue under an option element and exposes them as the option key
 * and value strings. Either part may be null: toElement writes nothing without an item and leaves
 * out a missing value, fromElement resets each part before reading it, and clone copies whatever
 * is present.
 */
package com.belnonex.pd.v4.model.args;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class ArgOption implements IArgOption {
    private static final long serialVersionUID = 1L;

    private ArgItem item;

    private ArgValue value;

    public ArgOption() {
    }

    public ArgOption(ArgItem argI, ArgValue argV) {
        item = argI;
        value = argV;
    }

    public ArgItem getItem() {
        return item;
    }

    public void setItem(ArgItem argI) {
        item = argI;
    }

    public ArgValue getValue() {
        return value;
    }

    public void setValue(ArgValue argV) {
        value = argV;
    }

    @Override
    public String getElementTagName() {
        return "option";
    }

    @Override
    public void toElement(Element optionsElement) throws SAXException {
        // Without an item no option element is created at all, even when a value is set, so such
        // an option is dropped on write.
        if (null == getItem())
            return;
        Document dom = optionsElement.getOwnerDocument();
        Element optionElement = dom.createElement("option");
        optionsElement.appendChild(optionElement);
        getItem().toElement(optionElement);
        if (null == getValue())
            return;
        getValue().toElement(optionElement);
    }

    @Override
    public void fromElement(Element optionElement) throws SAXException {
        // Both lookups search all descendants and take the first match; a missing item or value
        // element leaves that part null.
        NodeList items = optionElement.getElementsByTagName(ArgItem.ELEMENT_TAGNAME);
        Element item = null;
        if (null != items && items.getLength() > 0 && items.item(0).getNodeType() == Node.ELEMENT_NODE) {
            item = (Element)items.item(0);
        }
        setItem(null);
        if (null != item) {
            setItem(ArgItem.parseItemElement(item));
        }
        NodeList values = optionElement.getElementsByTagName("value");
        Element value = null;
        if (null != values && values.getLength() > 0 && values.item(0).getNodeType() == Node.ELEMENT_NODE) {
            value = (Element)values.item(0);
        }
        setValue(null);
        if (null != value) {
            setValue(ArgValue.parseValueElement(value));
        }
    }

    public static ArgOption parseOptionElement(Element optionElement) throws SAXException {
        ArgOption option = new ArgOption();
        option.fromElement(optionElement);
        return option;
    }

    /**
     * Returns the item id, or null when there is no item; getOptionValue does the same for the
     * value.
     */
    @Override
    public String getOptionKey() {
        String k = null;
        if (null != item) {
            k = item.getId();
        }
        return k;
    }

    @Override
    public String getOptionValue() {
        String s = null;
        if (null != value) {
            s = value.getValue();
        }
        return s;
    }

    /**
     * The item and the value are each copied through their own clone, and a missing part stays
     * null in the copy.
     */
    @Override
    public ArgOption clone() throws CloneNotSupportedException {
        ArgOption option = new ArgOption();
        if (null != getItem()) {
            option.setItem(getItem().clone());
        }
        if (null != getValue()) {
            option.setValue(getValue().clone());
        }
        return option;
    }
}
