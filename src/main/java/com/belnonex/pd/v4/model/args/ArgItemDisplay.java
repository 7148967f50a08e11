/*
 * Holds one language-tagged display name, stored as a display element whose lang attribute carries
 * the language and whose text carries the name. parseDisplayElement creates an instance and fills
 * it through fromElement, and clone copies both strings into a new instance.
 */
package com.belnonex.pd.v4.model.args;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class ArgItemDisplay implements IArgElement {
    private static final long serialVersionUID = 1L;

    public static final String ELEMENT_TAGNAME = "display";
    public static final String ATTRIBUTE_NAME_LANG = "lang";

    private String lang;
    private String name;

    public ArgItemDisplay() {
    }

    public ArgItemDisplay(String argL, String argDn) {
        lang = argL;
        name = argDn;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String argL) {
        lang = argL;
    }

    public String getName() {
        return name;
    }

    public void setName(String argDn) {
        name = argDn;
    }

    @Override
    public String getElementTagName() {
        return ELEMENT_TAGNAME;
    }

    @Override
    public void fromElement(Element itemElement) throws SAXException {
        // DOM getAttribute returns an empty string for an absent lang, so all such displays share
        // one key in ArgItemInfo's display map.
        setLang(itemElement.getAttribute(ATTRIBUTE_NAME_LANG));
        setName(itemElement.getTextContent());
    }

    @Override
    public void toElement(Element parentElement) throws SAXException {
        Document dom = parentElement.getOwnerDocument();
        Element itemElement = dom.createElement(ELEMENT_TAGNAME);
        parentElement.appendChild(itemElement);
        itemElement.setAttribute(ATTRIBUTE_NAME_LANG, getLang());
        itemElement.setTextContent(getName());
    }

    public static ArgItemDisplay parseDisplayElement(Element dispElement) throws SAXException {
        ArgItemDisplay item = new ArgItemDisplay();
        item.fromElement(dispElement);
        return item;
    }

    /**
     * The copy shares the immutable strings, so later setter calls on one object never reach the
     * other.
     */
    @Override
    public ArgItemDisplay clone() throws CloneNotSupportedException {
        ArgItemDisplay display = new ArgItemDisplay();
        display.setLang(getLang());
        display.setName(getName());
        return display;
    }
}
