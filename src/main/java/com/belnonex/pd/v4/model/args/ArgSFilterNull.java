/*
 * Holds a filter that tests whether an item has a value, made of a join, an item and a boolean
 * kept in the "isnull" attribute of the filter element. fromElement reads the attribute and the
 * first descendant "item" element, createInnerElement writes them back, and clone copies all
 * three.
 */
package com.belnonex.pd.v4.model.args;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A-Rex引数のNULL指定クラスです．<br>
 */
public final class ArgSFilterNull extends AbstractArgFilter {

	private static final long serialVersionUID = 1L;

	/**
	 * NULL属性名
	 */
	public static final String ATTRIBUTE_NAME_ISNULL = "isnull";

	/**
	 * 値無し／値有りの条件を設定します．
	 */
	private ArgItem item;
	/**
	 * Defaults to false.
	 */
	private boolean isNull;

	/**
	 * NULL指定クラスのデフォルトコンストラクタです．
	 */
	public ArgSFilterNull() {
		super();
	}

	/**
	 * NULL指定クラスのパラメータ付きコンストラクタです．
	 * 
	 * @param argJ
	 *            結合子
	 * @param argI
	 *            項目
	 * @param argN
	 *            NULL判定
	 */
	public ArgSFilterNull(EnumArgJoin argJ, ArgItem argI, boolean argN) {
		setJoin(argJ);
		item = argI;
		isNull = argN;
		return;
	}

	@Override
	public String getFilterKey() {
		String key = null;
		if(item != null) {
			key = item.getId();
		}
		return key;
	}

	/**
	 * NULL判定値を取得します．
	 * 
	 * @return NULL判定値
	 */
	public boolean getIsNull() {
		return isNull;
	}

	/**
	 * NULL判定値を設定します．
	 * 
	 * @param argN
	 *            NULL判定値
	 */
	public void setIsNull(boolean argN) {
		isNull = argN;
		return;
	}

	/**
	 * 項目を取得します．
	 * 
	 * @return 項目
	 */
	public ArgItem getItem() {
		return item;
	}

	/**
	 * 項目を設定します．
	 * 
	 * @param argI
	 *            項目
	 */
	public void setItem(ArgItem argI) {
		item = argI;
		return;
	}

	/**
	 * isnull is read with Boolean.valueOf, so only the text "true", in any case, gives true and a
	 * missing attribute gives false. The item is not cleared first, so without an item element the
	 * previous item stays.
	 */
	@Override
	public void fromElement(Element filterElement) throws SAXException {

		// 結合子設定
		setJoin(EnumArgJoin.fromElement(filterElement));

		// 項目設定
		setIsNull(Boolean.valueOf(filterElement.getAttribute(ATTRIBUTE_NAME_ISNULL)));

		NodeList items = filterElement.getElementsByTagName("item");
		Element item = null;
		if(items != null && items.getLength() > 0) {
			if(items.item(0).getNodeType() == Node.ELEMENT_NODE) {
				item = (Element) items.item(0);
			}
		}

		if(item != null) {
			setItem(ArgItem.parseItemElement(item));
		}

		return;
	}

	@Override
	protected void createInnerElement(Element filterElement) throws SAXException {

		if(getJoin() != null) {
			getJoin().toElement(filterElement);
		}

		// The attribute is always written, as "true" or "false", so a round trip keeps the flag.
		filterElement.setAttribute(ATTRIBUTE_NAME_ISNULL, Boolean.toString(getIsNull()));

		if(getItem() != null) {
			getItem().toElement(filterElement);
		}

		return;
	}

	@Override
	public ArgSFilterNull clone() throws CloneNotSupportedException {

		ArgSFilterNull filter = new ArgSFilterNull();

		// The boolean is copied unconditionally; join and item only when set.
		filter.setIsNull(getIsNull());

		if(getJoin() != null) {
			filter.setJoin(EnumArgJoin.valueOf(getJoin().toString()));
		}

		if(getItem() != null) {
			filter.setItem(getItem().clone());

		}

		return filter;
	}

}
