/*
 * Holds a full-text search filter serialized under the "fulltextfilter" element. Its parts are a
 * value, an optional item, a multi-value join, an attach-check flag and an optional list of
 * synonyms. fromElement reads value, item, the enum parts and every descendant "syn" element.
 * toElement appends a new child to the given parent, writes the non-null parts and then each
 * synonym. The synonym list is created lazily by addSynonym and is null until then, so reads of it
 * are guarded by isSynonymEnabled; getFilterKey always returns null.
 */
package com.belnonex.pd.v4.model.args;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 *
 * A-Rex引数の全文検索クラスです．<br>
 *
 */
public final class ArgSFilterFullText implements IArgFilter {

	private static final long serialVersionUID = 1L;

	/**
	 * 要素名
	 */
	public static final String ELEMENT_TAGNAME = "fulltextfilter";

	// 値
	private ArgValue value;
	// 項目
	private ArgItem item;
	// シノニムリスト
	private List<ArgSynonym> synonyms = null;
	// 複数値結合子
	private EnumArgMultiJoin multiJoin = EnumArgMultiJoin.AND;
	// 取得ビット設定
	private EnumArgCheckBox attachCheck = EnumArgCheckBox.OFF;
	/**
	 * Becomes true on any call to setAttachCheck, including the ones from fromElement and from
	 * clone, and nothing sets it back to false. The constructor taking argC assigns the flag
	 * directly and leaves this false.
	 */
	private boolean changeAttachCheck = false;

	/**
	 * 全文検索クラスのデフォルトコンストラクタです．
	 */
	public ArgSFilterFullText() {
		super();
	}

	/**
	 * 全文検索クラスのパラメータ付きコンストラクタです．
	 *
	 * @param argV
	 *            値
	 */
	public ArgSFilterFullText(String argV) {
		this(new ArgValue(argV));
		return;
	}

	/**
	 * 全文検索クラスのパラメータ付きコンストラクタです．
	 *
	 * @param argV
	 *            値
	 */
	public ArgSFilterFullText(ArgValue argV) {
		value = argV;
		return;
	}

	/**
	 * 全文検索クラスのパラメータ付きコンストラクタです．
	 *
	 * @param argV
	 *            値
	 * @param argI
	 *            項目
	 */
	public ArgSFilterFullText(String argV, String argI) {
		this(new ArgValue(argV), new ArgItem(argI));
		return;
	}

	/**
	 * 全文検索クラスのパラメータ付きコンストラクタです．
	 *
	 * @param argV
	 *            値
	 * @param argI
	 *            項目
	 */
	public ArgSFilterFullText(ArgValue argV, ArgItem argI) {
		value = argV;
		item = argI;
		return;
	}

	/**
	 * 全文検索クラスのパラメータ付きコンストラクタです．
	 *
	 * @param argV
	 *            値
	 * @param argMj
	 *            複数値結合子
	 */
	public ArgSFilterFullText(ArgValue argV, EnumArgMultiJoin argMj) {
		// A null argMj replaces the AND default, and toElement then writes no multi-value join.
		value = argV;
		multiJoin = argMj;
		return;
	}

	/**
	 * 全文検索クラスのパラメータ付きコンストラクタです．
	 *
	 * @param argV
	 *            値
	 * @param argI
	 *            項目
	 * @param argMj
	 *            複数値結合子
	 */
	public ArgSFilterFullText(ArgValue argV, ArgItem argI, EnumArgMultiJoin argMj) {
		value = argV;
		item = argI;
		multiJoin = argMj;
		return;
	}

