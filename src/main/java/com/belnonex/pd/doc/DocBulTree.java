/*
 * Represents a node of a keyed tree. Each node holds a type, its own key, its parent's key, a data
 * row, a sort code, an optional download URL and an attached object, plus an ordered child list
 * and a link back to its parent. Children are found by key through indexOfChild, which compares
 * each child's key with the argument's toString(), so either a node or a plain key string can be
 * passed. putChild, addChild and removeChild update the parent link together with the list.
 * sortChilds orders the children by sort code followed by key.
 */
package com.belnonex.pd.doc;

import java.io.Serializable;
import java.util.Vector;

public class DocBulTree implements Serializable {

	/**
	 * The constructor stores whatever int it is given and does not check it against these values.
	 */
	public static int TREE_TYPE_TOP = 0;

	public static int TREE_TYPE_ROOT = 1;

	private volatile int type;

	private volatile String key;

	private volatile String parentKey;

	private volatile DocDbRowData rowInfomation;

	private volatile String downloadUrl;

	private volatile boolean isNewFlg = false;

	private volatile String sortcd;

	private volatile Object obj = null;

	private Vector childs = null;

	private DocBulTree parent = null;

	public DocBulTree(int type, String key, String parentKey,
			DocDbRowData rowInfomation, String sortCd) {
		setType(type);
		setKey(key);
		setParentKey(parentKey);
		setRowInfomation(rowInfomation);
		setSortCode(sortCd);

		// The child list starts empty, so isChild() is false and childSize() is 0 on a new node.
		this.childs = new Vector();
	}

	public String toString() {
		return getKey();
	}

	/**
	 * Equal when this key matches obj.toString(), so a key String compares equal to the node. A
	 * null obj throws NullPointerException.
	 */
	public boolean equals(Object obj) {
		return getKey().equals(obj.toString());
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getParentKey() {
		return parentKey;
	}

	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public DocDbRowData getRowInfomation() {
		return rowInfomation;
	}

	public void setRowInfomation(DocDbRowData rowInfomation) {
		this.rowInfomation = rowInfomation;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public boolean isNewTree() {
		return this.isNewFlg;
	}

	public void setIsNewTree(boolean flg) {
		this.isNewFlg = flg;
	}

	public Object getObj() {
		return this.obj;
	}

	public void setObj(Object accessObj) {
		this.obj = accessObj;
	}

	/**
	 * True when this node has a parent link; it says nothing about whether the node has children.
	 */
	public boolean isParent() {
		if (parent != null) {
			return true;
		}
		return false;
	}

	public DocBulTree getParent() {
		return parent;
	}

	public void setParent(DocBulTree parent) {
		this.parent = parent;
	}

	public boolean isChild() {
		return (!childs.isEmpty());
	}

	public int childSize() {
		return childs.size();
	}

	/**
	 * Returns a snapshot array; later changes to the child list do not appear in it.
	 */
	public synchronized DocBulTree[] getChilds() {
		DocBulTree[] tree = new DocBulTree[childs.size()];
		childs.copyInto(tree);
		return tree;
	}

	/**
	 * Linear scan that returns the index of the first child whose key equals obj.toString(), or
	 * -1. The synchronized callers below run it while holding this node's lock.
	 */
	public int indexOfChild(Object obj) {
		for (int idx = 0; idx < childSize(); idx++) {
			if (obj.toString().equals(((DocBulTree) childs.elementAt(idx)).getKey())) {
				return idx;
			}
		}
		return -1;
	}

	public synchronized DocBulTree getChild(int idx) {
		return (DocBulTree) childs.elementAt(idx);
	}

	public synchronized DocBulTree getChild(String key) {
		int idx = indexOfChild(key);
		if (idx != -1) {
			return (DocBulTree) childs.elementAt(idx);
		}
		return null;
	}

	/**
	 * Replaces a child that has the same key, keeping its position and clearing the old child's
	 * parent link; otherwise appends. Returns the replaced child or null. For example, with
	 * children [a, b], passing a new b gives [a, new b] and returns the old b.
	 */
	public synchronized DocBulTree putChild(DocBulTree tree) {
		DocBulTree dt = null;
		int idx = indexOfChild(tree);
		if (idx != -1) {
			dt = (DocBulTree) childs.elementAt(idx);
			dt.setParent(null);
			childs.setElementAt(tree, idx);
		} else {
			childs.addElement(tree);
		}
		tree.setParent(this);
		return dt;
	}

	/**
	 * Appends without checking the key, so a second child with an existing key can be added, and
	 * indexOfChild then finds only the first one.
	 */
	public synchronized void addChild(DocBulTree tree) {
		childs.addElement(tree);
		tree.setParent(this);
	}

	public synchronized DocBulTree removeChild(String key) {
		DocBulTree dt = null;
		int idx = indexOfChild(key);
		if (idx != -1) {
			dt = (DocBulTree) childs.elementAt(idx);
			dt.setParent(null);
			childs.removeElementAt(idx);
		}
		return dt;
	}

	/**
	 * Empties the list but leaves each removed child's parent link as it was.
	 */
	public synchronized void clearChild() {
		childs.removeAllElements();
	}

	public String getSortCode() {
		return sortcd;
	}

	public void setSortCode(String sortcd) {
		this.sortcd = sortcd;
	}

	/**
	 * Sort key is the sort code followed by the key; for example, "010" and "A5" give "010A5". A
	 * null sort code contributes "null".
	 */
	public String toStringSK() { return getSortCode() + getKey(); }

	/**
	 * With a null key or a key that matches no child, all children are sorted. Otherwise only the
	 * range from index 1 to size-1 is passed to the sort, so the swapped child stays first. The
	 * order flag is passed unchanged to the sort.
	 */
	public synchronized void sortChilds(String key, boolean order) {
		DocBulTreeSort docsort = new DocBulTreeSort();
		int idx = -1;

		if (key != null) idx = indexOfChild(key);

		if (idx == -1) {
			docsort.sort(childs, order);
		} else {
			// 指定キーの子を先頭に移し、残りをソートする
			DocBulTree tmp = (DocBulTree)childs.elementAt(0);
			childs.setElementAt(childs.elementAt(idx), 0);
			childs.setElementAt(tmp, idx);
			docsort.sort(childs, 1, childs.size()-1, order);
		}

	}
}
