package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlSort;

import java.io.Serializable;
import java.util.Vector;

/**
 * ツリーノード オブジェクト
 * 
 */
public class DocTree implements Serializable {

	/**
	 * ルートの種類表す定数（0）
	 */
	public static int TREE_TYPE_ROOT = 0;

	/**
	 * トップ階層の種類を表す定数（1）
	 */
	public static int TREE_TYPE_TOP = 1;

	/**
	 * トップ階層以外の種類を表す定数（2）
	 */
	public static int TREE_TYPE_OTHER = 2;

	/**
	 * カテゴリ階層を表す定数（3）
	 */
	public static final int TREE_TYPE_CATEGORY = 3;

	/**
	 * 階層種類
	 */
	private volatile int type;

	/**
	 * オブジェクトID
	 */
	private volatile String key;

	/**
	 * 主言語名称
	 */
	private volatile String nameMain;

	/**
	 * 副言語名称
	 */
	private volatile String nameSub;

	/**
	 * 親のオブジェクトID
	 */
	private volatile String parentKey;

	/**
	 * ソート順
	 */
	private volatile String sortcd;
	/**
	 * フラグ
	 */
	private volatile String bflg;

	/**
	 * オブジェクトの決裁日(インポートした日時)
	 */
	private volatile String updateYMD;

	/**
	 * DocTree に格納するオブジェクト
	 */
	private volatile Object obj = null;

	// インデックス構築時にカウントしておく

	/**
	 * 階層用のカウント
	 */
	private volatile int countThis = 0;

	/**
	 * 子階層のカウント
	 */
	private volatile int countChilds = 0;

	/**
	 * 子階層の配列
	 */
	private Vector childs = null;

	/**
	 * 親階層
	 */
	private DocTree parent = null;

	/**
	 * ソート種別(1:名前)
	 */
	private String sortType;

	/**
	 * 名前ソート用文字列
	 */
	private volatile String sortByName;
	/**
	 * 　リンク先URL
	 */
	private volatile String linkUrl;
	/**
	 * 　リンク先
	 */
	private volatile String linkTarget;

	/**
	 * コンストラクタ
	 * 
	 * @param type オブジェクトタイプ
	 * @param key オブジェクトID
	 * @param parentKey 親オブジェクトID
	 * @param nameMain 主言語名称
	 * @param nameSub 副言語名称
	 * @param updateYMD 決裁日(インポートした日時)
	 * @param sortcd ソートコード
	 * @param bflg フラグ
	 * @param sortByName 名前ソート用文字列
	 * @param sortType ソート種別(1:名前)
	 * @param linkUrl リンク先URL
	 * @param linkTarget リンク先
	 */
	public DocTree(int type, String key, String parentKey, String nameMain,
			String nameSub, String updateYMD, String sortcd, String bflg,
			String sortByName, String sortType, String linkUrl,
			String linkTarget) {
		// Type, keys and names are set through setters; the other fields are assigned directly.
		setType(type);
		setKey(key);
		setParentKey(parentKey);
		setName(nameMain, nameSub);
		this.updateYMD = updateYMD;
		this.sortcd = sortcd;
		this.bflg = bflg;

		this.sortByName = sortByName;
		this.sortType = sortType;
		this.linkUrl = linkUrl;
		this.linkTarget = linkTarget;
		// childs is non-null from here on, and isChild, childSize and the count methods rely on
		// that.
		childs = new Vector();
	}

	/**
	 * ツリーを比較するためのキーとなる文字列を返します。
	 * 
	 * ソート種別が"1"の場合は 名前ソート用文字列＋更新日（降順）、
	 * それ以外は ソートコード＋更新日（降順）＋オブジェクトID を返します。
	 * 
	 * @return ツリーを比較するためのキーとなる文字列
	 */
	public String toString() {

		// sortType must not be null here. Digits of updateYMD are reversed so that a later value
		// sorts first in ascending string order. For example, 0305 becomes 9694, which comes
		// before 0301 as 9698.
		if (sortType.equals("1")) {
			return sortByName + toReverseNumber(updateYMD);
		}
		// Sort code, then the reversed date, then the key as a tiebreaker. A null sortcd or key is
		// appended as the text null.
		return sortcd + toReverseNumber(updateYMD) + key;
	}

