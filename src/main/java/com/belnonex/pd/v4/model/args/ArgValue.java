/*
 * Wraps one filter value as a string and maps it to and from a value element whose text content is
 * the string. Dates are stored in that same string with the yyyyMMdd HHmmss pattern, so
 * setValue(Date) and getDateValue convert in both directions. getSplitValue hands the string to
 * UtilString.getSearchKey. parseValueElement builds an instance through fromElement, and clone
 * makes a new instance with the same string.
 */
package com.belnonex.pd.v4.model.args;

import com.belnonex.pd.v4.basic.DocumalRuntimeException;
import com.belnonex.pd.v4.utility.UtilString;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class ArgValue
implements IArgElement {

    private static final long serialVersionUID = 1L;
    public static final String ELEMENT_TAGNAME = "value";
    /**
     * Eight date digits, a space, then six time digits; both date conversions use this pattern, so
     * a stored date parses back.
     */
    private static final String FORMAT_DATE = "yyyyMMdd HHmmss";

    /**
     * 値
     */
    private String value;

    public ArgValue() {
    }

    public ArgValue(String argV) {
        this.setValue(argV);
    }

    public ArgValue(Date argV) {
        this.setValue(argV);
    }

    public String getValue() {
        return this.value;
    }

    public String[] getSplitValue() {
        if(this.value == null) {
            // A null value gives an empty array instead of null.
            return new String[0];
        }
        return UtilString.getSearchKey(this.value);
    }

    public Date getDateValue() {
        // Parsing runs only when s2n returns non-null; otherwise the result is null.
        if(UtilString.s2n(this.value) != null) {
            try {
                // A new SimpleDateFormat is made on each call because SimpleDateFormat instances
                // keep mutable state.
                return (new SimpleDateFormat(FORMAT_DATE)).parse(this.value);

            } catch (ParseException pe) {
                // Text not matching the pattern surfaces as an unchecked DocumalRuntimeException
                // wrapping the ParseException.
                throw new DocumalRuntimeException(pe.getMessage(), pe);
            }
        }
        return null;
    }

    public void setValue(String argV) {
        this.value = argV;
    }

    public void setValue(Date argV) {
        String s = null;
        if (argV != null) {
            s = (new SimpleDateFormat(FORMAT_DATE)).format(argV);
        }
        this.setValue(s);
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
     * 値要素より値要素を構築する。
     *
     * @param valueElement 値Element
     *
     * @throws SAXException
     */
    public void fromElement(final Element valueElement)
    throws SAXException {

        this.setValue(valueElement.getTextContent());
    }

    /**
     * 値要素を作成する。
     *
     * @param parentElement 親Element
     *
     * @throws SAXException
     */
    public void toElement(final Element parentElement)
    throws SAXException {

        Document dom = parentElement.getOwnerDocument();

        // Created from the parent's owner document so that appendChild accepts it.
        Element valueElement = dom.createElement(ELEMENT_TAGNAME);

        parentElement.appendChild(valueElement);

        valueElement.setTextContent(this.toString());
    }

    /**
     * 値要素より値要素を構築する。
     *
     * @param valueElement 値Element
     *
     * @return argValue
     *
     * @throws SAXException
     */
    public static ArgValue parseValueElement(final Element valueElement)
    throws SAXException {

        ArgValue value = new ArgValue();
        value.fromElement(valueElement);
        return value;

    }

    public ArgValue clone()
    throws CloneNotSupportedException {

        ArgValue value = new ArgValue();

        value.setValue(this.getValue());

        return value;
    }
}
