package com.belnonex.pd.utl;

/*
 * ハッシュ付きのベクタクラス
 */

public class UtlVectorHash implements java.io.Serializable {

	/**
	 * keys and items hold the same UtlVectorItem objects, so a change made by index or by key
	 * shows in both. items fixes the order, and keys gives lookup by key.
	 */
	private UtlHashMap keys = new UtlHashMap();
	private java.util.Vector items = new java.util.Vector();
	/**
	 * 要素の数を取得する
	 * @return int
	 */
	public int size() {
		return items.size();
	}

	/**
	 * ベクタの全要素を消去する
	 */
	public void clear() {
		keys.clear();
		items.clear();
	}

	/**
	 * キーの列挙を取得する
	 * @return Enumeration
	 */
	public java.util.Enumeration keys() {
		// Both enumerations follow position order, not hash order.
		return new UtlVectorKeys(items.elements());
	}

	/**
	 * オブジェクトの列挙を取得する
	 * @return Enumeration
	 */
	public java.util.Enumeration elements() {
		return new UtlVectorObjs(items.elements());
	}

	/**
	 * 指定のインデックスに存在するオブジェクトを取得する
	 * @param index int
	 * @return Object
	 */
	public Object elementAt(int index) {
		// An index out of range throws from Vector.elementAt.
		UtlVectorItem item = (UtlVectorItem)items.elementAt(index);
		return item.obj;
	}

	/**
	 * 指定のキーに存在するオブジェクトを取得する
	 * @param key Object
	 * @return Object
	 */
	public Object elementAt(Object key) {
		UtlVectorItem item = (UtlVectorItem)keys.get(key);
		if (item == null) {
			return null;
		} else {
			return item.obj;
		}
	}

	/**
	 * 指定のインデックスにオブジェクトを設定する
	 * @param obj Object
	 * @param index int
	 */
	public void setElementAt(Object obj, int index) {
		UtlVectorItem item = (UtlVectorItem)items.elementAt(index);
		item.obj = obj;
	}

	/**
	 * 指定のキーにオブジェクトを設定する
	 * @param obj Object
	 * @param key Object
	 */
	public void setElementAt(Object obj, Object key) {
		// An unknown key changes nothing.
		UtlVectorItem item = (UtlVectorItem)keys.get(key);
		if (item != null) {
			item.obj = obj;
		}
	}

	/**
	 * 指定のキーでオブジェクトを追加する。同じキーがある場合は置き換える
	 * @param obj Object
	 * @param key Object
	 */
	public void addElement(Object obj, Object key) {
		// The old entry is removed first, so a re-added key moves to the end and no stale item
		// stays in items.
		removeElementAt(key);
		UtlVectorItem item = new UtlVectorItem();
		item.key = key;
		item.obj = obj;
		items.addElement(item);
		keys.put(key, item);
	}

	/**
	 * 指定のキーでオブジェクトを指定位置に挿入する。同じキーがある場合は置き換える
	 * @param obj Object
	 * @param index int
	 * @param key Object
	 */
	public void insertElementAt(Object obj, int index, Object key) {
		// Because the old entry is removed before inserting, index counts positions after that
		// removal. With keys A, B, C, inserting key A at 2 gives B, C, A.
		removeElementAt(key);
		UtlVectorItem item = new UtlVectorItem();
		item.key = key;
		item.obj = obj;
		items.insertElementAt(item, index);
		keys.put(key, item);
	}

	/**
	 * 指定のインデックスのオブジェクトを削除する
	 * @param index int
	 */
	public void removeElementAt(int index) {
		UtlVectorItem item = (UtlVectorItem)items.elementAt(index);
		items.removeElementAt(index);
		// Removing by index also drops the key entry, so the two views stay in step.
		keys.remove(item.key);
	}

	/**
	 * 指定のキーのオブジェクトを削除する
	 * @param key Object
	 */
	public void removeElementAt(Object key) {
		UtlVectorItem item = (UtlVectorItem)keys.get(key);
		if (item != null) {
			// Vector.removeElement matches by equals, and UtlVectorItem does not override it, so
			// only this exact item is removed. The search is linear in size.
			items.removeElement(item);
			keys.remove(item.key);
		}
	}

	private class UtlVectorItem implements java.io.Serializable {
		public Object key = null;
		public Object obj = null;
	}

	private class UtlVectorKeys implements java.util.Enumeration, java.io.Serializable {
		private java.util.Enumeration enm = null;
		/**
		 * UtlVectorKeys ハッシュ付きのベクタクラス
		 * @param enm Enumeration
		 */
		public UtlVectorKeys(java.util.Enumeration enm) {
			this.enm = enm;
		}
		/**
		 * Enumeration hasMoreElements
		 * @return boolean
		 */
		public boolean hasMoreElements() {
			return enm.hasMoreElements();
		}
		/**
		 * Enumeration nextElement
		 * @return Object
		 */
		public Object nextElement() {
			UtlVectorItem item = (UtlVectorItem)enm.nextElement();
			return item.key;
		}
	}

	private class UtlVectorObjs implements java.util.Enumeration, java.io.Serializable {
		private java.util.Enumeration enm = null;
		/**
		 * UtlVectorObjs ハッシュ付きのベクタクラス
		 * @param enm Enumeration
		 */
		public UtlVectorObjs(java.util.Enumeration enm) {
			this.enm = enm;
		}
		/**
		 * Enumeration hasMoreElements
		 * @return boolean
		 */
		public boolean hasMoreElements() {
			return enm.hasMoreElements();
		}
		/**
		 * Enumeration nextElement
		 * @return Object
		 */
		public Object nextElement() {
			UtlVectorItem item = (UtlVectorItem)enm.nextElement();
			return item.obj;
		}
	}
	/**
	 * main
	 * @param args String[]
	 */
	public static void main(String[] args) {
		UtlVectorHash vec = new UtlVectorHash();
		for (int i = 0; i < 10; i++) {
			vec.addElement("No." + i, "Key" + i);
		}
		for (int i = 3; i < 6; i++) {
			// Replaces the values of Key3 to Key5 in place, so the printed key order stays Key0 to
			// Key9.
			vec.setElementAt("no." + i, "Key" + i);
		}
		java.util.Enumeration e = vec.keys();
		while (e.hasMoreElements()) {
			System.out.println("key = " + (String)e.nextElement());
		}
		e = vec.elements();
		while (e.hasMoreElements()) {
			System.out.println("obj = " + (String)e.nextElement());
		}
	}

}
