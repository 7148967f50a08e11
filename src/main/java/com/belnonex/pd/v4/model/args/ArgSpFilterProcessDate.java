/*
 * Holds a processing-date filter: a join operator, an item whose id is the filter key, two bound
 * values and a mode from EnumArgProcessDate. fromElement reads these from a filter element, and
 * createInnerElement writes them back as join and pd attributes plus item and value child
 * elements. The two values are told apart only by their order. clone builds a new instance by
 * copying each non-null part.
 */
package com.belnonex.pd.v4.model.args;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * フィルタ情報を保持する
 */
public final class ArgSpFilterProcessDate
extends AbstractArgFilter
implements IArgSpecialFilter {

    private static final long serialVersionUID = 1L;

    private ArgItem item;
    /**
     * Read from the first value element and written before lev.
     */
    private ArgValue gev;
    /**
     * Read from the second value element and written after gev.
     */
    private ArgValue lev;
    /**
     * Defaults to NOTARGET for the no-argument constructor; the other constructor and fromElement
     * can set it to null.
     */
    private EnumArgProcessDate pd = EnumArgProcessDate.NOTARGET;

    public ArgSpFilterProcessDate() {
    }

    public ArgSpFilterProcessDate(EnumArgJoin argJ
                               ,  ArgItem argI
                               ,  ArgValue argGev
                               ,  ArgValue argLev
                               ,  EnumArgProcessDate argPd
                            ) {
        super();
        this.setJoin(argJ);
        this.item = argI;
        this.gev = argGev;
        this.lev = argLev;
        this.pd = argPd;
    }

    @Override
    public String getFilterKey() {
        String k = null;
        if (item != null) {
        	k = item.getId();
        }
        return k;
    }

    public ArgItem getItem() {
        return item;
    }

    public void setItem(ArgItem argI) {
    	this.item = argI;
    }

    public ArgValue getGeValue() {
        return gev;
    }

    public void setGeValue(ArgValue argGev) {
    	this.gev = argGev;
    }

    public ArgValue getLeValue() {
        return lev;
    }

    public void setLeValue(ArgValue argLev) {
    	this.lev = argLev;
    }

    public EnumArgProcessDate getPd() {
        return pd;
    }

    public void setPd(EnumArgProcessDate argPd) {
    	this.pd = argPd;
    }


    /**
     * フィルタ要素より処理日フィルタを構築する。
     *
     * @param filterElement フィルタElement
     *
     * @throws SAXException
     */
    public void fromElement(final Element filterElement)
    throws SAXException {
        // Join is read from the filter element's own join attribute; an unknown name makes valueOf
        // throw.
        this.setJoin(EnumArgJoin.fromElement(filterElement));

        // getElementsByTagName searches all descendants in document order, and only the first
        // match is used as the item.
        NodeList items = filterElement.getElementsByTagName("item");
        Element item = null;
        if ((items != null) && (items.getLength() > 0)
                            && (items.item(0).getNodeType() == Node.ELEMENT_NODE)) {
            item = (Element) items.item(0);
        }
        if (item != null) {
            this.setItem(ArgItem.parseItemElement(item));
        }

        NodeList values = filterElement.getElementsByTagName(ArgValue.ELEMENT_TAGNAME);
        Element value = null;
        // The first value element becomes gev; if there is none, both bounds stay as they were.
        if ((values != null) && (values.getLength() > 0)
                             && (values.item(0).getNodeType() == Node.ELEMENT_NODE)) {
            value = (Element) values.item(0);
        }
        if (value != null) {
            this.setGeValue(ArgValue.parseValueElement(value));
        }

        value = null;
        // A second value element, when present, becomes lev; with only one value element, lev is
        // left unchanged.
        if ((values != null) && (values.getLength() > 1)
                             && (values.item(1).getNodeType() == Node.ELEMENT_NODE)) {
            value = (Element) values.item(1);
        }
        if (value != null) {
            this.setLeValue(ArgValue.parseValueElement(value));
        }

        // pd is always assigned here, so it takes whatever EnumArgProcessDate.fromElement returns,
        // including null.
        this.setPd(EnumArgProcessDate.fromElement(filterElement));
    }

    /**
     * フィルタ要素に構成要素を出力する。
     *
     * @param filterElement フィルタElement
     *
     * @throws SAXException
     */
    protected void createInnerElement(final Element filterElement)
    throws SAXException {

        // Parts are written in this order, with gev before lev so that fromElement reads them back
        // into the same fields; null parts are skipped.
        if (this.getJoin() != null) {
            this.getJoin().toElement(filterElement);
        }
        if (this.getItem() != null) {
            this.getItem().toElement(filterElement);
        }
        if (this.getGeValue() != null) {
            this.getGeValue().toElement(filterElement);
        }
        if (this.getLeValue() != null) {
            this.getLeValue().toElement(filterElement);
        }
        if (this.getPd() != null) {
            this.getPd().toElement(filterElement);
        }
    }

    /**
     * clone.<br>
     */
    @Override
    public ArgSpFilterProcessDate clone()
    throws CloneNotSupportedException {

        // Starts from the no-argument constructor, so pd stays NOTARGET in the copy if this
        // filter's pd is null.
        ArgSpFilterProcessDate argSFilter = new ArgSpFilterProcessDate();

        if (this.getJoin() != null) {
            argSFilter.setJoin(EnumArgJoin.valueOf(this.getJoin().toString()));
        }
        if (this.getItem()  != null) {
            argSFilter.setItem (this.getItem() .clone());
        }
        if (this.getPd()  != null) {
            // valueOf on the text works because each EnumArgProcessDate constant's text equals its
            // name.
            argSFilter.setPd (EnumArgProcessDate.valueOf(this.getPd().toString()));
        }
        if (this.getGeValue()  != null) {
            argSFilter.setGeValue (this.getGeValue().clone());
        }
        if (this.getLeValue() != null) {
            argSFilter.setLeValue(this.getLeValue().clone());
        }

        return argSFilter;
    }
}
