/*
 * Wraps one document category tree node and links it into a tree of beans, where each bean holds
 * its node, an optional parent and a child list created on demand. addChild links both ways by
 * setting the child's parent before appending it, and setParent and addChild accept only
 * CategoryNodeBean, so the casts used when walking up or down the tree hold. The wrapped node's
 * runtime type decides which accessors work: root, category, DOC, DAT and HTB nodes each expose
 * their own fields, and most accessors throw IllegalStateException on a type they do not support.
 * Lookups either climb the parent chain or scan only the direct children. Equality and hashing
 * follow the node key.
 */
package com.belnonex.pd.v4.controller.category;

import com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeCategoryV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeDocumentDatV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeDocumentDocV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeDocumentHtbV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeRootV4;
import com.belnonex.pd.svc.category.MaoSetting;
import com.belnonex.pd.v4.controller.basic.INodeBean;
import com.belnonex.pd.v4.model.args.SearchArgs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/***********************************************************************
 *
 * CategoryNodeBean
 *
 * カテゴリツリーノード情報用のBeanクラス
 *
 ***********************************************************************/
public class CategoryNodeBean implements ICategoryNodeBean {
	/** シリアルバージョンUID */
	private static final long serialVersionUID = 1L;

	/** ドキュメントツリーノード */
	private DocAbstractCategoryTreeNodeV4 docTreeNode;

	/** 親ノード */
	private INodeBean parent = null;
	/** 子ノードリスト */
	private ArrayList<INodeBean> childs = null;

	/***********************************************************************
	 *
	 * @param argDocTreeNode ドキュメントツリーノード
	 *
	 ***********************************************************************/
	public CategoryNodeBean(DocAbstractCategoryTreeNodeV4 argDocTreeNode) {
		// Stores the node as given. Every accessor below dispatches on this node's runtime type,
		// and the parent and child links stay empty until setParent or addChild fills them.
		this.docTreeNode = argDocTreeNode;
	}

	/***********************************************************************
	 *
	 * @return ドキュメントツリーノード
	 *
	 ***********************************************************************/
	public final DocAbstractCategoryTreeNodeV4 getDocTreeNode() {
		// Callers and the upward lookups such as getAttFnam and getMaoClas cast this to the
		// concrete node type after checking the bean's kind.
		return docTreeNode;
	}

	/***********************************************************************
	 *
	 * @param bean 比較対象Bean
	 *
	 * @return boolean true:同等
	 *
	 ***********************************************************************/
	@Override
	public final boolean equals(Object bean) {
		// Two beans are equal when their node keys are equal, whatever their node type or tree
		// position. Any object that is not a CategoryNodeBean, including null, is unequal.
		if (bean instanceof CategoryNodeBean) {
			return this.getKey().equals(((CategoryNodeBean) bean).getKey());
		}
		return false;
	}

	/***********************************************************************
	 *
	 * @return ハッシュコード
	 *
	 ***********************************************************************/
	@Override
	public final int hashCode() {
		// Hashes the same key that equals compares, so equal beans hash alike; a null key maps to
		// 0.
		String key = getKey();
		return (key == null) ? 0 : key.hashCode();
	}

	/***********************************************************************
	 *
	 * @return 主キー
	 *
	 ***********************************************************************/
	public final String getPrimaryKey() {
		// Delegates to the wrapped node. equals and hashCode use getKey, not this value.
		return docTreeNode.getPrimaryKey();
	}

	/***********************************************************************
	 *
	 * @return 主キー
	 *
	 ***********************************************************************/
	public final String getKey() {
		return docTreeNode.getKey();
	}

	/***********************************************************************
	 *
	 * @return boolean true=子ノードは必ずある
	 *
	 ***********************************************************************/
	public final boolean isAllowsChildren() {
		// Returns true for every node type, including DAT and HTB nodes, whether or not a child
		// list exists.
		return true;
	}

