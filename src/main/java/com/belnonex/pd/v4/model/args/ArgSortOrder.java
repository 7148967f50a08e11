/*
 * Represents one sort key, an item paired with an ascending or descending order, and converts it
 * to and from a sortorder XML element. fromElement picks the first descendant item and reads the
 * order from the same element. toElement appends a new sortorder child to a parent only when an
 * item is set. Equality and hash code both follow the item, and equals also accepts any other
 * object whose string form matches the item's id.
 */
package com.belnonex.pd.v4.model.args;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 情報のソート順指定を表します。
 */
public final class ArgSortOrder implements IArgElement {
	////////////////////////////////////////////////////////////////////////////
    // 定数定義
	////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 1L;

	// エレメントのタグ名
	public final static String ELEMENT_TAGNAME = "sortorder";

    
	////////////////////////////////////////////////////////////////////////////
    // フィールド定義
	////////////////////////////////////////////////////////////////////////////
	private ArgItem item;

	/**
	 * Null when no direction is set; toElement then writes the item alone.
	 */
	private EnumArgOrder order;

	
	////////////////////////////////////////////////////////////////////////////
    // コンストラクタ
	////////////////////////////////////////////////////////////////////////////
	/**
	 * 初期値のない状態で本インスタンスを生成します。
	 */
	public ArgSortOrder() {
		// do nothing.
	}

	/**
	 * 本インスタンスを生成します。
	 * 
	 * @param item ソートキーとなる項目
	 * @param order 昇順/降順
	 */
	public ArgSortOrder(ArgItem item,
	                    EnumArgOrder order) {
		this.item = item;
		this.order = order;
	}

	
	////////////////////////////////////////////////////////////////////////////
    // アクセサ：
	//   - ソートキーとなる項目
	//   - 昇順/降順
	////////////////////////////////////////////////////////////////////////////
	// ソートキーとなる項目を取得
	public ArgItem getItem() {
		return item;
	}
	
	public void setItem(ArgItem item) {
		this.item = item;
	}

	// 昇順/降順を取得
	public EnumArgOrder getOrder() {
		return order;
	}
	
	public void setOrder(EnumArgOrder order) {
		this.order = order;
	}

	
	////////////////////////////////////////////////////////////////////////////
    // メソッド
	////////////////////////////////////////////////////////////////////////////
    /**
     *  等しいかをテストします。
     * 
     * @param obj 比較対象のオブジェクトです。
	 * @return 等しい場合は true です。
     */
	public boolean equals(Object obj) {
		if(obj == null ) {
			// A null argument is never equal, before any check of this object's item.
			return false;
		} else if(obj instanceof ArgSortOrder) {
			ArgSortOrder other = (ArgSortOrder) obj;
			// With no item here, equality rests on the other sort order having no item, or an item with no id.
			if(this.item == null && (other.getItem() == null || other.getItem().getId() == null)) {
				return true;
			} else if(this.item == null) {
				return false;
			} else {
				// With an item here, the decision is left to ArgItem.equals, which receives null
				// when the other sort order has no item.
				return this.item.equals(other.getItem() );
			}
		} else {
			if(item != null) {
				// For any other type the item's id is compared with obj.toString(), so a sort
				// order whose item id is "date" equals the string "date".
				return this.item.getId().equals(obj.toString());
			} else {
				// Without an item, only another sort order can compare equal.
				return false;
			}
		}
    }

	/**
     * ハッシュコードを取得します。
     * 
     * @return 項目に基づくハッシュコードです。
     */
    public int hashCode() {
    	// Uses the item's hash code when an item is set, so sort orders with equal items give the
    	// same hash; without an item it falls back to Object's identity-based hash.
    	if(item == null) {
    		return super.hashCode();
    	} else {
    		return this.item.hashCode();
    	}
    }

    /**
     * エレメントのタグ名を取得します。
     * 
     * @return エレメントのタグ名です。
     */
	public String getElementTagName() {
		return ELEMENT_TAGNAME;
	}
    

    /**
     * XMLのエレメントから値を抽出します。
     * 
     * @param sortorderElement sortorderエレメントです。
     * @throws SAXException ロード失敗時に発生します。
     */
	public void fromElement(Element sortorderElement) throws SAXException {
		// <item>
		NodeList items = sortorderElement.getElementsByTagName("item");
		Element item = null;
		// Takes the first item element among all descendants in document order; if none exists,
		// the current item is kept, not cleared.
		if( items != null && 
		    items.getLength() > 0 &&
		    items.item(0).getNodeType() == Node.ELEMENT_NODE) {
			item = (Element) items.item(0);
		}
		if( item != null ) {
			this.setItem(ArgItem.parseItemElement(item));
		}

		// 昇順/降順
		this.setOrder(EnumArgOrder.fromElement(sortorderElement));
	}

    /**
     * XMLのエレメントにフィールドの値を設定します。
     * 
     * @param sortorderElement sortorderエレメントを追加する親エレメントです。
     * @throws SAXException 書き込み失敗時に発生します。
     */
	public void toElement(Element sortorderElement) throws SAXException {
		// With no item set, nothing at all is appended, not even an empty sortorder element, and
		// any order is dropped.
		if(this.getItem() != null) {
			// sortorderオブジェクトを生成
        	Document dom = sortorderElement.getOwnerDocument();
        	// The new element uses ELEMENT_TAGNAME, the same tag getElementTagName reports; the
        	// parameter is the parent that receives it.
        	Element orderElement = dom.createElement(ELEMENT_TAGNAME);
        	sortorderElement.appendChild(orderElement);
			
			// Item and order are written inside the new sortorder element, not into the parent.
			this.getItem().toElement(orderElement);
			if(this.getOrder() != null) {
				this.getOrder().toElement(orderElement);
			}
		}
	}

    /**
     * XMLのエレメントから値を抽出します。
     * 
     * @param sortorderElement sortorderエレメントです。
     * @return sortorderオブジェクトです。
     * @throws SAXException ロード失敗時に発生します。
     */
	public static ArgSortOrder parseSortOrderElement(Element sortorderElement) throws SAXException {
		// A fresh instance ensures no item from an earlier parse can remain when the element has
		// no item.
		ArgSortOrder sortOrder = new ArgSortOrder();
		sortOrder.fromElement(sortorderElement);
		return sortOrder;
	}
    

    /**
     * 自身のコピーを作成します。
     * 
     * @return コピーしたインスタンスを返します。
     */
	public ArgSortOrder clone() throws CloneNotSupportedException {
		// Copies the order by rebuilding it from its string form and the item through its own
		// clone; a null field stays null in the copy.
		ArgSortOrder sort = new ArgSortOrder();
		if(this.getOrder() != null) {
			sort.setOrder(EnumArgOrder.valueOf(this.getOrder().toString()));
		}
		if(this.getItem() != null) {
			sort.setItem(this.getItem().clone());
		}
		return sort;
	}
}
