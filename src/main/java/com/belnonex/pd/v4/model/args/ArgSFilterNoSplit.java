/*
 * Holds a search condition made of a join, an item, a condition, a value and a multi-value join,
 * with no check flag, and converts it to and from a DOM element. fromElement clears item and
 * value, then reads them from the first descendant "item" and "value" elements. createInnerElement
 * writes the non-null fields in a fixed order, and clone copies each field. getFilterKey returns
 * the item's id, or null without an item.
 */
package com.belnonex.pd.v4.model.args;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * フィルター条件をXMLにする際に、分割しないフィルタ
 * 
 * A-Rex引数の通常検索条件クラスです．<br>
 */
public class ArgSFilterNoSplit extends AbstractArgFilter {

	private static final long serialVersionUID = 1L;

	// 項目
	private ArgItem item;
	// 条件
	private EnumArgCond cond;
	// 値
	private ArgValue value;
	// 複数値結合子
	private EnumArgMultiJoin multiJoin;

	/**
	 * 引数の検索条件クラスのデフォルトコンストラクタです．
	 */
	public ArgSFilterNoSplit() {
		super();
	}

	/**
	 * 引数の検索条件クラスのパラメータ付きコンストラクタです．
	 * 
	 * @param argJ
	 *            結合子の値
	 * @param argI
	 *            項目の値
	 * @param argC
	 *            条件の値
	 * @param argV
	 *            値の値
	 * @param argMj
	 *            複数値結合子の値
	 */
	public ArgSFilterNoSplit(EnumArgJoin argJ, ArgItem argI, EnumArgCond argC, ArgValue argV, EnumArgMultiJoin argMj) {
		super();
		// The join is held by the superclass and set through setJoin; the other fields are
		// assigned directly.
		setJoin(argJ);
		item = argI;
		cond = argC;
		value = argV;
		multiJoin = argMj;
		return;
	}

	public final String getFilterKey() {
		// Null unless an item is set.
		String key = null;
		if(item != null) {
			key = item.getId();
		}
		return key;
	}

	/**
	 * 項目の値を取得します．
	 * 
	 * @return 項目の値
	 */
	public final ArgItem getItem() {
		return item;
	}

	/**
	 * 項目の値を設定します．
	 * 
	 * @param argI
	 *            項目の値
	 */
	public final void setItem(ArgItem argI) {
		item = argI;
		return;
	}

	/**
	 * 条件の値を取得します
	 * 
	 * @return 条件の値
	 */
	public final EnumArgCond getCond() {
		return cond;
	}

	/**
	 * 条件の値を設定します．
	 * 
	 * @param argC
	 *            条件の値
	 */
	public final void setCond(EnumArgCond argC) {
		cond = argC;
		return;
	}

	/**
	 * 値を取得します．
	 * 
	 * @return 値
	 */
	public final ArgValue getValue() {
		return value;
	}

	/**
	 * 値を設定します．
	 * 
	 * @param argV
	 *            値
	 */
	public final void setValue(ArgValue argV) {
		value = argV;
		return;
	}

	/**
	 * 複数値結合子を取得します．
	 * 
	 * @return 複数値結合子
	 */
	public final EnumArgMultiJoin getMultiJoin() {
		return multiJoin;
	}

	/**
	 * 複数値結合子を設定します．
	 * 
	 * @param argMj
	 *            複数値結合子
	 */
	public final void setMultiJoin(EnumArgMultiJoin argMj) {
		multiJoin = argMj;
		return;
	}

	/**
	 * Reads the first descendant "item" and "value" elements at any depth; this class has no check
	 * field, so a check in the element is not read.
	 */
	public final void fromElement(Element filterElement) throws SAXException {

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

		// Clears any earlier item so an element without one leaves the key null.
		setItem(null);

		if(item != null) {
			setItem(ArgItem.parseItemElement(item));
		}

		// 条件
		setCond(EnumArgCond.fromElement(filterElement));

		// 値
		NodeList values = filterElement.getElementsByTagName("value");
		Element value = null;
		if(values != null && values.getLength() > 0) {
			if(values.item(0).getNodeType() == Node.ELEMENT_NODE) {
				value = (Element) values.item(0);
			}
		}
		// Reset for the same reason, while cond and multiJoin are overwritten by the enum readers.
		setValue(null);

		if(value != null) {
			setValue(ArgValue.parseValueElement(value));
		}
		// 複数値
		setMultiJoin(EnumArgMultiJoin.fromElement(filterElement));

		return;
	}

	@Override
	protected final void createInnerElement(Element filterElement) throws SAXException {

		// Written as join, item, condition, value, multi-value join; each null field is skipped.
		if(getJoin() != null) {
			getJoin().toElement(filterElement);
		}

		if(getItem() != null) {
			getItem().toElement(filterElement);
		}

		if(getCond() != null) {
			getCond().toElement(filterElement);
		}

		if(getValue() != null) {
			getValue().toElement(filterElement);
		}

		if(getMultiJoin() != null) {
			getMultiJoin().toElement(filterElement);
		}

		return;
	}

	@Override
	public final ArgSFilterNoSplit clone() throws CloneNotSupportedException {

		// Enums are rebuilt through valueOf of their string form, item and value through their own
		// clone, and null fields stay null.
		ArgSFilterNoSplit argSFilter = new ArgSFilterNoSplit();

		if(getJoin() != null) {
			argSFilter.setJoin(EnumArgJoin.valueOf(getJoin().toString()));
		}

		if(getItem() != null) {
			argSFilter.setItem(getItem().clone());
		}

		if(getCond() != null) {
			argSFilter.setCond(EnumArgCond.valueOf(getCond().toString()));
		}

		if(getValue() != null) {
			argSFilter.setValue(getValue().clone());
		}

		if(getMultiJoin() != null) {
			argSFilter.setMultiJoin(EnumArgMultiJoin.valueOf(getMultiJoin().toString()));
		}

		return argSFilter;
	}

}
