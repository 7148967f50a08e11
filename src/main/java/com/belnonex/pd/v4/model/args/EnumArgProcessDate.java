/*
 * Lists the processing-date modes NOTARGET, TARGET, TODAY and MONTH, whose text equals their
 * names, and reads or writes one as the pd attribute of an element.
 */
package com.belnonex.pd.v4.model.args;

import com.belnonex.pd.v4.utility.UtilString;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 処理日の指定
 */
public enum EnumArgProcessDate {

    NOTARGET("NOTARGET")
    , TARGET("TARGET")
    , TODAY("TODAY")
    , MONTH("MONTH")
    ;

    /**
     * 属性名
     */
    public static final String ATTRIBUTE_NAME = "pd";
    private String op;

    private EnumArgProcessDate(String argOp) {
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
     * @return 処理日の指定
     *
     * @throws SAXException
     */
    public static EnumArgProcessDate fromElement(final Element elem) throws SAXException {
        String attrValue = UtilString.s2n(elem.getAttribute(ATTRIBUTE_NAME));

        if (attrValue != null) {
            // An unrecognised name throws IllegalArgumentException from valueOf instead of falling
            // back to NOTARGET.
            return EnumArgProcessDate.valueOf(attrValue);
        }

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
        // Because the text equals the name, the processing-date filter's clone can rebuild a
        // constant with valueOf(toString()).
        elem.setAttribute(ATTRIBUTE_NAME, this.toString());
    }

}
