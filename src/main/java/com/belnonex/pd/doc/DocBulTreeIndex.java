package com.belnonex.pd.doc;

import com.belnonex.pd.utl.UtlHashMap;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class DocBulTreeIndex implements Serializable {
	private boolean isMainLocale = true;

	private DocBulTree DocBulTreeRoot = null;

	private UtlHashMap bulletinIdx = new UtlHashMap();

	public DocBulTreeIndex() {
	}

	public void setIsMainLocale(boolean flag) {
		isMainLocale = flag;
	}

	public boolean getIsMainLocale() {
		return isMainLocale;
	}

	public void setDocBulTreeRoot(DocBulTree DocBulTreeRoot) {
		this.DocBulTreeRoot = DocBulTreeRoot;
	}

	public void clear() {
		bulletinIdx.clear();
	}

	public void putTree(DocBulTree parentTree, DocBulTree tree)
			throws Exception {
		// Checked before addChild, on the parent chain the tree already has and on the one it
		// is joining.
		if (!isNotParentLoop(tree) || isInParentChain(parentTree, tree)) {
			System.out.println("Tree Loop Error " + tree.getKey());
			throw new Exception("Tree Loop Error" + tree.getKey());
		}

		parentTree.addChild(tree);
		// The index holds one node per key; addChild does not, so a repeated key replaces the
		// index entry only.
		bulletinIdx.put(tree.getKey(), tree);
	}

	public void removeTree(DocBulTree parentTree, DocBulTree tree) {
		parentTree.removeChild(tree.getKey());
		// Only this node leaves the index; its descendants stay indexed.
		bulletinIdx.remove(tree.getKey());
	}

	public DocBulTree getBulletin(String code) {
		return (DocBulTree) bulletinIdx.get(code);
	}

	public void removeBulletin(String code) {
		bulletinIdx.remove(code);
	}

	public Enumeration getEnumBulletinKey() {
		return bulletinIdx.keys();
	}

	private boolean isNotParentLoop(DocBulTree tree) {
		DocBulTree parentTree = tree.getParent();

		while (parentTree != null) {
			if (parentTree.getKey().equals(tree.getKey()))
				return false;

			parentTree = parentTree.getParent();
		}

		return true;
	}

	private boolean isInParentChain(DocBulTree parentTree, DocBulTree tree) {
		while (parentTree != null) {
			if (parentTree.getKey().equals(tree.getKey()))
				return true;

			parentTree = parentTree.getParent();
		}

		return false;
	}

	public void allChildSort(boolean order) {

		Enumeration enumKey = getEnumBulletinKey();
		while (enumKey.hasMoreElements()) {
			String key = (String) enumKey.nextElement();
			// Every indexed key is offered to the root; only a key among the root's direct
			// children moves that child to the front.
			DocBulTreeRoot.sortChilds(key, order);
		}
	}

	/**
	 * Depth-first walk: vec gets each node and vecThisLine its line string at the same index. A
	 * last child gets strNextLine2 + "0" and passes "1" down; others get "2" and pass "3". With
	 * strNextLine2 "", the first of two children gets "2", the second "0". isFirst clears vec
	 * and vecThisLine.
	 */
	public void getTreeVector(String key, Vector vec, Vector vecThisLine,
			String strNextLine1, String strNextLine2, boolean isFirst)
			throws Exception {

		if (isFirst) {
			vec.clear();
			vecThisLine.clear();

		}

		DocBulTree tree = null;
		if (key == null) {
			tree = DocBulTreeRoot;

		} else {
			// The key must be indexed; an unknown key adds null to vec and then fails on
			// childSize.
			tree = getBulletin(key);

		}
		vec.add(tree);

		vecThisLine.add(strNextLine1);
		for (int i = 0; i < tree.childSize(); i++) {
			String str1, str2;
			if (i == tree.childSize() - 1) {
				str1 = "0";
				str2 = "1";
			} else {
				str1 = "2";
				str2 = "3";
			}

			str1 = strNextLine2 + str1;
			str2 = strNextLine2 + str2;
			DocBulTree child = tree.getChild(i);
			getTreeVector(child.getKey(), vec, vecThisLine, str1, str2, false);

		}
	}
}