	/**
	 * 全文検索クラスのパラメータ付きコンストラクタです．
	 *
	 * @param argV
	 *            値
	 * @param argI
	 *            項目
	 * @param argMj
	 *            複数値結合子
	 * @param argC
	 *            取得ビット設定
	 */
	public ArgSFilterFullText(ArgValue argV, ArgItem argI, EnumArgMultiJoin argMj, EnumArgCheckBox argC) {
		value = argV;
		item = argI;
		multiJoin = argMj;
		// Assigned directly, so changeAttachCheck stays false even though a flag was given.
		attachCheck = argC;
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
	 * 複数値結合子を取得します．
	 *
	 * @return 複数値結合子
	 */
	public EnumArgMultiJoin getMultiJoin() {
		return multiJoin;
	}

	/**
	 * 複数値結合子を設定します．
	 *
	 * @param argMj
	 *            複数値結合子
	 */
	public void setMultiJoin(EnumArgMultiJoin argMj) {
		multiJoin = argMj;
	}

	/**
	 * 取得ビットを取得します．
	 *
	 * @return 取得ビット
	 */
	public EnumArgCheckBox getAttachCheck() {
		return attachCheck;
	}

	/**
	 * 取得ビットを設定します．
	 *
	 * @param argC
	 *            取得ビット
	 */
	public void setAttachCheck(EnumArgCheckBox argC) {
		attachCheck = argC;
		changeAttachCheck = true;
		return;
	}

	/**
	 * @return the changeAttachCheck
	 */
	public boolean isChangeAttachCheck() {
		return changeAttachCheck;
	}

	/**
	 * 同義語有効であるか否かを判定します．
	 *
	 * @return true:同義語有効の場合<br>
	 *         false:同義語無効の場合
	 */
	public boolean isSynonymEnabled() {
		// A null list and an empty list both count as disabled.
		if(synonyms == null) {
			return false;
		}
		return !synonyms.isEmpty();
	}

	/**
	 * シノニムを取得します．
	 *
	 * @return シノニム
	 */
	public List<ArgSynonym> getSynonyms() {
		return synonyms;
	}

	/**
	 * シノニムを追加します．
	 *
	 * @param synonym
	 *            シノニム
	 */
	public void addSynonym(ArgSynonym synonym) {

		// The list is created on the first add; the argument is added as given, null included.
		if(synonyms == null) {
			synonyms = new ArrayList<ArgSynonym>();
		}
		synonyms.add(synonym);
		return;
	}

	/**
	 * シノニムをクリアします．
	 */
	public void clearSynonyms() {
		// Empties the list but keeps it, so getSynonyms then returns an empty list, not null; with
		// no list or an empty one nothing happens.
		if(isSynonymEnabled()) {
			getSynonyms().clear();
		}
		return;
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

		// The value is not reset first, so without a value element the earlier value stays, while
		// the item below is cleared before parsing.
		if(value != null) {
			setValue(ArgValue.parseValueElement(value));
		}

		// 項目設定
		NodeList items = filterElement.getElementsByTagName("item");
		Element item = null;
		if(items != null && items.getLength() > 0) {
			if(items.item(0).getNodeType() == Node.ELEMENT_NODE) {
				item = (Element) items.item(0);
			}
		}

		setItem(null);

		if(item != null) {
			setItem(ArgItem.parseItemElement(item));
		}

		// 複数値
		setMultiJoin(EnumArgMultiJoin.fromElement(filterElement));

		// チェック
		setAttachCheck(EnumArgCheckBox.fromElement(filterElement));

		// Every "syn" element below the filter, at any depth, is appended in document order to the
		// synonyms already held, so parsing into a filter that has synonyms adds to them.
		NodeList synonymNodeList = filterElement.getElementsByTagName("syn");
		for(int idx = 0; idx < synonymNodeList.getLength(); idx++) {

			if(synonymNodeList.item(idx).getNodeType() == Node.ELEMENT_NODE) {

				Element synonymElement = (Element) synonymNodeList.item(idx);

				if(synonymElement.getTagName().equals("syn")) {
					addSynonym(ArgSynonym.parseSynonymElement(synonymElement));
				}
			}
		}
		return;
	}

	@Override
	public void toElement(Element filtersElement) throws SAXException {

		Element filterElement = null;
		Document dom = filtersElement.getOwnerDocument();
		filterElement = dom.createElement(ELEMENT_TAGNAME);

		filtersElement.appendChild(filterElement);

		if(getValue() != null) {
			getValue().toElement(filterElement);
		}

		if(getItem() != null) {
			getItem().toElement(filterElement);
		}

		if(getMultiJoin() != null) {
			getMultiJoin().toElement(filterElement);
		}

		if(getAttachCheck() != null) {
			getAttachCheck().toElement(filterElement);
		}

		// Synonyms are written after all other parts, in list order.
		if(isSynonymEnabled()) {
			for(int idx = 0; idx < getSynonyms().size(); idx++) {
				getSynonyms().get(idx).toElement(filterElement);
			}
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
	public static ArgSFilterFullText parseFilterElement(Element filterElement) throws SAXException {
		ArgSFilterFullText filter = new ArgSFilterFullText();
		filter.fromElement(filterElement);
		return filter;
	}

	@Override
	public ArgSFilterFullText clone() throws CloneNotSupportedException {

		// The copy starts with the AND and OFF defaults. A null multi-value join or attach check
		// in the source therefore becomes AND or OFF in the copy, not null. A non-null attach
		// check goes through setAttachCheck and so marks the copy as changed.
		ArgSFilterFullText fullText = new ArgSFilterFullText();

		if(getValue() != null) {
			fullText.setValue(getValue().clone());
		}

		if(getItem() != null) {
			fullText.setItem(getItem().clone());
		}

		if(getMultiJoin() != null) {
			fullText.setMultiJoin(EnumArgMultiJoin.valueOf(getMultiJoin().toString()));
		}

		if(getAttachCheck() != null) {
			fullText.setAttachCheck(EnumArgCheckBox.parse(getAttachCheck().toString()));
		}

		// Each synonym is cloned into the copy's own list; an empty source list leaves the copy's
		// list null.
		if(isSynonymEnabled()) {
			for(ArgSynonym synonym : getSynonyms()) {
				fullText.addSynonym(synonym.clone());
			}
		}

		return fullText;
	}

}
