/*
 * Wraps an INodeBean as a Swing DefaultMutableTreeNode for ListTreeDataProvider; the bean lives in
 * the user object and the superclass stores the children. Because children are held directly and
 * never loaded lazily, the child-cache methods report them as always valid, and invalidation does
 * nothing.
 */
package com.belnonex.pd.v4.controller.basic;

import javax.swing.tree.DefaultMutableTreeNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * リストを扱うノード。<br>
 */
public class ListTreeNode extends DefaultMutableTreeNode implements ITreeNode {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(ListTreeNode.class);

    /**
     * 子ノードを持つ可能性のあるノードを作成する。
     *
     * @param userObject
     *            対応するユーザオブジェクト
     */
    public ListTreeNode(INodeBean userObject) {
        // The one-argument superclass constructor allows children.
        super(userObject);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    /**
     * 子ノードを持つ可能性のある、自身のAllowsChildrenが可変なノードを作成する。
     *
     * @param userObject
     *            対応するユーザオブジェクト
     * @param allowsChildren
     *            子ノードを許可する場合はtrue
     */
    public ListTreeNode(INodeBean userObject, boolean allowsChildren) {
        super(userObject, allowsChildren);

        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
    }

    @Override
    public final ITreeNode getChildNodeAt(int index) {
        // Children must be ITreeNode instances; ListTreeDataProvider adds only ListTreeNode
        // children.
        return (ITreeNode) getChildAt(index);
    }

    @Override
    public final ITreeNode getParentNode() {
        return (ITreeNode) getParent();
    }

    @Override
    public final int getChildNodeIndex(ITreeNode childNode) {
        return super.getIndex(childNode);
    }

    @Override
    public final String getPrimaryKey() {
        return getBean().getPrimaryKey();
    }

    @Override
    public final String getKey() {
        return getBean().getKey();
    }

    @Override
    public final INodeBean getBean() {
        // The user object must be an INodeBean; a user object of another type makes this cast
        // fail.
        return ((INodeBean) getUserObject());
    }

    @Override
    public final void setBean(INodeBean bean) {
        setUserObject(bean);
    }

    @Override
    public final ITreeNode searchNode(String key) {
        // Key search is not supported here; ListTreeDataProvider.getTreeNode scans the root's
        // children instead.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isValidChilds() {
        return true;
    }

    @Override
    public final void invalidateChilds() {
        // nop
    }

}
