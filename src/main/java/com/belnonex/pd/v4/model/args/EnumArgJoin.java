/*
 * Lists the logical joins AND and OR, whose text equals their names, and reads or writes one as
 * the join attribute of an element.
 */
package com.belnonex.pd.v4.model.args;

import com.belnonex.pd.v4.utility.UtilString;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 論理演算子
 */
public enum EnumArgJoin {

    AND("AND")
    , OR("OR")
    ;

    /**
     * 属性名
     */
    public static final String ATTRIBUTE_NAME = "join";
    private String op;

    private EnumArgJoin(String argOp) {
        this.op = argOp;
    }

    /**
     * 演算子
     */
    public String toString() {
        return op;
    }

    /**
     * 属性要素より解析する。
     *
     * @param elem Element
     *
     * @return 論理演算子
     *
     * @throws SAXException
     */
    public static EnumArgJoin fromElement(final Element elem) throws SAXException {
        String attrValue = UtilString.s2n(elem.getAttribute(ATTRIBUTE_NAME));

        if (attrValue != null) {
            // Case matters: "and" is not a constant name and makes valueOf throw
            // IllegalArgumentException.
            return EnumArgJoin.valueOf(attrValue);
        }

        // Null, not a default join, when s2n gives null.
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