	/***********************************************************************
	 * <pre>
	 * 内容 : 表示名を取得する。
	 * </pre>
	 *
	 * @return 表示名
	 ***********************************************************************/
	@Override
	public final String toString() {
		// Chooses the display text by node type. Categories and DOC nodes show their content name,
		// DAT nodes their file logical name, and HTB nodes the heading list label and text joined
		// by one space. Any other type, such as the root, falls back to the node's own toString.
		// For example, a heading with list "2.1" and text "Scope" yields "2.1 Scope".
		if (docTreeNode instanceof DocCategoryTreeNodeCategoryV4) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).getComNamm();
		} else if (docTreeNode instanceof DocCategoryTreeNodeDocumentDocV4) {
			return ((DocCategoryTreeNodeDocumentDocV4) docTreeNode).getComNamm();
		} else if (docTreeNode instanceof DocCategoryTreeNodeDocumentDatV4) {
			return ((DocCategoryTreeNodeDocumentDatV4) docTreeNode).getAttNamm();
		} else if (docTreeNode instanceof DocCategoryTreeNodeDocumentHtbV4) {
			DocCategoryTreeNodeDocumentHtbV4.WordHeading h = ((DocCategoryTreeNodeDocumentHtbV4) docTreeNode).getWordHeading();
			return new StringBuilder().append(h.getList()).append(" ").append(h.getText()).toString();
		} else {
			return docTreeNode.toString();
		}
	}

	/***********************************************************************
	 *
	 * @return カテゴリノードBean(無い場合はnull)
	 *
	 ***********************************************************************/
	public final ICategoryNodeBean getParentCategory() {
		// Returns this bean when it is itself a category. Otherwise each recursive call climbs one
		// parent until a category is found, and reaching a bean with no parent gives null. The
		// cast holds because setParent accepts only CategoryNodeBean.
		if (isCategoryNode()) { return this; }
		if (parent == null) { return null; }
		return ((ICategoryNodeBean) parent).getParentCategory();
	}

	/***********************************************************************
	 *
	 * @return ドキュメント(DOC)ノードBean(無い場合はnull)
	 *
	 ***********************************************************************/
	public final ICategoryNodeBean getParentDocumentDoc() {
		// Same upward walk as getParentCategory, stopping at the nearest DOC node at or above this
		// bean.
		if (isDocumentDocNode()) { return this; }
		if (parent == null) { return null; }
		return ((ICategoryNodeBean) parent).getParentDocumentDoc();
	}

	/***********************************************************************
	 *
	 * @return ドキュメント(DAT)ノードBean(無い場合はnull)
	 *
	 ***********************************************************************/
	public final ICategoryNodeBean getParentDocumentDat() {
		// Same upward walk, stopping at the nearest DAT node. getAttFnam, getHacStat and
		// getPacStat rely on it, so they work on a DAT bean and on any descendant of one.
		if (isDocumentDatNode()) { return this; }
		if (parent == null) { return null; }
		return ((ICategoryNodeBean) parent).getParentDocumentDat();
	}

	/***********************************************************************
	 *
	 * @param argCatCode カテゴリコード
	 *
	 * @return カテゴリノードBean(無い場合はnull)
	 *
	 ***********************************************************************/
	public final ICategoryNodeBean getChildCategory(final String argCatCode) {
		// ルートノードのカテゴリコードはnull
		if ((isRootNode() || isCategoryNode()) && getCatCode() != null && getCatCode().equals(argCatCode)) { return this; }
		// Past the self-match above, only root and category beans search their children; a DOC,
		// DAT or HTB bean returns null. The root never matches itself because getCatCode gives
		// null for it.
		if (!isRootNode() && !isCategoryNode()) { return null; }

		// A child list that was never created, or was set invalid, yields null, the same as no
		// match.
		List<INodeBean> cs = getChilds();
		if (cs == null) { return null; }
		for (int i=0; i<cs.size(); i++) {
			ICategoryNodeBean nodeBean = (ICategoryNodeBean) cs.get(i);
			// Only direct children are checked, so a category deeper in the tree is not found
			// here. isCategoryNode is tested first, so getCatCode is called only on kinds where it
			// does not throw. With duplicate codes, the first child in list order wins.
			if (nodeBean.isCategoryNode() && nodeBean.getCatCode().equals(argCatCode)) { return nodeBean; }
		}
		return null;
	}

	/***********************************************************************
	 *
	 * @param argDocCode ドキュメントコード
	 *
	 * @return ドキュメントノードBean(無い場合はnull)
	 *
	 ***********************************************************************/
	public final ICategoryNodeBean getChildDocumentDoc(final String argDocCode) {
		// A DOC bean whose own code matches returns itself. Any other non-category bean, including
		// the root, returns null at the next check.
		if (isDocumentDocNode() && getDocCode().equals(argDocCode)) { return this; }

		if (!isCategoryNode()) { return null; }

		List<INodeBean> cs = getChilds();
		if (cs == null) { return null; }

		// When isManualDisplayCategoryNode is true and the setting from getMaoSetting reports
		// isComNammVisible as false, DAT children are matched by document code instead of DOC
		// children. The returned bean can then be a DAT node even though a DOC code was asked for.
		if (isManualDisplayCategoryNode() && !getMaoSetting().isComNammVisible()) {
			for (int i=0; i<cs.size(); i++) {
				ICategoryNodeBean nodeBean = (ICategoryNodeBean) cs.get(i);
				if (nodeBean.isDocumentDatNode() && nodeBean.getDocCode().equals(argDocCode)) { return nodeBean; }
			}
			return null;
		} else {
			// Otherwise only DOC children are matched. Both branches scan just the direct children
			// and return the first match in list order.
			for (int i=0; i<cs.size(); i++) {
				ICategoryNodeBean nodeBean = (ICategoryNodeBean) cs.get(i);
				if (nodeBean.isDocumentDocNode() && nodeBean.getDocCode().equals(argDocCode)) { return nodeBean; }
			}
			return null;
		}
	}


	/***********************************************************************
	 *
	 * @return 親ノード
	 *
	 ***********************************************************************/
	public final INodeBean getParent() {
		return parent;
	}

	/***********************************************************************
	 *
	 * @param argParentNodeBean 親ノードBean
	 *
	 ***********************************************************************/
	public final void setParent(INodeBean argParentNodeBean) {
		// Rejects any parent that is not a CategoryNodeBean, including null, with
		// IllegalArgumentException, because the upward walks and getPathNodeList cast parents
		// without checking. This only sets the back link; it does not add this bean to the
		// parent's child list, which addChild does.
		if (!(argParentNodeBean instanceof CategoryNodeBean)) { throw new IllegalArgumentException(); }
		parent = argParentNodeBean;
	}

	/***********************************************************************
	 *
	 * @return 子ノードリスト
	 *
	 ***********************************************************************/
	public final List<INodeBean> getChilds() {
		// Returns the field itself, so changes made through the list affect this bean. The value
		// is null until setEmptyChilds or addChild creates the list.
		return childs;
	}

	/***********************************************************************
	 *
	 * @return 子ノードを持っているか
	 *
	 ***********************************************************************/
	public final boolean hasChilds() {
		// Reads the list through getChilds, so setEmptyChilds or addChild must have created it
		// before this is called.
		if (getChilds().size() > 0) { return true; }
		return false;
	}

	/***********************************************************************
	 *
	 * 子ノードリストを無効(null)にする
	 *
	 ***********************************************************************/
	public final void setInvalidChilds() {
		// Null and an empty list are distinct states. After this call the child lookups return
		// null, and the next addChild starts a new list.
		childs = null;
	}

	/***********************************************************************
	 *
	 * 子ノードリストを空にする
	 *
	 ***********************************************************************/
	public final void setEmptyChilds() {
		// Replaces any existing list, dropping earlier children from this bean while leaving their
		// parent links as they were.
		childs = new ArrayList<INodeBean>();
	}

	/***********************************************************************
	 *
	 * @param argChildNodeBean 子ノードBean
	 *
	 ***********************************************************************/
	public final void addChild(INodeBean argChildNodeBean) {
		// Non-CategoryNodeBean children are rejected so the casts in the child lookups hold.
		if (!(argChildNodeBean instanceof CategoryNodeBean)) { throw new IllegalArgumentException(); }
		// Creates the list on first use, so a bean can take children without a prior
		// setEmptyChilds.
		if (childs == null) { childs = new ArrayList<INodeBean>(); }
		// The parent link is set before the child is appended. Nothing checks for duplicates or
		// for a child that already has another parent, so adding the same bean twice lists it
		// twice.
		argChildNodeBean.setParent(this);
		childs.add(argChildNodeBean);
	}

	/***********************************************************************
	 *
	 * @return カテゴリパスの文字列(例：/a/b/c ※文頭に/含む、ただし最後に/は付けない)
	 *
	 ***********************************************************************/
	public final String getPathString() {
		// Both path accessors delegate to the node. getPathNodeList uses a null getPathString to
		// find where the path starts.
		return docTreeNode.getPathString();
	}

	/***********************************************************************
	 *
	 * @return カテゴリパスの文字列(例：/a/b/c ※文頭に/含む、ただし最後に/は付けない)
	 *
	 ***********************************************************************/
	public final String getPath() {
		return docTreeNode.getPath();
	}

	/***********************************************************************
	 *
	 * @return カテゴリパスのカテゴリノードBeanのリスト
	 *
	 ***********************************************************************/
	public final List<INodeBean> getPathNodeList() {
		// Builds the chain from the outermost ancestor that has a path down to this bean. The
		// chain starts with this bean, and each parent is inserted at index 0 so the list reads
		// top-down.
		Vector<INodeBean> path = new Vector<INodeBean>();
		path.add(this);
		CategoryNodeBean node = (CategoryNodeBean) getParent();
		while (node != null) {
			// The walk stops when parents run out or at the first ancestor whose path string is
			// null, and that ancestor is left out; this bean itself is always included. For
			// example, with parents C -> B -> A -> R where only R has a null path string, calling
			// this on C gives [A, B, C].
			if (node.getPathString() == null) { break; }
			path.add(0, node);
			node = (CategoryNodeBean) node.getParent();
		}
		return path;
	}

	/***********************************************************************
	 *
	 * @return boolean true=ルートノード
	 *
	 ***********************************************************************/
	public final boolean isRootNode() {
		// Kind checks use instanceof on the wrapped node, so a subclass of a node class counts as
		// that kind.
		return (docTreeNode instanceof DocCategoryTreeNodeRootV4);
	}

	/***********************************************************************
	 *
	 * @return boolean true=カテゴリノード
	 *
	 ***********************************************************************/
	public final boolean isCategoryNode() {
		return (docTreeNode instanceof DocCategoryTreeNodeCategoryV4);
	}

	/***********************************************************************
	 *
	 * @return boolean true=トップカテゴリノード
	 *
	 ***********************************************************************/
	public final boolean isTopCategoryNode() {
		// This and the following category flag checks return false for any non-category bean
		// instead of throwing, unlike the category field accessors further down.
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).isTopCategoryNode();
		} else {
			return false;
		}
	}

	/***********************************************************************
	 *
	 * @return boolean true=ごみ箱トップカテゴリノード
	 *
	 ***********************************************************************/
	public final boolean isRecyclebinTopCategoryNode() {
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).isRecyclebinTopCategoryNode();
		} else {
			return false;
		}
	}

	/***********************************************************************
	 *
	 * @return boolean true=廃止トップカテゴリノード
	 *
	 ***********************************************************************/
	public final boolean isAbolitionTopCategoryNode() {
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).isAbolitionTopCategoryNode();
		} else {
			return false;
		}
	}

	/***********************************************************************
	 *
	 * @return boolean true=廃止ごみ箱トップカテゴリノード
	 *
	 ***********************************************************************/
	public final boolean isAbolitionRecyclebinTopCategoryNode() {
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).isAbolitionRecyclebinTopCategoryNode();
		} else {
			return false;
		}
	}

	/***********************************************************************
	 *
	 * @return boolean true=通常カテゴリノード
	 *
	 ***********************************************************************/
	public final boolean isNormalCategoryNode() {
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).isNormalCategoryNode();
		} else {
			return false;
		}
	}

	/***********************************************************************
	 *
	 * @return boolean true=ごみ箱カテゴリノード
	 *
	 ***********************************************************************/
	public final boolean isRecyclebinCategoryNode() {
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).isRecyclebinCategoryNode();
		} else {
			return false;
		}
	}

	/***********************************************************************
	 *
	 * @return boolean true=廃止カテゴリノード
	 *
	 ***********************************************************************/
	public final boolean isAbolitionCategoryNode() {
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).isAbolitionCategoryNode();
		} else {
			return false;
		}
	}

	/***********************************************************************
	 *
	 * @return boolean true=ドキュメント表示カテゴリノード
	 *
	 ***********************************************************************/
	public final boolean isDocumentDisplayCategoryNode() {
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).isDocumentDisplayCategoryNode();
		} else {
			return false;
		}
	}

	/***********************************************************************
	 *
	 * @return boolean true=マニュアル表示カテゴリノード
	 *
	 ***********************************************************************/
	public final boolean isManualDisplayCategoryNode() {
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).isManualDisplayCategoryNode();
		} else {
			return false;
		}
	}

	/***********************************************************************
	 *
	 * @return boolean true=添付表示カテゴリノード
	 *
	 ***********************************************************************/
	public final boolean isAttachDisplayCategoryNode() {
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).isAttachDisplayCategoryNode();
		} else {
			return false;
		}
	}

	/***********************************************************************
	 *
	 * @return boolean true=DOCノード
	 *
	 ***********************************************************************/
	public final boolean isDocumentDocNode() {
		return (docTreeNode instanceof DocCategoryTreeNodeDocumentDocV4);
	}

	/***********************************************************************
	 *
	 * @return boolean true=サブフローDOCノード
	 *
	 ***********************************************************************/
	public final boolean isSubflowDocumentDocNode() {
		// Returns false for any bean that is not a DOC node.
		if (isDocumentDocNode()) {
			return ((DocCategoryTreeNodeDocumentDocV4) docTreeNode).isSubflowDocumentDocNode();
		} else {
			return false;
		}
	}

	/***********************************************************************
	 *
	 * @return boolean true=DATノード
	 *
	 ***********************************************************************/
	public final boolean isDocumentDatNode() {
		return (docTreeNode instanceof DocCategoryTreeNodeDocumentDatV4);
	}

	/***********************************************************************
	 *
	 * @return boolean true=HTBノード
	 *
	 ***********************************************************************/
	public final boolean isDocumentHtbNode() {
		return (docTreeNode instanceof DocCategoryTreeNodeDocumentHtbV4);
	}

	/***********************************************************************
	 *
	 * @return リンクノードフラグ：true=リンクノード、false=実体
	 ***********************************************************************/
	public final boolean isLinkNode() {
		// Only category and DOC nodes carry a link flag. Asking a root, DAT or HTB bean throws
		// IllegalStateException, so check the node kind first.
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).isLinkNode();
		} else if (isDocumentDocNode()) {
			return ((DocCategoryTreeNodeDocumentDocV4) docTreeNode).isLinkNode();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return 登録日時
	 *
	 ***********************************************************************/
	public final Date getCreateDate() {
		// The creation date exists only on the root; any other bean throws IllegalStateException.
		if (isRootNode() == false) { throw new IllegalStateException(); }
		return ((DocCategoryTreeNodeRootV4) docTreeNode).getCreateDate();
	}

	/***********************************************************************
	 *
	 * @param argDate 比較する日付
	 *
	 * @return 更新有無(true=指定された日付以降にツリーが更新されている)
	 *
	 ***********************************************************************/
	public final boolean isUpdate(Date argDate) {
		// Same root-only rule as getCreateDate; the root node does the comparison itself.
		if (isRootNode() == false) { throw new IllegalStateException(); }
		return ((DocCategoryTreeNodeRootV4) docTreeNode).isUpdate(argDate);
	}

	/***********************************************************************
	 *
	 * @return カテゴリコード
	 *
	 ***********************************************************************/
	public final String getCatCode() {
		// The root answers null rather than throwing. Category and DOC nodes return their own
		// code, and DAT or HTB beans throw IllegalStateException.
		if (isRootNode()) { return null; }
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4 ) docTreeNode).getCatCode();
		} else if (isDocumentDocNode()) {
			return ((DocCategoryTreeNodeDocumentDocV4) docTreeNode).getCatCode();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return ドキュメントコード
	 *
	 ***********************************************************************/
	public final String getDocCode() {
		// DOC, DAT and HTB nodes each carry a document code, while category and root beans throw
		// IllegalStateException. getComEdin and getComLang use the same three-way dispatch.
		if (isDocumentDocNode()) {
			return ((DocCategoryTreeNodeDocumentDocV4) docTreeNode).getDocCode();
		} else if (isDocumentDatNode()) {
			return ((DocCategoryTreeNodeDocumentDatV4) docTreeNode).getDocCode();
		} else if (isDocumentHtbNode()) {
			return ((DocCategoryTreeNodeDocumentHtbV4) docTreeNode).getDocCode();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return 版
	 *
	 ***********************************************************************/
	public final int getComEdin() {
		if (isDocumentDocNode()) {
			return ((DocCategoryTreeNodeDocumentDocV4) docTreeNode).getComEdin();
		} else if (isDocumentDatNode()) {
			return ((DocCategoryTreeNodeDocumentDatV4) docTreeNode).getComEdin();
		} else if (isDocumentHtbNode()) {
			return ((DocCategoryTreeNodeDocumentHtbV4) docTreeNode).getComEdin();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return 言語
	 *
	 ***********************************************************************/
	public final String getComLang() {
		if (isDocumentDocNode()) {
			return ((DocCategoryTreeNodeDocumentDocV4) docTreeNode).getComLang();
		} else if (isDocumentDatNode()) {
			return ((DocCategoryTreeNodeDocumentDatV4) docTreeNode).getComLang();
		} else if (isDocumentHtbNode()) {
			return ((DocCategoryTreeNodeDocumentHtbV4) docTreeNode).getComLang();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return ファイル通番
	 *
	 ***********************************************************************/
	public final int getAttNumb() {
		// Only DAT and HTB nodes have a file serial number, so DOC beans throw here too.
		if (isDocumentDatNode()) {
			return ((DocCategoryTreeNodeDocumentDatV4) docTreeNode).getAttNumb();
		} else if (isDocumentHtbNode()) {
			return ((DocCategoryTreeNodeDocumentHtbV4) docTreeNode).getAttNumb();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return コンテンツ名
	 *
	 ***********************************************************************/
	public final String getComNamm() {
		// Only category and DOC nodes have a content name. toString reads the same values for them
		// but does not throw for other types.
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).getComNamm();
		} else if (isDocumentDocNode()) {
			return ((DocCategoryTreeNodeDocumentDocV4) docTreeNode).getComNamm();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return ファイル論理名
	 *
	 ***********************************************************************/
	public final String getAttNamm() {
		// Only a DAT bean answers directly; unlike getAttFnam, this does not climb to a DAT
		// ancestor.
		if (isDocumentDatNode()) {
			return ((DocCategoryTreeNodeDocumentDatV4) docTreeNode).getAttNamm();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return ファイル物理名
	 *
	 ***********************************************************************/
	public final String getAttFnam() {
		// Resolves through getParentDocumentDat, so a DAT bean, or any descendant of one, returns
		// that DAT node's physical file name. With no DAT node at or above this bean,
		// IllegalStateException is thrown.
		CategoryNodeBean documentDat = (CategoryNodeBean) getParentDocumentDat();
		if (documentDat != null) {
			return ((DocCategoryTreeNodeDocumentDatV4) documentDat.getDocTreeNode()).getAttFnam();
		} else throw new IllegalStateException();
	}

	/***********************************************************************
	 *
	 * @return 状態
	 *
	 ***********************************************************************/
	public final String getCatAcau() {
		// Only category beans have a status code, so the isCatAcau checks below also throw for
		// other kinds.
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).getCatAcau();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return 判定結果
	 *
	 ***********************************************************************/
	public final boolean isCatAcauCategory() {
		// The status is compared as text, character by character, against "10": "05" and "10" give
		// true, and "11" gives false. Because this is string order, "9" sorts above "10" and gives
		// false, so the result matches numeric order only when the codes have equal length.
		if (getCatAcau().compareTo("10") <= 0) {
			return true;
		} else {
			return false;
		}
	}

	/***********************************************************************
	 *
	 * @return 判定結果
	 *
	 ***********************************************************************/
	public final boolean isCatAcauDelete() {
		// Same text comparison with "20" as the bound. Each higher threshold accepts every code
		// the lower ones accept: "15" is false for isCatAcauCategory but true here and for the
		// "30" and "40" checks.
		if (getCatAcau().compareTo("20") <= 0) {
			return true;
		} else {
			return false;
		}
	}

	/***********************************************************************
	 *
	 * @return 判定結果
	 *
	 ***********************************************************************/
	public final boolean isCatAcauEditing() {
		if (getCatAcau().compareTo("30") <= 0) {
			return true;
		} else {
			return false;
		}
	}

	/***********************************************************************
	 *
	 * @return 判定結果
	 *
	 ***********************************************************************/
	public final boolean isCatAcauReference() {
		// This is the widest bound; a code such as "50" fails all four checks.
		if (getCatAcau().compareTo("40") <= 0) {
			return true;
		} else {
			return false;
		}
	}

	/***********************************************************************
	 *
	 * @param argCatFilt カテゴリ属性CatFilt
	 *
	 * @return 検索引数
	 *
	 ***********************************************************************/
	public final SearchArgs getCatFiltSearchArgs(String argCatFilt) {
		// The category node builds the search arguments from the given filter value; non-category
		// beans throw IllegalStateException.
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).getCatFiltSearchArgs(argCatFilt);
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return リンクURL
	 *
	 ***********************************************************************/
	public final String getCatLurl() {
		// The link URL and target are category-only, like the limit, size and count accessors
		// below, and each throws IllegalStateException on other kinds.
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).getCatLurl();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return ターゲット
	 *
	 ***********************************************************************/
	public final String getCatLtar() {
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).getCatLtar();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return マニュアル種別
	 *
	 ***********************************************************************/
	public final String getMaoClas() {
		// Resolved from the nearest category at or above this bean, so DOC, DAT and HTB beans
		// inside a category report that category's value. A chain with no category in it, such as
		// a parentless root, throws IllegalStateException.
		CategoryNodeBean category = (CategoryNodeBean) getParentCategory();
		if (category != null) {
			return ((DocCategoryTreeNodeCategoryV4) category.getDocTreeNode()).getMaoClas();
		} else throw new IllegalStateException();
	}

	/***********************************************************************
	 *
	 * @return カテゴリ上限値
	 *
	 ***********************************************************************/
	public final long getLimSize() {
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).getLimSize();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return 枝カテゴリ上限値
	 *
	 ***********************************************************************/
	public final long getLimAsiz() {
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).getLimAsiz();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return boolean true=上限値を越えた
	 *
	 ***********************************************************************/
	public final boolean isOverStorageLimit() {
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).isOverStorageLimit();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return カテゴリドキュメント数
	 *
	 ***********************************************************************/
	public final int getDocCount() {
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).getDocCount();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return カテゴリドキュメント数
	 *
	 ***********************************************************************/
	public final int getTotalDocCount() {
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).getTotalDocCount();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return カテゴリドキュメントサイズ(bytes)
	 *
	 ***********************************************************************/
	public final long getDispDocSize() {
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).getDispDocSize();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return 全文検索状態
	 *
	 ***********************************************************************/
	public final String getHacStat() {
		// Like getAttFnam, this is read from the nearest DAT node at or above this bean, and so is
		// getPacStat below.
		CategoryNodeBean documentDat = (CategoryNodeBean) getParentDocumentDat();
		if (documentDat != null) {
			return ((DocCategoryTreeNodeDocumentDatV4) documentDat.getDocTreeNode()).getHacStat();
		} else throw new IllegalStateException();
	}

	/***********************************************************************
	 *
	 * @return プレビュー変換状態
	 *
	 ***********************************************************************/
	public final String getPacStat() {
		CategoryNodeBean documentDat = (CategoryNodeBean) getParentDocumentDat();
		if (documentDat != null) {
			return ((DocCategoryTreeNodeDocumentDatV4) documentDat.getDocTreeNode()).getPacStat();
		} else throw new IllegalStateException();
	}

	/***********************************************************************
	 *
	 * @return 見出ししおりの参照するBookmark
	 *
	 ***********************************************************************/
	public final String getBookmark() {
		// Only HTB beans have a heading; the bookmark is read from that heading object.
		if (isDocumentHtbNode()) {
			return ((DocCategoryTreeNodeDocumentHtbV4) docTreeNode).getWordHeading().getBookmark();
		} else {
			throw new IllegalStateException();
		}
	}

	/***********************************************************************
	 *
	 * @return 管理モード設定
	 *
	 ***********************************************************************/
	public final MaoSetting getMaoSetting() {
		// Category-only. getChildDocumentDoc calls it only after confirming the bean is a
		// category, so it does not throw there.
		if (isCategoryNode()) {
			return ((DocCategoryTreeNodeCategoryV4) docTreeNode).getMaoSetting();
		} else {
			throw new IllegalStateException();
		}
	}

}
