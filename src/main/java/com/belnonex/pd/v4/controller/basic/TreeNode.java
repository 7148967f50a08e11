/*
 * Models one node of a bean tree whose children come from an AbstractTreeDataProvider shared by
 * every node of the tree. The constructor at once builds nodes, recursively, for children the bean
 * already carries, and each node registers itself with the provider. Other children are fetched
 * through the provider on first access and cached in a vector until invalidateChilds drops them.
 * Leaf status prefers child counts stored on group and category beans, so folders can be drawn
 * without loading children.
 */
package com.belnonex.pd.v4.controller.basic;

import com.belnonex.pd.doc.DocAbstractCategoryTreeNodeV4;
import com.belnonex.pd.doc.DocCategoryTreeNodeCategoryV4;
import com.belnonex.pd.v4.controller.category.CategoryNodeBean;
import com.belnonex.pd.v4.controller.group.GroupNodeBean;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ツリーノード。
 */
public class TreeNode<T extends INodeBean> implements ITreeNode {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(TreeNode.class);

    /** ===== バインド ===== */

    /** ツリーデータプロバイダ */
    private AbstractTreeDataProvider<T, ?, ?> treeDataProvider;

    /** 親ノード */
    private TreeNode<T> parent;

    /** 保持するツリーノードデータ */
    private INodeBean bean;

    /*
     * 子ノードのキャッシュ。一度取得した子ノードは、無効化されるまで再利用する。<br>
     */
    private Vector<TreeNode<T>> childs = null;

    /**
     * コンストラクタ
     */
    public TreeNode(AbstractTreeDataProvider<T, ?, ?> treeDataProvider, TreeNode<T> parent, INodeBean bean) {
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        this.treeDataProvider = treeDataProvider;
        this.parent = parent;
        this.bean = bean;

        // Children are built before this node registers, so the provider receives each subtree
        // bottom-up, every child before its parent.
        createChilds();

        treeDataProvider.registTreeNode(this);

    }

    // Beanが子を保持している場合のみ、子ノードを作成する。
    private void createChilds() {
        List<INodeBean> list = bean.getChilds();
        // A null child list leaves the cache unset for lazy loading. An empty list gives an empty
        // cache, so the provider is never asked.
        if (list != null) {
            childs = new Vector<TreeNode<T>>(list.size());
            for (int i = 0; i < list.size(); i++) {
                childs.add(new TreeNode<T>(treeDataProvider, this, list.get(i)));
            }
        }
    }

    // TreeNodeインターフェース実装

    @Override
    public final Enumeration<TreeNode<T>> children() {
        // Like getChildAt and getChildCount, this goes through getChilds and may fetch children
        // from the provider the first time.
        return getChilds().elements();
    }

    @Override
    public final boolean getAllowsChildren() {
        return !isLeaf();
    }

    @Override
    public final TreeNode<T> getChildAt(int index) {
        return getChilds().elementAt(index);
    }

    @Override
    public final int getChildCount() {
        return getChilds().size();
    }

    public final int getIndex(TreeNode<T> node) {
        return getIndex((javax.swing.tree.TreeNode) node);
    }

    @Override
    public final int getIndex(javax.swing.tree.TreeNode node) {
        // A null argument is rejected, while a node that is not a child gives -1.
        if (node == null) {
            throw new IllegalArgumentException("argument is null");
        }
        if (!isNodeChild(node)) {
            return -1;
        }
        return getChilds().indexOf(node);
    }

    @Override
    public final TreeNode<T> getParent() {
        return parent;
    }

