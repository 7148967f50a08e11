/*
 * Lists AND and OR for joining multiple search words, with text equal to the names, and reads or
 * writes one as the multijoin attribute of an element.
 */
package com.belnonex.pd.v4.model.args;

import com.belnonex.pd.v4.utility.UtilString;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 論理演算子(複数の検索ワード)
 */
public enum EnumArgMultiJoin {

    AND("AND")
    , OR("OR")
    ;

    /**
     * 属性名
     */
    public static final String ATTRIBUTE_NAME = "multijoin";
    private String op;

    private EnumArgMultiJoin(String argOp) {
        this.op = argOp;
    }

    /**
     * 演算子
     */
    public String toString() {
        return this.op;
    }

    /**
     * 属性要素より解析する。
     *
     * @param elem Element
     *
     * @return 論理演算子(複数の検索ワード)
     *
     * @throws SAXException
     */
    public static EnumArgMultiJoin fromElement(final Element elem) throws SAXException {
        String attrValue = UtilString.s2n(elem.getAttribute(ATTRIBUTE_NAME));

        if (attrValue != null) {
            // The attribute text must match a constant name exactly; otherwise valueOf throws
            // IllegalArgumentException.
            return EnumArgMultiJoin.valueOf(attrValue);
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
        // Uses the multijoin attribute, so it can sit on the same element as a join attribute
        // without clashing.
        elem.setAttribute(ATTRIBUTE_NAME, this.toString());
    }

}
