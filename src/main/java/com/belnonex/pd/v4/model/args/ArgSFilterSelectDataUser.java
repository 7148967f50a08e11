/*
 * Holds a drop-down filter over a list of items with a condition, a value, a multi-join setting
 * and a table id, next to the join inherited from AbstractArgFilter. Both fromElement and
 * createInnerElement throw UnsupportedOperationException, so instances are filled only through the
 * constructors and setters. getFilterKey takes the first item's id, and clone copies every field
 * into a new instance.
 */
package com.belnonex.pd.v4.model.args;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * ユーザデータの独自拡張のドロップダウンフィルタを取得するクラスです。
 */
public final class ArgSFilterSelectDataUser extends AbstractArgFilter {
	////////////////////////////////////////////////////////////////////////////
    // 定数定義
	////////////////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 1L;
	
	////////////////////////////////////////////////////////////////////////////
    // フィールド定義
	////////////////////////////////////////////////////////////////////////////
	// <item>リスト
	private List<ArgItem> listItem;
	// 条件
	private EnumArgCond cond;
	// 値
	private ArgValue value;
	// 前述の条件
	private EnumArgMultiJoin multiJoin;
	// テーブルID
	private String tableId;
	
	////////////////////////////////////////////////////////////////////////////
    // コンストラクタ
	////////////////////////////////////////////////////////////////////////////
	/**
	 * 初期値のない状態で本インスタンスを生成します。
	 */
	public ArgSFilterSelectDataUser() {
		// Starts with an empty list so that addItem, getItemCount and getFilterKey work on a fresh
		// instance; every other field stays null.
		listItem = new ArrayList<ArgItem>();
	}
	
	/**
	 * 本インスタンスを生成します。
	 * 
	 * @param join 項目と前項目の間の条件
	 * @param items <item>リスト
	 * @param cond 条件
	 * @param value 値
	 * @param multiJoin 前述の条件
	 * @param tableId テーブルID
	 */
	public ArgSFilterSelectDataUser(EnumArgJoin join,
	                                List<ArgItem> items,
	                                EnumArgCond cond,
	                                ArgValue value,
	                                EnumArgMultiJoin multiJoin,
	                                String tableId) {
		setJoin(join);
		this.cond = cond;
		this.value = value;
		this.multiJoin = multiJoin;
		// The caller's list is kept by reference, not copied, so later changes made through either
		// reference are seen by both.
		this.listItem = items;
		this.tableId = tableId;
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
		String key = null;
		// An empty list gives a null key; with items [a, b] the key is a's id.
		if(listItem.size() > 0) {
			key = listItem.get(0).getId();
		}
		return key;
    }

	
	////////////////////////////////////////////////////////////////////////////
    // アクセサ：
	//   - <item> <item>リスト
	//   - 条件
	//   - 値
	//   - 前述の条件
	//   - テーブルID
	////////////////////////////////////////////////////////////////////////////
	// <item> 項目リストのサイズを取得
	public int getItemCount() {
		return listItem.size();
	}
	
	// <item> 項目リストを取得
	public List<ArgItem> getItemList() {
		// Returns the live list, not a copy, so adding or removing through it changes this filter.
		return listItem;
	}
	
	public void setItemList(List<ArgItem> items) {
		// Replaces the list reference; items added earlier through addItem stay with the old list.
		listItem = items;
	}

	// 項目リストからItemを取得
	public ArgItem getItem(int index) {
		// Out-of-range indexes return null instead of throwing: with two items, getItem(2) and
		// getItem(-1) both give null.
		if(index >= 0 && index < listItem.size()) {
			return listItem.get(index);
		} else {
			return null;
		}
	}
	
	// 項目リストに項目を追加
	public void addItem(ArgItem item) {
		// Appends to whatever list is current, including one passed in through the constructor or
		// setItemList.
		listItem.add(item);
	}

	// 条件を取得
	public EnumArgCond getCond() {
		return cond;
	}
	
	public void setCond(EnumArgCond cond) {
		this.cond = cond;
	}

	// 値を取得
	public ArgValue getValue() {
		return value;
	}
	
	public void setValue(ArgValue value) {
		this.value = value;
	}

	// 前述の条件を取得
	public EnumArgMultiJoin getMultiJoin() {
		return multiJoin;
	}
	
	public void setMultiJoin(EnumArgMultiJoin multiJoin) {
		this.multiJoin = multiJoin;
	}

	// テーブルIDを取得
	public String getTableId() {
		return tableId;
	}
	
	public void setTableId(String tableId) {
		this.tableId = tableId;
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
		// 未対応
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws on every call, so any attempt to write this filter into an XML element fails with
	 * UnsupportedOperationException.
	 */
	protected void createInnerElement(Element filterElement) throws SAXException {
		// 未対応
		throw new UnsupportedOperationException();
	}
	
    /**
     * スマートフィルタのコピーを作成します。
     * 
     * @return コピーを返します。
     */
	public ArgSFilterSelectDataUser clone() throws CloneNotSupportedException {
		// The copy owns the ArrayList made by the no-argument constructor, so addItem below fills
		// that list and never touches this filter's list.
		ArgSFilterSelectDataUser filter = new ArgSFilterSelectDataUser();
		if(this.getJoin() != null) {
			filter.setJoin(EnumArgJoin.valueOf(this.getJoin().toString()));
		}
		if(this.getItemCount() > 0) {
			for(int i = 0; i < this.getItemCount(); i++) {
				// Items are cloned one by one in index order, so the copy keeps the same item
				// order; index i is always in range here, so getItem never returns null in this
				// loop.
				filter.addItem(this.getItem(i).clone());
			}
		}
		if(this.getCond() != null) {
			filter.setCond(EnumArgCond.valueOf(this.getCond().toString()));
		}
		if(this.getValue() != null) {
			filter.setValue(this.getValue().clone());
		}
		if(this.getMultiJoin() != null) {
			filter.setMultiJoin(EnumArgMultiJoin.valueOf(this.getMultiJoin().toString()));
		}
		// The table id is a String and is set as the same reference, null included.
		filter.setTableId(this.getTableId());
		return filter;
	}
}
