/*
 * Describes one item as an ArgItem id plus five optional flags (hide, required, sorting,
 * excludefilter, virtual) and a set of display names keyed by language. Each flag is a Boolean
 * that stays null until set, and the getters report null as false. Displays live in a list that
 * keeps insertion order and in a map by lang that points at the same objects, and addItemDisp
 * keeps the two in step. fromElement and toElement map all of this to an iteminfo element with
 * flag attributes, a nested item and display children.
 */
package com.belnonex.pd.v4.model.args;

import com.belnonex.pd.v4.utility.UtilString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class ArgItemInfo implements IArgElement {
    private static final long serialVersionUID = 1L;

    public static final String ELEMENT_TAGNAME = "iteminfo";
    public static final String ATTRIBUTE_NAME_HIDE = "hide";
    public static final String ATTRIBUTE_NAME_REQUIRED = "required";
    public static final String ATTRIBUTE_NAME_SORTING = "sorting";
    public static final String ATTRIBUTE_NAME_EXCLUDEFILTER = "excludefilter";
    public static final String ATTRIBUTE_NAME_VIRTUAL = "virtual";

    /**
     * Null means the attribute was absent or the flag was never set; toElement writes a flag only
     * when it is true, so false and null both produce no attribute.
     */
    private Boolean hideFlag;
    private Boolean requiredFlag;
    private Boolean sortingFlag;
    private Boolean excludeFilterFlag;
    private Boolean virtualFlag;
    private ArgItem item;

    /**
     * Both stay null until the first display is added and are then created together, so a non-null
     * dMap implies a non-null dList.
     */
    private List<ArgItemDisplay> dList = null;
    private Map<String, ArgItemDisplay> dMap = null;

    public ArgItemInfo() {
    }

    public ArgItemInfo(ArgItem argI, ArgItemDisplay argD, boolean argH, boolean argR, boolean argS, boolean argEF, boolean argV) {
        setItem(argI);
        addItemDisp(argD);
        setHide(argH);
        setRequired(argR);
        setSorting(argS);
        setExcludeFilter(argEF);
        setVirtual(argV);
    }

    public boolean isHide() {
        if (null == hideFlag)
            return false;
        return hideFlag;
    }

    public void setHide(boolean argH) {
        hideFlag = argH;
    }

    public boolean isRequired() {
        if (null == requiredFlag)
            return false;
        return requiredFlag;
    }

    public void setRequired(boolean argR) {
        requiredFlag = argR;
    }

    public boolean isSorting() {
        if (null == sortingFlag)
            return false;
        return sortingFlag;
    }

    public boolean isExcludeFilter() {
        if (null == excludeFilterFlag)
            return false;
        return excludeFilterFlag;
    }

    public void setSorting(boolean argS) {
        sortingFlag = argS;
    }

    public void setExcludeFilter(boolean argEF) {
        excludeFilterFlag = argEF;
    }

    public boolean isVirtual() {
        if (null == virtualFlag)
            return false;
        return virtualFlag;
    }

    public void setVirtual(boolean argV) {
        virtualFlag = argV;
    }

    public ArgItem getItem() {
        return item;
    }

    public void setItem(ArgItem argI) {
        item = argI;
    }

    /**
     * Returns the display for the exact lang, else the first one added, else null when there are
     * none. For example, with displays for en and ja added in that order, asking for fr returns
     * the en display.
     */
    public ArgItemDisplay getItemDisp(String lang) {
        ArgItemDisplay d = null;
        if (null == dMap || dList.isEmpty())
            return d;
        d = dMap.get(lang);
        if (null == d) {
            d = dList.get(0);
        }
        return d;
    }

    /**
     * Null input is ignored. A new lang is appended to both the list and the map; a lang already
     * held keeps its original object and position and only takes the new name, so the argument
     * itself is not stored.
     */
    public void addItemDisp(ArgItemDisplay argD) {
        if (null == argD)
            return;
        if (null == dList) {
            dList = new ArrayList<ArgItemDisplay>();
            dMap = new HashMap<String, ArgItemDisplay>();
        }
        ArgItemDisplay d = null;
        d = dMap.get(argD.getLang());
        if (null == d) {
            dList.add(argD);
            dMap.put(argD.getLang(), argD);
        } else {
            d.setName(argD.getName());
        }
    }

    /**
     * Empties both collections but keeps them allocated, so getItemDisp then returns null through
     * its isEmpty check.
     */
    public void clearItemDisp() {
        if (null != dList) {
            dList.clear();
            dMap.clear();
        }
    }

    /**
     * Identity is the ArgItem alone; flags and displays are ignored. Against another type the item
     * id is compared with obj.toString(), so an info whose item id is A equals the String A.
     */
    @Override
    public boolean equals(Object obj) {
        if (null == obj)
            return false;
        if (obj instanceof ArgItemInfo) {
            ArgItemInfo oi = (ArgItemInfo)obj;
            if (null == item && null == oi.getItem())
                return true;
            if (null == item)
                return false;
            return item.equals(oi.getItem());
        } else {
            if (null == item || null == item.getId())
                return false;
            return item.getId().equals(obj.toString());
        }
    }

    @Override
    public int hashCode() {
        if (null == item)
            return 0;
        return item.hashCode();
    }

    @Override
    public String toString() {
        return item.getId();
    }

    @Override
    public String getElementTagName() {
        return ELEMENT_TAGNAME;
    }

    @Override
    public void fromElement(Element itemInfoElement) throws SAXException {
        // Each flag is reset to null before it is read, so a reused object keeps no old value.
        // Boolean.valueOf gives true only for the text true in any letter case, and any other text
        // sets false.
        String hide = UtilString.s2n(itemInfoElement.getAttribute(ATTRIBUTE_NAME_HIDE));
        hideFlag = null;
        if (null != hide) {
            setHide(Boolean.valueOf(hide));
        }
        String required = UtilString.s2n(itemInfoElement.getAttribute(ATTRIBUTE_NAME_REQUIRED));
        requiredFlag = null;
        if (null != required) {
            setRequired(Boolean.valueOf(required));
        }
        String sorting = UtilString.s2n(itemInfoElement.getAttribute(ATTRIBUTE_NAME_SORTING));
        sortingFlag = null;
        if (null != sorting) {
            setSorting(Boolean.valueOf(sorting));
        }
        String excludeFilter = UtilString.s2n(itemInfoElement.getAttribute(ATTRIBUTE_NAME_EXCLUDEFILTER));
        excludeFilterFlag = null;
        if (null != excludeFilter) {
            setExcludeFilter(Boolean.valueOf(excludeFilter));
        }
        String virtual = UtilString.s2n(itemInfoElement.getAttribute(ATTRIBUTE_NAME_VIRTUAL));
        virtualFlag = null;
        if (null != virtual) {
            setVirtual(Boolean.valueOf(virtual));
        }
        // getElementsByTagName searches all descendants, so the first item element at any depth
        // supplies the id.
        NodeList items = itemInfoElement.getElementsByTagName(ArgItem.ELEMENT_TAGNAME);
        Element item = null;
        if (null != items && items.getLength() > 0 && null != items.item(0) && items.item(0).getNodeType() == Node.ELEMENT_NODE) {
            item = (Element)items.item(0);
        }
        setItem(null);
        if (null != item) {
            setItem(ArgItem.parseItemElement(item));
        }
        // Displays are added on top of any already held, because nothing clears them here; a
        // repeated lang only updates the earlier display's name.
        NodeList itemDisps = itemInfoElement.getElementsByTagName(ArgItemDisplay.ELEMENT_TAGNAME);
        Element itemDisp = null;
        if (null != itemDisps && itemDisps.getLength() > 0 && null != itemDisps.item(0) && itemDisps.item(0).getNodeType() == Node.ELEMENT_NODE) {
            for (int ii = 0; ii < itemDisps.getLength(); ii++) {
                if (null == itemDisps.item(ii) || itemDisps.item(ii).getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                itemDisp = (Element)itemDisps.item(ii);
                addItemDisp(ArgItemDisplay.parseDisplayElement(itemDisp));
            }
        }
    }

    /**
     * Writes the flags that are true, then the item, then the display children. Displays are
     * written only when virtual is true, so a non-virtual info read back has no displays.
     */
    @Override
    public void toElement(Element parentElement) throws SAXException {
        Document dom = parentElement.getOwnerDocument();
        Element itemInfoElement = dom.createElement(ELEMENT_TAGNAME);
        parentElement.appendChild(itemInfoElement);
        if (null != hideFlag && hideFlag) {
            itemInfoElement.setAttribute(ATTRIBUTE_NAME_HIDE, Boolean.toString(isHide()));
        }
        if (null != requiredFlag && requiredFlag) {
            itemInfoElement.setAttribute(ATTRIBUTE_NAME_REQUIRED, Boolean.toString(isRequired()));
        }
        if (null != sortingFlag && sortingFlag) {
            itemInfoElement.setAttribute(ATTRIBUTE_NAME_SORTING, Boolean.toString(isSorting()));
        }
        if (null != excludeFilterFlag && excludeFilterFlag) {
            itemInfoElement.setAttribute(ATTRIBUTE_NAME_EXCLUDEFILTER, Boolean.toString(isExcludeFilter()));
        }
        if (null != virtualFlag && virtualFlag) {
            itemInfoElement.setAttribute(ATTRIBUTE_NAME_VIRTUAL, Boolean.toString(isVirtual()));
        }
        if (null != getItem()) {
            getItem().toElement(itemInfoElement);
        }
        if (null != dList && null != virtualFlag && virtualFlag) {
            for (int ii = 0; ii < dList.size(); ii++) {
                dList.get(ii).toElement(itemInfoElement);
            }
        }
    }

    public static ArgItemInfo parseItemElement(Element itemInfoElement) throws SAXException {
        ArgItemInfo itemInfo = new ArgItemInfo();
        itemInfo.fromElement(itemInfoElement);
        return itemInfo;
    }

    /**
     * Copies the flags through the getters, so a null flag becomes an explicit false in the copy.
     * The item and every display are cloned, and re-adding the displays through addItemDisp
     * rebuilds the map.
     */
    @Override
    public ArgItemInfo clone() throws CloneNotSupportedException {
        ArgItemInfo info = new ArgItemInfo();
        info.setHide(isHide());
        info.setRequired(isRequired());
        info.setSorting(isSorting());
        info.setExcludeFilter(isExcludeFilter());
        info.setVirtual(isVirtual());
        if (null != getItem()) {
            info.setItem(getItem().clone());
        }
        if (null != dList) {
            for (int ii = 0; ii < dList.size(); ii++) {
                info.addItemDisp(dList.get(ii).clone());
            }
        }
        return info;
    }
}
