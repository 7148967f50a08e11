package com.belnonex.pd.v4.controller.basic;

import org.apache.wicket.IClusterable;

/**
 * ノードのインターフェース。<br>
 */
public interface ITreeNode extends javax.swing.tree.TreeNode, IClusterable {

    /**
     * 指定したインデックスの子ノードを取得。
     *
     * @param index
     * @return 指定したインデックスの子ノード
     */
    ITreeNode getChildNodeAt(int index);

    /**
     * 親ノードを取得。
     *
     * @return 親ノード
     */
    ITreeNode getParentNode();

    /**
     * 自分の子ノードの何番目かを取得する。<br>
     *
     * @param childNode
     * @return 自分の子ノードの何番目か
     */
    int getChildNodeIndex(ITreeNode childNode);

    /**
     * Primary key of the bound bean. TreeNode.searchNode compares it before getKey.
     */
    String getPrimaryKey();

    String getKey();

    INodeBean getBean();

    void setBean(INodeBean bean);

    /**
     * ノードを捜す。<br>
     *
     * @param key
     *            キー文字列
     * @return 一致したツリーノード
     */
    ITreeNode searchNode(String key);

    /**
     * True while a child list is held; invalidateChilds drops it so it is rebuilt on next access.
     */
    boolean isValidChilds();

    void invalidateChilds();

}
