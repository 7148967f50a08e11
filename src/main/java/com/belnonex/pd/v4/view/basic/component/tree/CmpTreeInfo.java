/*
 * Records a tree's expand/collapse and selection state as node keys; the tree reports changes
 * through the ITreeStateListener callbacks. The nodes set holds exceptions to a default, and
 * nodesCollapsed names what kind of exception they are. When it is true, every node is expanded
 * except the keys in nodes. When it is false, every node is collapsed except those keys. Each
 * callback casts its argument to ITreeNode, so any other object throws ClassCastException.
 */
package com.belnonex.pd.v4.view.basic.component.tree;

import com.belnonex.pd.v4.controller.basic.ITreeNode;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.wicket.IClusterable;
import org.apache.wicket.markup.html.tree.ITreeStateListener;

/**
 * ツリーの状態情報（展開・折り畳み、選択）をノードのキーで保持するクラス.<br>
 * <p>
 * ツリー状態のオブザーバとして状態の変化を記録し、
 * {@link CmpAbstractTree#setTreeInfo(CmpTreeInfo)}で別のツリーに同じ状態を反映できます。
 * 展開・折り畳みの扱いは{@link com.belnonex.pd.v4.view.markup.html.tree.ExtTreeState}と同じで、
 * {@link #isNodesCollapsed()}が真なら{@link #getNodes()}は折り畳んだノード、偽なら展開したノードです。
 * </p>
 */
public class CmpTreeInfo implements ITreeStateListener, IClusterable {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 展開・折り畳みのノードのキー. */
    private final Set<String> nodes = new HashSet<String>();

    /** nodesが折り畳んだノードか否か. */
    private boolean nodesCollapsed = false;

    /** 選択ノードのキー. */
    private final Set<String> selectedNodes = new LinkedHashSet<String>();

    /**
     * 選択可能かを取得します.
     *
     * @return 選択可能ならtrue
     */
    public final boolean isSelectable() {
        return true;
    }

    /**
     * 複数選択できるかを取得します.
     *
     * @return 複数選択できるならtrue
     */
    public final boolean isAllowSelectMultiple() {
        return false;
    }

    /**
     * 展開・折り畳みのノードのキーを取得します.
     *
     * @return ノードのキー
     */
    public final Collection<String> getNodes() {
        return this.nodes;
    }

    /**
     * {@link #getNodes()}が折り畳んだノードかを取得します.
     *
     * @return 折り畳んだノードならtrue
     */
    public final boolean isNodesCollapsed() {
        return this.nodesCollapsed;
    }

    /**
     * 選択ノードのキーを取得します.
     *
     * @return 選択ノードのキー
     */
    public final Collection<String> getSelectedNodes() {
        return this.selectedNodes;
    }

    /**
     * Collapsing everything makes collapsed the default, so the exceptions are dropped and later
     * keys in nodes will mean expanded nodes.
     */
    public final void allNodesCollapsed() {
        this.nodes.clear();
        this.nodesCollapsed = false;
    }

    /**
     * Expanding everything makes expanded the default, so nodes is emptied and will from now on
     * list collapsed nodes.
     */
    public final void allNodesExpanded() {
        this.nodes.clear();
        this.nodesCollapsed = true;
    }

    /**
     * Example: after allNodesExpanded, collapsing node A adds A's key as an exception. After
     * allNodesCollapsed, collapsing A removes its key, because A is no longer an expanded
     * exception.
     */
    public final void nodeCollapsed(final Object node) {
        if (this.nodesCollapsed) {
            this.nodes.add(((ITreeNode) node).getKey());
        } else {
            this.nodes.remove(((ITreeNode) node).getKey());
        }
    }

    public final void nodeExpanded(final Object node) {
        if (this.nodesCollapsed) {
            this.nodes.remove(((ITreeNode) node).getKey());
        } else {
            this.nodes.add(((ITreeNode) node).getKey());
        }
    }

    /**
     * The LinkedHashSet ignores a repeated key and keeps keys in first-selected order. Nothing
     * here removes earlier selections.
     */
    public final void nodeSelected(final Object node) {
        this.selectedNodes.add(((ITreeNode) node).getKey());
    }

    public final void nodeUnselected(final Object node) {
        this.selectedNodes.remove(((ITreeNode) node).getKey());
    }
}
