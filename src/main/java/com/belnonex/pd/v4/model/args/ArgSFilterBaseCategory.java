/*
 * Wraps a single value as a base-category filter stored under the "basecategoryfilter" element.
 * fromElement reads the first descendant "value" element. toElement appends a new child to the
 * given parent element and writes the value into that child. clone copies the value through its
 * own clone, and getFilterKey always returns null.
 */
package com.belnonex.pd.v4.model.args;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A-Rex引数の基準カテゴリクラスです．<br>
 */
public final class ArgSFilterBaseCategory implements IArgFilter {

	private static final long serialVersionUID = 1L;

	/**
	 * 要素名
	 */
	public static final String ELEMENT_TAGNAME = "basecategoryfilter";

	// 値
	private ArgValue value;

	/**
	 * 基準カテゴリクラスのデフォルトコンストラクタです．
	 */
	public ArgSFilterBaseCategory() {
		super();
	}

	/**
	 * 基準カテゴリクラスのパラメータ付きコンストラクタです．
	 *
	 * @param argV
	 *            値
	 */
	public ArgSFilterBaseCategory(String argV) {
		// The string is wrapped in a new ArgValue and handed to the ArgValue constructor.
		this(new ArgValue(argV));
		return;
	}

	/**
	 * 基準カテゴリクラスのパラメータ付きコンストラクタです．
	 *
	 * @param argV
	 *            値
	 */
	public ArgSFilterBaseCategory(ArgValue argV) {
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

		// Nothing is reset first, so an element without a value leaves the previously set value in
		// place.
		if(value != null) {
			setValue(ArgValue.parseValueElement(value));
		}

		return;
	}

	@Override
	public void toElement(Element filtersElement) throws SAXException {

		Element filterElement = null;
		// The parameter is the parent, not the filter element; the new element is created from the
		// parent's owner document and appended before the value is written into it.
		Document dom = filtersElement.getOwnerDocument();
		filterElement = dom.createElement(ELEMENT_TAGNAME);

		filtersElement.appendChild(filterElement);

		if(getValue() != null) {
			getValue().toElement(filterElement);
		}

		return;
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
	public static ArgSFilterBaseCategory parseFilterElement(Element filterElement) throws SAXException {
		// Builds an empty filter and fills it from the element, so a missing value element yields
		// a filter with a null value.
		ArgSFilterBaseCategory filter = new ArgSFilterBaseCategory();
		filter.fromElement(filterElement);
		return filter;
	}

	@Override
	public ArgSFilterBaseCategory clone() throws CloneNotSupportedException {
		// A null value stays null in the copy.
		ArgSFilterBaseCategory baseCategory = new ArgSFilterBaseCategory();
		if(getValue() != null) {
			baseCategory.setValue(getValue().clone());
		}
		return baseCategory;
	}

}
