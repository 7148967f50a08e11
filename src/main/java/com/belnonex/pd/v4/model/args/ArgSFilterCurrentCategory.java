/*
 * Wraps a single value as a current-category filter stored under the "currentcategoryfilter"
 * element. fromElement reads the first descendant "value" element. toElement appends a new child
 * to the given parent element and writes the value into it. clone copies the value, and
 * getFilterKey always returns null.
 */
package com.belnonex.pd.v4.model.args;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A-Rex引数の現在のカテゴリクラスです．<br>
 *
 */
public final class ArgSFilterCurrentCategory implements IArgFilter {

	private static final long serialVersionUID = 1L;

	/**
	 * 要素名
	 */
	public static final String ELEMENT_TAGNAME = "currentcategoryfilter";

	// 値
	private ArgValue value;

	/**
	 * 現在のカテゴリークラスのデフォルトコンストラクタです．
	 */
	public ArgSFilterCurrentCategory() {
		super();
	}

	/**
	 * 現在のカテゴリークラスのパラメータ付きコンストラクタです．
	 *
	 * @param argV
	 *            値
	 */
	public ArgSFilterCurrentCategory(String argV) {
		// The string is wrapped in a new ArgValue and handed to the ArgValue constructor.
		this(new ArgValue(argV));
		return;
	}

	/**
	 * 現在のカテゴリークラスのパラメータ付きコンストラクタです．
	 *
	 * @param argV
	 *            値
	 */
	public ArgSFilterCurrentCategory(ArgValue argV) {
		value = argV;
		return;
	}

	@Override
	public String getFilterKey() {
		return null;
	}

	/**
	 * 値を取得します．
	 *
	 * @return 値
	 */
	public ArgValue getValue() {
		return value;
	}

	/**
	 * 値を設定します．
	 *
	 * @param argV
	 *            値
	 */
	public void setValue(ArgValue argV) {
		value = argV;
	}

	@Override
	public String getElementTagName() {
		return ELEMENT_TAGNAME;
	}

	@Override
	public void fromElement(Element filterElement) throws SAXException {

		NodeList values = filterElement.getElementsByTagName("value");
		Element value = null;
		if(values != null && values.getLength() > 0) {
			if(values.item(0).getNodeType() == Node.ELEMENT_NODE) {
				value = (Element) values.item(0);
			}
		}

		// Nothing is reset first, so an element without a value keeps whatever value was set
		// before.
		if(value != null) {
			setValue(ArgValue.parseValueElement(value));
		}
	}

	@Override
	public void toElement(Element filtersElement) throws SAXException {
		Element filterElement = null;
		// The argument is the parent element; the new child is created from its owner document and
		// appended before the value is written into it.
		Document dom = filtersElement.getOwnerDocument();
		filterElement = dom.createElement(ELEMENT_TAGNAME);

		filtersElement.appendChild(filterElement);

		if(getValue() != null) {
			getValue().toElement(filterElement);
		}
	}

	/**
	 * IArgフィルタを取得します．
	 *
	 * @param filterElement
	 *            A-Rexフィルター要素
	 *
	 * @return IArgフィルタ
	 * 
	 * @throws SAXException
	 *             SAXが発生した場合
	 */
	public static ArgSFilterCurrentCategory parseFilterElement(Element filterElement) throws SAXException {
		// Builds an empty filter and fills it, so a missing value element yields a null value.
		ArgSFilterCurrentCategory filter = new ArgSFilterCurrentCategory();
		filter.fromElement(filterElement);
		return filter;
	}

	@Override
	public ArgSFilterCurrentCategory clone() throws CloneNotSupportedException {
		// A null value stays null in the copy.
		ArgSFilterCurrentCategory currentCategory = new ArgSFilterCurrentCategory();
		if(getValue() != null) {
			currentCategory.setValue(getValue().clone());
		}
		return currentCategory;
	}

}
