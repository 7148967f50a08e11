/*
 * Lists the sort orders ASC and DESC, whose text equals their names, and reads or writes one as
 * the order attribute of an element.
 */
package com.belnonex.pd.v4.model.args;

import com.belnonex.pd.v4.utility.UtilString;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 並び順
 */
public enum EnumArgOrder {

    ASC("ASC")
    , DESC("DESC")
    ;

    /**
     * 属性名
     */
    public static final String ATTRIBUTE_NAME = "order";
    private String op;

    private EnumArgOrder(String argOp) {
        this.op = argOp;
    }

    /**
     * 属性値
     */
    public String toString() {
        return op;
    }

    /**
     * 属性要素より解析する。
     *
     * @param elem Element
     *
     * @return 並び順
     *
     * @throws SAXException
     */
    public static EnumArgOrder fromElement(final Element elem) throws SAXException {
        String attrValue = UtilString.s2n(elem.getAttribute(ATTRIBUTE_NAME));

        if (attrValue != null) {
            // An exact, case-sensitive match is required; "asc" makes valueOf throw
            // IllegalArgumentException.
            return EnumArgOrder.valueOf(attrValue);
        }

        // Null when s2n gives null, leaving the choice of order to the caller.
        return null;
    }

    /**
     * 属性を設定する。
     *
     * @param elem Element
     *
     * @throws SAXException
     */
    public void toElement(final Element elem) throws SAXException {
        elem.setAttribute(ATTRIBUTE_NAME, this.toString());
    }

}
