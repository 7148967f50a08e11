/*
 * Holds a range filter on one item with a lower bound (geValue) and an upper bound (leValue), both
 * stored as "value" elements. fromElement takes the first descendant "item" element, then the
 * first and second descendant "value" elements as the GE and LE values. createInnerElement writes
 * them back in that same order, since position alone keeps the two bounds apart. clone copies each
 * part.
 */
package com.belnonex.pd.v4.model.args;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A-Rex引数の範囲指定クラスです．<br>
 */
public final class ArgSFilterRange extends AbstractArgFilter {

	private static final long serialVersionUID = 1L;

	// 項目
	private ArgItem item;
	// GE値
	private ArgValue geValue;
	// LE値
	private ArgValue leValue;

	/**
	 * 範囲指定クラスのデフォルトコンストラクタです．
	 */
	public ArgSFilterRange() {
		super();
	}

	/**
	 * 範囲指定クラスのパラメータ付きコンストラクタです．
	 * 
	 * @param argJ
	 *            結合子
	 * @param argI
	 *            項目
	 * @param argGev
	 *            値（GE不等号）
	 * @param argLev
	 *            値（LE不等号）
	 */
	public ArgSFilterRange(EnumArgJoin argJ, ArgItem argI, ArgValue argGev, ArgValue argLev) {
		setJoin(argJ);
		item = argI;
		geValue = argGev;
		leValue = argLev;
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
	 * 値（GE不等号）を取得します．
	 * 
	 * @return 値（GE不等号）
	 */
	public ArgValue getGeValue() {
		return geValue;
	}

	/**
	 * 値（GE不等号）を設定します．
	 * 
	 * @param argGev
	 *            値（GE不等号）
	 */
	public void setGeValue(ArgValue argGev) {
		geValue = argGev;
		return;
	}

	/**
	 * 値（LE不等号）を取得します．
	 * 
	 * @return 値（LE不等号）
	 */
	public ArgValue getLeValue() {
		return leValue;
	}

	/**
	 * 値（LE不等号）を設定します．
	 * 
	 * @param argLev
	 *            値（LE不等号）
	 */
	public void setLeValue(ArgValue argLev) {
		leValue = argLev;
		return;
	}

	@Override
	public void fromElement(Element filterElement) throws SAXException {

		// 結合子設定
		setJoin(EnumArgJoin.fromElement(filterElement));

		// 項目設定
		NodeList items = filterElement.getElementsByTagName("item");
		Element item = null;
		if(items != null && items.getLength() > 0) {
			if(items.item(0).getNodeType() == Node.ELEMENT_NODE) {
				item = (Element) items.item(0);
			}
		}
		// Nothing is reset before parsing, so missing item or value elements leave the earlier
		// fields as they were.
		if(item != null) {
			setItem(ArgItem.parseItemElement(item));
		}

		// 値（GE不等号）、値（LE不等号）
		NodeList values = filterElement.getElementsByTagName("value");
		Element value = null;
		if(values != null && values.getLength() > 0) {
			if(values.item(0).getNodeType() == Node.ELEMENT_NODE) {
				value = (Element) values.item(0);
			}
		}

		if(value != null) {
			setGeValue(ArgValue.parseValueElement(value));
		}

		// Cleared so that, with only one value element, that element is not also taken as the LE
		// value.
		value = null;

		// With exactly one value element the length is 1, this check fails, and only geValue is
		// set.
		if(values != null && values.getLength() > 1) {
			if(values.item(1).getNodeType() == Node.ELEMENT_NODE) {
				value = (Element) values.item(1);
			}
		}

		if(value != null) {
			setLeValue(ArgValue.parseValueElement(value));
		}

		return;
	}

	@Override
	protected void createInnerElement(Element filterElement) throws SAXException {

		if(getJoin() != null) {
			getJoin().toElement(filterElement);
		}

		if(getItem() != null) {
			getItem().toElement(filterElement);
		}

		// The GE value must come first because fromElement tells the bounds apart only by
		// position. For example, with geValue null, the LE value is written first and is read back
		// as the GE value.
		if(getGeValue() != null) {
			getGeValue().toElement(filterElement);
		}

		if(getLeValue() != null) {
			getLeValue().toElement(filterElement);
		}

		return;
	}

	@Override
	public ArgSFilterRange clone() throws CloneNotSupportedException {

		// Null fields stay null in the copy; the join is rebuilt through valueOf of its string
		// form.
		ArgSFilterRange filter = new ArgSFilterRange();

		if(getJoin() != null) {
			filter.setJoin(EnumArgJoin.valueOf(getJoin().toString()));
		}

		if(getItem() != null) {
			filter.setItem(getItem().clone());

		}

		if(getGeValue() != null) {
			filter.setGeValue(getGeValue().clone());
		}

		if(getLeValue() != null) {
			filter.setLeValue(getLeValue().clone());
		}

		return filter;
	}

}
