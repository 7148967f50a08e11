/*
 * Wraps one synonym string and maps it to and from a syn element whose text content is the string.
 * parseSynonymElement builds an instance through fromElement, and toElement appends a new child
 * element to a parent. clone makes a new instance holding the same string.
 */
package com.belnonex.pd.v4.model.args;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class ArgSynonym
implements IArgElement {

    private static final long serialVersionUID = 1L;
    public static final String ELEMENT_TAGNAME = "syn";

    /**
     * 同義語
     */
    private String value;

    public ArgSynonym() {
    }

    public ArgSynonym(String argV) {
        this.setValue(argV);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String argV) {
        this.value = argV;
    }

    /**
     * return value.<br>
     */
    @Override
    public String toString() {
        return this.value;
    }

    /**
     * return Element tag name.<br>
     */
    public String getElementTagName() {
        return ELEMENT_TAGNAME;
    }

    /**
     * 同義語要素より同義語要素を構築する。
     *
     * @param synonymElement 同義語Element
     *
     * @throws SAXException
     */
    public void fromElement(final Element synonymElement)
    throws SAXException {
        // Takes all text content of the element, including the text of any descendants.
        this.setValue(synonymElement.getTextContent());
    }

    /**
     * 同義語要素を作成する。
     *
     * @param parentElement 親Element
     *
     * @throws SAXException
     */
    public void toElement(final Element parentElement)
    throws SAXException {
        // The new element must come from the parent's owner document, or appendChild would reject
        // it.
        Document dom = parentElement.getOwnerDocument();

        Element synonymElement = dom.createElement(ELEMENT_TAGNAME);
        parentElement.appendChild(synonymElement);
        synonymElement.setTextContent(this.toString());
    }

    /**
     * 同義語要素より同義語要素を構築する。
     *
     * @param synonymElement 同義語Element
     *
     * @return ArgSynonym
     *
     * @throws SAXException
     */
    public static ArgSynonym parseSynonymElement(final Element synonymElement)
    throws SAXException {

        ArgSynonym synonym = new ArgSynonym();
        synonym.fromElement(synonymElement);
        return synonym;
    }

    /**
     * clone.<br>
     * @throws CloneNotSupportedException
     */
    public ArgSynonym clone()
    throws CloneNotSupportedException {

        // Strings are immutable, so sharing the value keeps the copy independent.
        ArgSynonym synonym = new ArgSynonym();

        synonym.setValue(this.getValue());

        return synonym;
    }
}
