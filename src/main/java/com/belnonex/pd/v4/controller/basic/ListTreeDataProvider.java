/*
 * Builds a two-level Swing tree model for a Wicket tree: a root labelled by a caller-given string,
 * with one leaf for each bean of a flat list. The constructor stores the label and list, then
 * calls rebuildAll, which replaces the root and fires a structure-change event. appendNode adds
 * further leaves at the end. The event-handler methods of ITreeDataProvider do nothing here.
 */
package com.belnonex.pd.v4.controller.basic;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * リストを用いたツリーモデルのデータプロバイダ。<BR>
 * ルートノードのラベルを指定して、それ以下にリストのデータを表示。
 */
public class ListTreeDataProvider extends DefaultTreeModel implements
        ITreeDataProvider {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(ListTreeDataProvider.class);

    private String rootLabel;

    private List<INodeBean> childs;

    public ListTreeDataProvider(String rootLabel, List<INodeBean> beans) {
        // Passing true for asksAllowsChildren makes the model treat a node as a leaf when it
        // disallows children, not when it merely has none. The root is null here until rebuildAll
        // sets it before the constructor returns.
        super(null, true);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }

        this.rootLabel = rootLabel;
        this.childs = beans;

        rebuildAll();

    }

    @Override
    public void processBeforeUsed() {
    }

    @Override
    public void allNodesCollapsed() {
    }

    @Override
    public void allNodesExpanded() {
    }

    @Override
    public void nodeCollapsed(ITreeNode node) {
    }

    @Override
    public void nodeExpanded(ITreeNode node) {
    }

    @Override
    public void nodeSelected(ITreeNode node) {
    }

    @Override
    public void nodeUnselected(ITreeNode node) {
    }

    @Override
    public void refresh() {
    }

    @Override
    public final void rebuildAll() {
        // Each call makes a fresh root and fresh child nodes from the current list, discarding
        // earlier node instances. The list beans are attached to the tree nodes only, so the root
        // bean's own child list stays unset.
        setRoot(new ListTreeNode(new RootNodeBean(rootLabel), true));
        // A null list yields a root with no children. Children are created with children
        // disallowed, so they always show as leaves.
        if (childs != null) {
            for (int i = 0; i < childs.size(); i++) {
                ((ListTreeNode) getRoot()).add(new ListTreeNode(childs.get(i),
                        false));
            }
        }

        // reload tells listeners that the whole structure under the root changed; without it a
        // rendered tree would keep showing the old nodes.
        reload();
    }

    /* (非 Javadoc)
     * @see com.belnonex.pd.v4.controller.basic.ITreeDataProvider#rebuildChilds(com.belnonex.pd.v4.controller.basic.ITreeNode)
     */
    @Override
    public final void rebuildChilds(ITreeNode node) {
        // On ListTreeNode invalidateChilds does nothing, so here this only fires a
        // structure-change event for the node's subtree.
        node.invalidateChilds();
        reload(node);
    }

    /**
     * 最後に兄弟ノードを追加。<BR>
     */
    public final void appendNode(INodeBean bean) {
        // Inserting at an index equal to the current child count appends after the last child, and
        // insertNodeInto fires the insertion event itself.
        insertNodeInto(new ListTreeNode(bean, false), (ListTreeNode) getRoot(),
                getRootNode().getChildCount());
    }

    @Override
    public final ITreeNode getRootNode() {
        return (ITreeNode) getRoot();
    }

    @Override
    public final ITreeNode getTreeNode(String key) {
        ITreeNode node = null;
        // Only the root's direct children are scanned, in order. The root itself is never matched,
        // and null is returned when no child's key equals the given key.
        int c = getChildCount(getRootNode());
        for (int i = 0; i < c; i++) {
            node = (ITreeNode) getChild(getRootNode(), i);
            if (node.getKey().equals(key)) {
                return node;
            }
        }
        return null;
    }

    @Override
    public void detach() {
    }

    /**
     * ルートノード用のBean。<br>
     */
    public static class RootNodeBean implements INodeBean {

        private static final long serialVersionUID = 1L;

        /**
         * Stays null until addChild or setEmptyChilds runs; rebuildAll never fills it.
         */
        private ArrayList<INodeBean> childs = null;

        private String label;

        /**
         * コンストラクタ
         */
        public RootNodeBean(String label) {
            // A null label becomes the empty string, so getKey and toString never return null.
            if (label != null) {
                this.label = label;
            } else {
                this.label = "";
            }
        }

        @Override
        public final String getPrimaryKey() {
            // The key is built from the class name and the hex identity hash, e.g. a hash of 0x1f
            // gives "com.belnonex.pd.v4.controller.basic.ListTreeDataProvider$RootNodeBean@1f".
            // Each rebuilt root therefore normally gets a different key.
            return new StringBuilder(getClass().getName()).append("@").append(
                    Integer.toHexString(hashCode())).toString();
        }

        @Override
        public final String getKey() {
            return label;
        }

        @Override
        public final boolean isAllowsChildren() {
            return true;
        }

        @Override
        public final String toString() {
            return label;
        }

        @Override
        public final INodeBean getParent() {
            return null;
        }

        @Override
        public final void setParent(INodeBean parentNodeBean) {
            // The root has no parent, so assigning one is rejected.
            throw new UnsupportedOperationException();

        }

        @Override
        public final List<INodeBean> getChilds() {
            return childs;
        }

        @Override
        public final boolean hasChilds() {
            // childs is null until addChild or setEmptyChilds runs, and again after
            // setInvalidChilds. Calling this then returns false.
            if (getChilds() != null && getChilds().size() > 0) {
                return true;
            }
            return false;
        }

        @Override
        public final void setInvalidChilds() {
            childs = null;
        }

        @Override
        public final void setEmptyChilds() {
            childs = new ArrayList<INodeBean>();
        }

        /**
         * 子を追加。<br>
         * 
         * @param childNodeBean
         *            子のツリーノードBean
         */
        public final void addChild(INodeBean childNodeBean) {
            // The list is created on the first add, so a root that never gets children keeps a
            // null list.
            if (childs == null) {
                childs = new ArrayList<INodeBean>();
            }
            // The back-reference is set before the add, so the child already reports this root as
            // its parent once it is in the list.
            childNodeBean.setParent(this);
            childs.add(childNodeBean);
        }

        @Override
        public final String getPathString() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final String getPath() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final List<INodeBean> getPathNodeList() {
            throw new UnsupportedOperationException();
        }

    }

}
