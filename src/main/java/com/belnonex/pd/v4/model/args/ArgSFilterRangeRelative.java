/*
 * Models one smart-filter condition made of a join to the previous condition, a single item and a
 * relative-date choice, and moves it to and from XML. fromElement reads the join and relative
 * value from the filter element and takes the first descendant item element. createInnerElement
 * writes the non-null parts back in the order join, item, relative value. getFilterKey exposes the
 * item's id, and clone builds a new instance field by field.
 */
package com.belnonex.pd.v4.model.args;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * スマートフィルタの「指定日」を表すクラスです。
 */
public final class ArgSFilterRangeRelative extends AbstractArgFilter {
	////////////////////////////////////////////////////////////////////////////
    // 定数定義
	////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 1L;

    
	////////////////////////////////////////////////////////////////////////////
    // フィールド定義
	////////////////////////////////////////////////////////////////////////////
	// <item>
	private ArgItem item;
	
	// 現在からみた相対値
	private EnumArgRelativeDate relativeValue;

	
	////////////////////////////////////////////////////////////////////////////
    // コンストラクタ
	////////////////////////////////////////////////////////////////////////////
	/**
	 * 初期値のない状態で本インスタンスを生成します。
	 */
	public ArgSFilterRangeRelative() {
		// do nothing.
	}

	/**
	 * 本インスタンスを生成します。
	 * 
	 * @param join 項目と前項目の間の条件
	 * @param item 項目
	 * @param relativeValue 現在からみた相対値の選択肢
	 */
	public ArgSFilterRangeRelative(EnumArgJoin join,
	                               ArgItem item,
	                               EnumArgRelativeDate relativeValue) {
		// The join has no field in this class, so it goes through the inherited setJoin, while
		// item and relative value are stored here directly; any of the three may be null.
		setJoin(join);
		this.item = item;
		this.relativeValue = relativeValue;
	}
	

	////////////////////////////////////////////////////////////////////////////
    // インターフェース：IArgElement
	////////////////////////////////////////////////////////////////////////////
	/**
	 * フィルタで対象としているキーを取得します。
	 * 
	 * @return フィルタで対象としているキーです。
	 */
	public String getFilterKey() {
		// The key is the item's id, or null when no item is set; a set item whose id is null also
		// yields null.
		String key = null;
		if(item != null) {
			key = item.getId();
		}
		return key;
    }

	
	////////////////////////////////////////////////////////////////////////////
    // アクセサ：
	//   - <item> 項目
	//   - 関係
	////////////////////////////////////////////////////////////////////////////
	// <item> 項目
	public ArgItem getItem() {
		return item;
	}
	
	public void setItem(ArgItem item) {
		this.item = item;
	}

	public EnumArgRelativeDate getRelativeValue() {
		return relativeValue;
	}
	
	public void setRelativeValue(EnumArgRelativeDate relativeValue) {
		this.relativeValue = relativeValue;
	}
	
	////////////////////////////////////////////////////////////////////////////
    // メソッド
	////////////////////////////////////////////////////////////////////////////
    /**
     * XMLのエレメントから値を抽出します。
     * 
     * @param filterElement filterエレメントです。
     * @throws SAXException ロード失敗時に発生します。
     */
	public void fromElement(Element filterElement) throws SAXException {
		// 前述の条件
		setJoin(EnumArgJoin.fromElement(filterElement));
		
		// 関係
		setRelativeValue(EnumArgRelativeDate.fromElement(filterElement));

		// 項目値
		NodeList items = filterElement.getElementsByTagName("item");
		Element item = null;
		// getElementsByTagName searches all descendants in document order, so the first item
		// element anywhere under the filter is used, even a nested one. When none is found the
		// item field keeps its old value, unlike join and relative value, which are overwritten on
		// every call.
		if( items != null && 
		    items.getLength() > 0 &&
		    items.item(0).getNodeType() == Node.ELEMENT_NODE) {
			item = (Element) items.item(0);
		}
		if( item != null ) {
			this.setItem(ArgItem.parseItemElement(item));
		}

	}
    
    /**
     * Null parts are skipped, so a filter built with the no-argument constructor adds nothing
     * here. The item is written before the relative value; on reading, the item is found by tag
     * name rather than by position.
     */
    protected void createInnerElement(Element filterElement) throws SAXException {
		// 前述の条件
		if(this.getJoin() != null) {
			this.getJoin().toElement(filterElement);
		}
		
		// 項目値
		if(this.getItem() != null) {
			this.getItem().toElement(filterElement);
		}

		// 関係
		if(getRelativeValue() != null) {
			getRelativeValue().toElement(filterElement);
		}
    }

    /**
     * スマートフィルタのコピーを作成します。
     * 
     * @return コピーを返します。
     */
	public ArgSFilterRangeRelative clone() throws CloneNotSupportedException {
		// Starts from the no-argument constructor instead of Object.clone, so only the three
		// fields set below carry over: join and relative value are rebuilt from their string form,
		// the item through its own clone, and null fields stay null.
		ArgSFilterRangeRelative filter = new ArgSFilterRangeRelative();
		if(this.getJoin() != null) {
			filter.setJoin(EnumArgJoin.valueOf(this.getJoin().toString()));
		}
		if(this.getItem() != null) {
			filter.setItem(this.getItem().clone());
		}
		if(this.getRelativeValue() != null) {
			filter.setRelativeValue(EnumArgRelativeDate.valueOf(this.getRelativeValue().toString()));
		}
		return filter;
	}
}
