/*
 * Encodes an on/off check as the text "1" or "0" and reads or writes it as the check attribute of
 * an element.
 */
package com.belnonex.pd.v4.model.args;

import com.belnonex.pd.v4.utility.UtilString;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * チェックボックス
 */
public enum EnumArgCheckBox {

    ON("1")
    , OFF("0")
    ;

    /**
     * 属性名
     */
    public static final String ATTRIBUTE_NAME = "check";
    private String op;

    private EnumArgCheckBox(String argOp) {
        this.op = argOp;
    }

    /**
     * 属性値
     */
    public String toString() {
        return op;
    }

    /**
     * チェックボックス情報文字列を解析する。
     *
     * @param s
     *
     * @return チェックボックス情報
     */
    public static EnumArgCheckBox parse(String s) {

        // Only the exact text "1" yields ON; null, "0" and any other text, such as "true", yield
        // OFF.
        if( (s != null) && s.equals(EnumArgCheckBox.ON.toString())) {
            return EnumArgCheckBox.ON;
        }

        return EnumArgCheckBox.OFF;
    }

    /**
     * 属性要素より解析する。
     *
     * @param elem Element
     *
     * @return チェックボックス情報
     *
     * @throws SAXException
     */
    public static EnumArgCheckBox fromElement(final Element elem) throws SAXException {
        // When s2n gives null the result is null, not OFF, so an absent check stays distinct from
        // an unchecked one.
        String attrValue = UtilString.s2n(elem.getAttribute(ATTRIBUTE_NAME));

        if (attrValue != null) {
            // Unlike the other enums here, unknown text does not throw: parse maps it to OFF.
            return EnumArgCheckBox.parse(attrValue);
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
        elem.setAttribute(ATTRIBUTE_NAME, this.toString());
    }

}