	/**
	 * オブジェクトＩＤと指定オブジェクトの文字列表現を比較します。
	 * 
	 * @param obj 比較するオブジェクト
	 * @return true/false
	 */
	public boolean equals(Object obj) {
		// Compares this node's key with obj.toString(); a null obj throws NullPointerException.
		return (getKey().equals(obj.toString()));
	}

	/**
	 * 階層分類(TREE_TYPE_ROOT(0)...ルート TREE_TYPE_TOP(1)...トップ
	 * TREE_TYPE_OTHER(2)...トップ以外 TREE_TYPE_CATEGORY(3)...カテゴリ)を返します。
	 * 
	 * @return 階層分類
	 */
	public int getType() {
		return type;
	}

	/**
	 * 階層分類を登録します。
	 * 
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * オブジェクトＩＤを返します。
	 * 
	 * @return オブジェクトＩＤ
	 */
	public String getKey() {
		return key;
	}

	/**
	 * オブジェクトＩＤを登録します。
	 * 
	 */
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * 親オブジェクトＩＤを返します。
	 * 
	 * @return 親オブジェクトＩＤ
	 */
	public String getParentKey() {
		return parentKey;
	}

	/**
	 * 親オブジェクトＩＤを登録します。
	 * 
	 */
	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	/**
	 * 決裁日を返します。
	 * 
	 * @return 決裁日
	 */
	public String getUpdateYMD() {
		return updateYMD;
	}

	/**
	 * 決裁日を登録します。
	 * 
	 */
	public void setUpdateYMD(String updateYMD) {
		this.updateYMD = updateYMD;
	}

	/**
	 * ソートコードを返します。
	 * 
	 * @return ソートコード
	 */
	public String getSortcd() {
		return sortcd;
	}

	/**
	 * ソートコードを登録します。
	 * 
	 */
	public void setSortcd(String sortcd) {
		this.sortcd = sortcd;
	}

	/**
	 * フラグを返します。
	 * 
	 * @return フラグ
	 */
	public String getBflg() {
		return bflg;
	}

	/**
	 * フラグを登録します。
	 * 
	 */
	public void setBflg(String bflg) {
		this.bflg = bflg;
	}

	/**
	 * オブジェクト名称を返します。
	 * 
	 * @param isMainLocale true/false
	 * @return 　オブジェクト名称
	 * 
	 */
	public String getName(boolean isMainLocale) {

		if (isMainLocale) {
			return nameMain;
		} else {
			// 副言語
			return nameSub;
		}
	}

	/**
	 * オブジェクト名称を登録します。
	 * 
	 */
	public void setName(String nameMain, String nameSub) {
		this.nameMain = nameMain;
		this.nameSub = nameSub;
	}

	/**
	 * オブジェクトを返します。
	 * 
	 * @return オブジェクト
	 */

	public Object getObj() {
		return obj;
	}

	/**
	 * オブジェクトを登録します。
	 * 
	 */
	public void setObj(Object obj) {
		this.obj = obj;
	}

	/**
	 * 親ノードが存在しない場合falseを返す
	 * 
	 * @return true/false
	 */
	public boolean isParent() {
		if (parent != null) {
			return true;
		}
		return false;
	}

	/**
	 * 親ノードを返します。
	 * 
	 * @return 親ノード
	 */
	public DocTree getParent() {
		return parent;
	}

	/**
	 * 親ノードを登録します。
	 * 
	 */
	public void setParent(DocTree parent) {
		this.parent = parent;
	}

