package com.belnonex.pd.utl;

import java.io.Serializable;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

/*
 * テキスト文字の格納クラス
 */

public class UtlTextContainer implements Cloneable, Serializable, UtlTextInterface {

	/**
	 * Holds items in output order. Nested UtlTextContainer items are allowed and are written
	 * recursively.
	 */
	private Vector textList = new Vector();
	/**
	 * UtlTextContainer code for constructor
	 */
	public UtlTextContainer() {
	}

	/**
	 * UtlTextContainer code for constructor
	 */
	public UtlTextContainer(UtlTextInterface text) {
		textList.addElement(text);
	}
	/**
	 * clone
	 * @return object 
	 */
	public Object clone() {
		try {
			UtlTextContainer obj = (UtlTextContainer)super.clone();
			obj.textList = new Vector();
			Enumeration i = textList.elements();
			while (i.hasMoreElements()) {
				UtlTextInterface item = (UtlTextInterface)i.nextElement();
				// Each non-null item is copied through its own clone(). Nested containers are copied
				// deeply, while UtlText items are shared because their clone returns the same
				// instance.
				if (item != null) {
					item = (UtlTextInterface)item.clone();
				}
				obj.textList.addElement(item);
			}
			return obj;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.getMessage());
		}
	}
	/**
	 * 指定位置の項目を取得する
	 * @param index インデックス
	 * @return UtlTextInterface 
	 */
	public UtlTextInterface get(int index) {
		return (UtlTextInterface)textList.elementAt(index);
	}
	/**
	 * 指定位置の項目を設定する
	 * @param text UtlTextInterface
	 * @param index インデックス
	 */
	public void set(UtlTextInterface text,int index) {		
		textList.setElementAt(text,index);
	}		
	/**
	 * 文字情報を追加する
	 * @param text 文字情報
	 */
	public void add(UtlTextInterface text) {
		textList.addElement(text);
	}
	/**
	 * 項目を指定した位置に挿入する
	 * @param text 文字情報
	 * @param index インデックス
	 */
	public void insert(UtlTextInterface text, int index) {
		textList.insertElementAt(text, index);
	}
	/**
	 * 指定されたものと一致する情報を削除する
	 * @param text 文字情報
	 */
	public void remove(UtlTextInterface text) {
		// Removes only the first item equal to text.
		textList.removeElement(text);
	}
	/**
	 * 指定位置の情報を削除する
	 * @param index インデックス
	 */
	public void remove(int index) {
		textList.removeElementAt(index);
	}
	/**
	 * すべての情報を削除する
	 *
	 */
	public void removeAll() {
		textList.removeAllElements();
	}
	/**
	 * このベクタ内のコンポーネント数を取得する
	 * @return 要素数
	 */
	public int size() {
		return textList.size();
	}
	/**
	 * output
	 * @param out Writer
	 * @exception Exception
	 */
	public void output(Writer out) throws Exception {
		for (int i = 0; i < textList.size(); i++) {
			UtlTextInterface text = (UtlTextInterface)textList.elementAt(i);
			// Skips null entries, which set or insert can store.
			if (text != null) {
				text.output(out);
			}
		}
	}

}