    public final boolean isRoot() {
        if (getParent() == null) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean isLeaf() {

        if (bean instanceof GroupNodeBean) {
            // A count above -1 is taken as known: 0 makes a leaf and, for example, 3 a folder,
            // without touching the child cache. -1 falls through to the check below.
            if (((GroupNodeBean) bean).getDbChildCount() > -1) {

                if (((GroupNodeBean) bean).getDbChildCount() == 0) {
                    return true;
                }
                return false;
            }
        }
        if (bean instanceof CategoryNodeBean) {
            DocAbstractCategoryTreeNodeV4 nodeBean = ((CategoryNodeBean) bean).getDocTreeNode();

            // A manual display category holds its documents as children too (word heading tree), which the
            // count of its child categories leaves out.
            if (nodeBean instanceof DocCategoryTreeNodeCategoryV4
                    && !((DocCategoryTreeNodeCategoryV4) nodeBean).isManualDisplayCategoryNode()) {
                if (((DocCategoryTreeNodeCategoryV4) nodeBean).getDbChildCount() > -1) {
                    if (((DocCategoryTreeNodeCategoryV4) nodeBean).getDbChildCount() == 0) {
                        return true;
                    }
                    return false;
                }
            }
        }

        // DB上の子の件数が不明な場合は、子ノード数で判定する。
        if (getChildCount() == 0) {
            // Reaching this check may load children from the provider.
            return true;
        }
        return false;

    }

    /*
     * 指定されたノードが、自分の子であるかを判定。<br>
     */
    private boolean isNodeChild(javax.swing.tree.TreeNode node) {
        boolean isChild;
        if (node == null) {
            isChild = false;
        } else if (getChildCount() == 0) {
            isChild = false;
        } else {
            // Membership is decided by the candidate's parent reference, not by a search of the
            // child vector.
            isChild = (node.getParent() == this);
        }
        return isChild;
    }

    // サブの子ノードリストを返す。(なければ、この中で作成される)
    private Vector<TreeNode<T>> getChilds() {
        // Children are loaded at most once per cache; each bean from the provider becomes a node
        // that registers itself.
        if (childs == null) {
            List<T> list = getChildsImpl();
            if (list != null) {
                childs = new Vector<TreeNode<T>>(list.size());

                for (int i = 0; i < list.size(); i++) {
                    childs.add(new TreeNode<T>(treeDataProvider, this, list.get(i)));
                }
            }
        }
        return childs;
    }

    // ITreeNodeインターフェース実装

    @Override
    public final TreeNode<T> getChildNodeAt(int index) {
        return getChildAt(index);
    }

    @Override
    public final TreeNode<T> getParentNode() {
        return getParent();
    }

    @Override
    public final int getChildNodeIndex(ITreeNode childNode) {
        // Reads the cached vector directly rather than through getChilds, so it never triggers a
        // load.
        return childs.indexOf(childNode);
    }

    @Override
    public final String getPrimaryKey() {
        return bean.getPrimaryKey();
    }

    @Override
    public final String getKey() {
        return bean.getKey();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T getBean() {
        return (T) bean;
    }

    @Override
    public final void setBean(INodeBean bean) {
        // Only the bean is replaced; children cached from the previous bean stay until
        // invalidateChilds.
        this.bean = bean;
    }

    // ツリーデータプロバイダから、このノードの子のBeanを取得する。
    private List<T> getChildsImpl() {

        return treeDataProvider.getChilds(getBean());

    }

    @Override
    public final String toString() {
        if (getBean() == null) {
            return "";
        }
        return getBean().toString();
    }

    @Override
    public final TreeNode<T> searchNode(String key) {
        // Each node is matched on its primary key before its key.
        return searchNode(key, this);
    }

    /*
     * キーを検索する。<br>
     */
    private TreeNode<T> searchNode(String key, TreeNode<T> node) {
        // 自分に含まれるか?
        if (key.equals(node.getPrimaryKey())) {
            return node;
        } else if (key.equals(node.getKey())) {
            return node;
        }

        // 子に含まれるか?
        TreeNode<T> ret = null;
        // Children are searched depth first in order, loading any not yet cached; a match under
        // the second child is found only after the first child's whole subtree.
        Vector<TreeNode<T>> cs = node.getChilds();
        for (int i = 0; i < cs.size(); i++) {
            ret = searchNode(key, cs.get(i));
            if (ret != null) {
                break;
            }
        }
        return ret;

    }

    @Override
    public final boolean isValidChilds() {
        // A loaded cache counts as valid even when it is empty.
        if (childs != null) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateChilds() {
        // Only the cache is cleared; the next child access fetches from the provider again and
        // builds new nodes.
        childs = null;
    }

}