	/**
	 * 子ノードが存在しない場合falseを返却
	 * 
	 * @return true/false
	 */
	public boolean isChild() {
		return !childs.isEmpty();
	}

	/**
	 * 子ノードの数を返却。
	 * 
	 * @return childs.size()
	 */
	public int childSize() {
		return childs.size();
	}

	/**
	 * 子ノードの配列を返却。同期処理
	 * 
	 * @return DocTree 配列
	 */
	public synchronized DocTree[] getChilds() {
		// Returns a snapshot array; later changes to the children do not affect it.
		DocTree[] tree = new DocTree[childs.size()];
		childs.copyInto(tree);
		return tree;
	}

	/**
	 * objの文字列表現とキーが一致する子ノードの位置を返却
	 * 
	 * @param obj 検索するキー
	 * @return 子ノードの位置（存在しない場合-1）
	 */
	public int indexOfChild(Object obj) {
		// Linear scan that returns the first child whose key equals obj.toString(), or -1. obj
		// must not be null.
		for (int idx = 0; idx < childSize(); idx++) {
			if (obj.toString().equals(((DocTree) childs.elementAt(idx)).getKey())) {
				return idx;
			}
		}
		return -1;
	}

	/**
	 * 指定位置の子ノードを返却
	 * 
	 * @param idx 位置
	 * @return 子ノード
	 */
	public synchronized DocTree getChild(int idx) {
		// Throws ArrayIndexOutOfBoundsException when idx is outside 0 to childSize()-1.
		return (DocTree) childs.elementAt(idx);
	}

	/**
	 * 指定キーの子ノードを返却
	 * 
	 * @param key 必要なkey値
	 * @return 子ノード（存在しない場合null）
	 */
	public synchronized DocTree getChild(String key) {
		int idx = indexOfChild(key);
		if (idx != -1) {
			return (DocTree) childs.elementAt(idx);
		}
		return null;
	}

	/**
	 * 子ノードを登録します。同じキーの子ノードがある場合は置き換えます。
	 * 
	 * @param tree 子ノード
	 * @return 置き換えられた子ノード（存在しない場合null）
	 */
	public synchronized DocTree putChild(DocTree tree) {

		// When indexOfChild finds a match, that child is detached and the new node takes its slot,
		// keeping sibling order. Otherwise the new node is appended.
		DocTree dt = null;
		int idx = indexOfChild(tree.getKey());
		if (idx != -1) {
			dt = (DocTree) childs.elementAt(idx);
			dt.setParent(null);
			childs.setElementAt(tree, idx);
		} else {
			childs.addElement(tree);
		}
		// The parent link is set in both branches, after the list is updated.
		tree.setParent(this);
		return dt;
	}

	/**
	 * 子ノードを追加
	 * 
	 * @param tree 子ノード
	 */
	public synchronized void addChild(DocTree tree) {
		// There is no duplicate check. Adding a key that is already present leaves two children
		// with that key, and lookups by key find the first.
		childs.addElement(tree);
		tree.setParent(this);

	}

	/**
	 * 指定キーの子ノードを削除
	 * 
	 * @param key　必要なkey値
	 * @return　削除した子ノード（存在しない場合null）
	 */
	public synchronized DocTree removeChild(String key) {
		DocTree dt = null;
		int idx = indexOfChild(key);
		if (idx != -1) {
			dt = (DocTree) childs.elementAt(idx);
			// The removed node is detached, so its getParent no longer returns this node.
			dt.setParent(null);
			childs.removeElementAt(idx);
		}
		return dt;
	}

	/**
	 * 子ノードを全て削除
	 */
	public synchronized void clearChild() {
		// Unlike removeChild, this leaves each removed child's parent reference as it was.
		childs.removeAllElements();
	}

	/**
	 * 子ノードをソートします。
	 * 
	 * @param order 　ソート順
	 */
	public void sortChilds(boolean order) {
		UtlSort docsort = new UtlSort();
		// Reorders the live child list in place.
		docsort.sort(childs, order);
	}

