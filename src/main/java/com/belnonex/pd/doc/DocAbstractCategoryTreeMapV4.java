/*
 * Holds a category tree as a root node plus category nodes registered by key, kept both in a
 * key-to-node Hashtable and in a Vector in registration order. Callers first register nodes with
 * registerCategoryNode, which clears the valid flag, and then call finish. finish links each node
 * under the node matching its parent key, joins link nodes to the node they share a category code
 * with, and sets the flag. Parents missing here can be found through the ancestry of an earlier
 * tree map passed to finish; removeCategoryNode drops a node with its subtree, and destroy
 * releases everything.
 */
package com.belnonex.pd.doc;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DocAbstractCategoryTreeMapV4 implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private static final Logger LOGGER = LoggerFactory.getLogger(DocAbstractCategoryTreeMapV4.class);
    
    // 初期サイズ
    private static final int INITIAL_CAPACITY = 0;
    
    // ツリーマップの作成日時
    private Date createDate;
    
    // ルートノード
    private DocCategoryTreeNodeRootV4 rootNode;
    
    // 一意に取り出せる手段を持つノードのhashmap(ルート含まず,編集用の管理単位)
    private Hashtable<String, DocCategoryTreeNodeCategoryV4> categoryNodeMap = new Hashtable<String, DocCategoryTreeNodeCategoryV4>(INITIAL_CAPACITY);
    
    // ノードリスト
    private Vector<DocCategoryTreeNodeCategoryV4> categoryNodeList = new Vector<DocCategoryTreeNodeCategoryV4>(INITIAL_CAPACITY);
    
    /**
     * Cleared by each registration and set only at the end of finish, so true means every
     * registration so far has been followed by a finish pass.
     */
    private boolean valid = false;
    
    /**
     * The root gets an empty child list so category nodes can be attached under it; the date is
     * cloned so later changes to the caller's Date don't alter the stored creation time.
     */
    protected DocAbstractCategoryTreeMapV4(final Date argCreateDate, final String argRootDisplayName) {
        createDate = (Date) argCreateDate.clone();
        rootNode = new DocCategoryTreeNodeRootV4(argCreateDate, argRootDisplayName);
        rootNode.setValidChilds(true);
    }
    
    public final Date getCreateDate() {
        return (Date) createDate.clone();
    }
    
    /**
     * True only when this map was created strictly after the given date; an equal date gives
     * false.
     */
    public final boolean isUpdate(final Date argDate) {
        return createDate.compareTo(argDate) > 0;
    }
    
    public final boolean isValid() {
        return this.valid;
    }
    
    /**
     * Returns the live list, not a copy, so changes made through it bypass the key map.
     */
    public final List<DocCategoryTreeNodeCategoryV4> getCategoryNodeList() {
        return categoryNodeList;
    }
    
    public final DocCategoryTreeNodeRootV4 getRootNode() {
        return rootNode;
    }
    
    public final boolean containsCategory(final String key) {
        return categoryNodeMap.containsKey(key);
    }
    
    public final DocCategoryTreeNodeCategoryV4 getCategoryNode(final String key) {
        return categoryNodeMap.get(key);
    }
    
    /**
     * Category codes become map keys through createKey, the same conversion finish uses to find
     * the original node of a link node.
     */
    public final boolean containsCategoryByCatCode(final String catCode) {
        return categoryNodeMap.containsKey(DocCategoryTreeNodeCategoryV4.createKey(catCode));
    }
    
    public final DocCategoryTreeNodeCategoryV4 getCategoryNodeByCatCode(final String catCode) {
        if (catCode == null) return null;
        return categoryNodeMap.get(DocCategoryTreeNodeCategoryV4.createKey(catCode));
    }
    
    /**
     * A null parent key means the node hangs directly under the root; any other key is looked up
     * among registered category nodes only, giving null when it is unknown.
     */
    private DocAbstractCategoryTreeNodeV4 getNode(final String key) {
        if (key == null) return rootNode;
        return categoryNodeMap.get(key);
    }
    
    /**
     * A key already registered throws IllegalArgumentException. The node gets a fresh empty child
     * list, discarding any children it held, and is not linked to a parent until finish runs.
     */
    public final void registerCategoryNode(final DocCategoryTreeNodeCategoryV4 catNode) {
        if (this.categoryNodeMap.containsKey(catNode.getKey()) == true) throw new IllegalArgumentException();
        catNode.setValidChilds(true);
        valid = false;
        categoryNodeMap.put(catNode.getKey(), catNode);
        categoryNodeList.add(catNode);
    }
    
    public final void removeCategoryNode(final DocCategoryTreeNodeCategoryV4 catNode) {
        // Children are removed depth first before the node itself, each cast to the category node
        // type. The loop walks the copy returned by getChilds, so the recursive calls that detach
        // children from this node do not disturb the iteration.
        if (catNode.isValidChilds() == true) {
            // 下位ノードがある場合
            List<DocAbstractCategoryTreeNodeV4> childs = catNode.getChilds();
            for (int i = 0; i < childs.size(); i++) {
                removeCategoryNode((DocCategoryTreeNodeCategoryV4) childs.get(i));
            }
        }
        categoryNodeMap.remove(catNode.getKey());
        categoryNodeList.remove(catNode);
        // Detaching from the parent last also takes the node out of the parent's child list.
        if (catNode.getParent() != null) catNode.getParent().removeChild(catNode);
    }
    
    /*
     * 親ノードがいなくなった場合は登録がキャンセルされます。
     */
    public final void finish(final DocAbstractCategoryTreeMapV4 originalTreeMap) {
        // With an original map, its node list sets both the order and which keys are visited, so a
        // node registered here whose key is absent from that list is not linked. Without one, a
        // copy of this map's list is walked because removeCategoryNode may shrink the list during
        // the loop.
        List<DocCategoryTreeNodeCategoryV4> cnl = null;
        if (originalTreeMap != null) {
            cnl = originalTreeMap.getCategoryNodeList();
        } else {
            cnl = new Vector<DocCategoryTreeNodeCategoryV4>(categoryNodeList);
        }
        for (int i = 0; i < cnl.size(); i++) {
            // Keys in the list that are no longer registered here give null and are skipped.
            DocCategoryTreeNodeCategoryV4 cn = this.categoryNodeMap.get(cnl.get(i).getKey());
            if (cn != null) {
                if (cn.isLinkNode() == true) {
                    // A link node is joined to the node registered under the key derived from its
                    // category code; a link node with code X is added to the node whose key is
                    // createKey(X).
                    DocCategoryTreeNodeCategoryV4 ocn = this.categoryNodeMap.get(DocCategoryTreeNodeCategoryV4.createKey(cn.getCatCode()));
                    if (ocn != null) {
                    	// リンクノードをオリジナルに追加
                        ocn.addLink(cn);
                        
                        // リンクノードの親を交換
                        DocAbstractCategoryTreeNodeV4 pn = searchParentNode(cn, originalTreeMap);
                        // A link node whose parent can't be found, even through the original map,
                        // is removed with its subtree rather than left unattached.
                        if (pn != null) {
                            if (pn instanceof DocCategoryTreeNodeCategoryV4) {
                                DocCategoryTreeNodeCategoryV4 cpn = (DocCategoryTreeNodeCategoryV4) pn;
                                DocCategoryTreeNodeCategoryV4.ShareInfo si = cpn.getShareInfo();
                                // When the parent carries share information, the child's share
                                // information is added to it before the node itself is attached.
                                if (si != null) si.addChild(cn.getShareInfo());
                            }
                            pn.addChild(cn);
                        } else {
                        	// 親が存在しないので登録をキャンセルする
                            removeCategoryNode(cn);
                        }
                    } else {
                        LOGGER.error("can't found original category CAT_CODE = " + cn.getCatCode());
                    }
                } else {
                    // リンクノードでないものの親を交換
                    DocAbstractCategoryTreeNodeV4 pn = searchParentNode(cn, originalTreeMap);
                    if (pn != null) {
                        if (pn instanceof DocCategoryTreeNodeCategoryV4) {
                            DocCategoryTreeNodeCategoryV4 cpn = (DocCategoryTreeNodeCategoryV4) pn;
                            DocCategoryTreeNodeCategoryV4.ShareInfo si = cpn.getShareInfo();
                            if (si != null) si.addChild(cn.getShareInfo());
                        }
                        pn.addChild(cn);
                    } else {
                        // Unlike link nodes, a node without a parent stays registered but
                        // unattached, and only an error is logged.
                        LOGGER.error("can't find the parent node. node.key = " + cn.getKey() + " parent.key = " + cn.getParentKey());
                    }
                }
            }
        }
        // Set even when some nodes could not be linked.
        valid = true;
    }
    
    // 前ツリーマップを参照して親ノードを検索する
    private DocAbstractCategoryTreeNodeV4 searchParentNode(final DocCategoryTreeNodeCategoryV4 categoryNode, final DocAbstractCategoryTreeMapV4 originalTreeMap) {
        // Example: a node with parent key B, where B is not registered here but in the original
        // map B's parent is A; the loop then looks up A here and attaches under A, climbing
        // further while ancestors are also missing. Reaching an original node with a null parent
        // key resolves to this map's root.
        DocAbstractCategoryTreeNodeV4 pn = getNode(categoryNode.getParentKey());
        if ((pn == null) && (originalTreeMap != null)) {
        	// 自ツリーマップに見つからず、前ツリーマップが存在する場合の処理
            DocAbstractCategoryTreeNodeV4 spn = originalTreeMap.getNode(categoryNode.getParentKey());
            while ((spn != null) && (pn == null)) {
                pn = getNode(spn.getParentKey());
                spn = spn.getParent();
            }
        }
        return pn;
    }
    
    /**
     * Each category node's destroy also tears down its own children; afterwards the fields are
     * null, so the map can no longer be used.
     */
    public final void destroy() {
        if (LOGGER.isDebugEnabled() == true) LOGGER.debug("DocAbstractCategoryTreeMapV4.destroy()");
        if (categoryNodeMap != null) {
            for (final DocCategoryTreeNodeCategoryV4 c : this.categoryNodeMap.values()) c.destroy();
            categoryNodeMap.clear();
        }
        if (categoryNodeList != null) {
            categoryNodeList.clear();
        }
        createDate = null;
        rootNode = null;
        categoryNodeMap = null;
        categoryNodeList = null;
    }
    
}
