/*
 * Lists the comparison conditions EQ, LIKES and LIKEC, whose text equals their names, and reads or
 * writes one as the cond attribute of an element.
 */
package com.belnonex.pd.v4.model.args;

import com.belnonex.pd.v4.utility.UtilString;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 比較条件
 */
public enum EnumArgCond {

    EQ("EQ")
    , LIKES("LIKES")
    , LIKEC("LIKEC")
    ;

    /**
     * 属性名
     */
    public static final String ATTRIBUTE_NAME = "cond";
    private String op;

    private EnumArgCond(String argOp) {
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
     * @return 比較条件
     *
     * @throws SAXException
     */
    public static EnumArgCond fromElement(final Element elem) throws SAXException {
        String attrValue = UtilString.s2n(elem.getAttribute(ATTRIBUTE_NAME));

        if (attrValue != null) {
            // valueOf matches the name exactly, so text such as "eq" or "LIKE" throws
            // IllegalArgumentException.
            return EnumArgCond.valueOf(attrValue);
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
        // Writes the same text fromElement accepts, so a written attribute reads back to this
        // constant.
        elem.setAttribute(ATTRIBUTE_NAME, this.toString());
    }

}