	/**
	 * パラメータで渡された文字列内に存在する０〜９の文字をそれぞれ９〜０に置きかえる 変換前 0123456789
	 * 変換後 9876543210
	 * 
	 * @param str 変換対象文字列
	 * @return 変換後文字列
	 * 
	 */
	public static String toReverseNumber(String str) {

		// Each digit d becomes 9-d, for example 0305 to 9694. Ascending order of equal-length
		// results is therefore descending order of the inputs. Other characters are kept as they
		// are.
		String srcChars = "0123456789"; // 変換元文字列
		String dstChars = "9876543210"; // 変換後文字列

		// Null and empty input both give an empty string.
		if (str == null || str.equals("")) {
			// 空が渡された場合は空を返す。
			return "";
		}

		StringBuffer sbuf = new StringBuffer(str); // 変換元バッファ
		StringBuffer dbuf = new StringBuffer(); // 変換後バッファ

		int len = sbuf.length(); // 変換元の長さ

		for (int i = 0; i < len; i++) {
			int idx = srcChars.indexOf(sbuf.charAt(i));
			if (idx != -1) {
				// 数字の場合
				dbuf.append(dstChars.charAt(idx));
			} else {
				// 数字以外
				dbuf.append(sbuf.charAt(i));
			}
		}
		return new String(dbuf);
	}

	/**
	 * 
	 * @return カウントを返します。
	 */
	public int getCountThis() {
		return countThis;
	}

	/**
	 * 
	 * @return カウントを返します
	 */
	public int getCountChilds() {
		return countChilds;
	}

	/**
	 * 自階層と子階層のカウントを合計し countChilds を設定します。（再帰処理）
	 * 
	 * @return カウント
	 * 
	 */
	public int calcCountChilds() {

		// Starts from this node's own count and adds each child's recursive total. For example,
		// own 2 with children totalling 3 and 4 gives 9. The tree must have no cycles, or the
		// recursion does not end.
		countChilds = getCountThis();

		if (childs.size() > 0) {

			for (int i = 0; i < childs.size(); i++) {

				DocTree dt = (DocTree) childs.elementAt(i);
				// Each child's countChilds is also stored as a side effect.
				countChilds += dt.calcCountChilds();
			}
		}
		return countChilds;
	}

	/**
	 * 
	 * 階層用カウントを設定します。
	 * 
	 * @param i 指定情報
	 */
	public void setCountThis(int i) {
		countThis = i;
	}

	/**
	 * 自階層と子階層の countChilds をクリアします。（再帰処理）
	 */
	public void clearCountChilds() {
		// Only countChilds is reset; countThis is kept so that calcCountChilds can rebuild the
		// totals from it.
		countChilds = 0;
		if (childs.size() > 0) {

			for (int i = 0; i < childs.size(); i++) {

				DocTree dt = (DocTree) childs.elementAt(i);
				dt.clearCountChilds();
			}
		}
	}

	/**
	 * ソート種別(1:名前)を返却
	 * 
	 * @return ソート種別
	 */
	public String getSortType() {
		return sortType;
	}

	/**
	 * ソート種別(1:名前)を登録
	 * 
	 * @param string ソート種別
	 */
	public void setSortType(String string) {
		sortType = string;
	}

	/**
	 * リンク先を取得
	 * @return リンク先
	 */
	public String getLinkTarget() {
		return this.linkTarget;
	}
	/**
	 * リンク先のURL
	 * @return　リンク先URL
	 */
	public String getLinkUrl() {
		return this.linkUrl;
	}

	/**
	 * リンク先を登録
	 * @param string　登録対象文字列
	 */
	public void setLinkTarget(String string) {
		this.linkTarget = string;
	}
	/**
	 * リンク先のURLを登録
	 * @param string 登録対象文字列
	 */
	public void setLinkUrl(String string) {
		this.linkUrl = string;
	}

}
