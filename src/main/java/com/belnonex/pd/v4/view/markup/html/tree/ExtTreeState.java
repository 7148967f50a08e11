/*
 * Keeps a tree's expansion and selection state and tells listeners of each change. Expansion is
 * stored as exceptions: when nodesCollapsed is false, nodes holds the expanded nodes and all
 * others are collapsed; when it is true, nodes holds the collapsed ones. This lets expandAll and
 * collapseAll just clear the set and set the flag. Changes made through the ITreeState methods go
 * first to the registered listeners, in the order they were added, and then to the single
 * observer. The setters setNodes, setNodesCollapsed and setSelectedNodes replace state without
 * notifying anyone. detach passes on to any stored node that is IDetachable.
 */
package com.belnonex.pd.v4.view.markup.html.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.wicket.IClusterable;
import org.apache.wicket.markup.html.tree.ITreeState;
import org.apache.wicket.markup.html.tree.ITreeStateListener;
import org.apache.wicket.model.IDetachable;

/**
 * ツリーの状態（展開・選択）.<br>
 * 展開状態は、nodesCollapsedがfalseの時は展開されたノードの集合、trueの時は折りたたまれたノードの
 * 集合として保持する。状態を丸ごと設定し直すこと、選択の可否の切替え、変化を伝えるオブザーバを
 * 1つ持つことができる。
 */
public class ExtTreeState implements ITreeState, IClusterable, IDetachable {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** リスナー. */
    private final List<ITreeStateListener> listeners = new ArrayList<ITreeStateListener>(1);

    /** オブザーバ（リスナーの後に通知する。無い場合はnull）. */
    private ITreeStateListener observer = null;

    /** 展開状態の例外となるノード. */
    private final Set<Object> nodes = new HashSet<Object>();

    /** nodesが折りたたまれたノードの集合である場合はtrue. */
    private boolean nodesCollapsed = false;

    /** 選択されたノード（選択順）. */
    private final Set<Object> selectedNodes = new LinkedHashSet<Object>();

    /** 選択できる場合はtrue. */
    private boolean selectable = true;

    /** 複数選択できる場合はtrue. */
    private boolean allowSelectMultiple = false;

    /**
     * {@inheritDoc}
     */
    public void addTreeStateListener(final ITreeStateListener l) {
        // The contains check, which compares by equals, keeps a listener from being registered
        // twice, so it is told once per change.
        if (!this.listeners.contains(l)) {
            this.listeners.add(l);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void removeTreeStateListener(final ITreeStateListener l) {
        // Removing a listener that was never added does nothing, and the observer is not touched
        // here; setObserver(null) clears it.
        this.listeners.remove(l);
    }

    /**
     * オブザーバを設定する.<br>
     * 以前のオブザーバは置き換えられる。
     * @param argObserver オブザーバ（nullで解除）
     */
    public void setObserver(final ITreeStateListener argObserver) {
        // The observer is kept apart from the listener list, so addTreeStateListener and
        // removeTreeStateListener never affect it.
        this.observer = argObserver;
    }

    /**
     * Listeners are copied first, so one may remove itself while being told.
     * @return 通知先
     */
    private List<ITreeStateListener> receivers() {
        List<ITreeStateListener> list = new ArrayList<ITreeStateListener>(this.listeners);
        // The observer is appended after the copied listeners, so it hears each event after every
        // listener.
        if (this.observer != null) {
            list.add(this.observer);
        }
        return list;
    }

    /**
     * {@inheritDoc}
     */
    public void collapseAll() {
        // An empty set with the flag false already means every node is collapsed, so no event is
        // sent. With nodes={a} and the flag false, the set is cleared and allNodesCollapsed goes
        // out.
        if (this.nodes.isEmpty() && !this.nodesCollapsed) {
            return;
        }
        this.nodes.clear();
        this.nodesCollapsed = false;
        for (ITreeStateListener l : receivers()) {
            l.allNodesCollapsed();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void expandAll() {
        // This mirrors collapseAll: an empty set with the flag true already means every node is
        // expanded.
        if (this.nodes.isEmpty() && this.nodesCollapsed) {
            return;
        }
        this.nodes.clear();
        // With the flag true and the set empty, isNodeExpanded is true for every node, including
        // ones never seen before.
        this.nodesCollapsed = true;
        for (ITreeStateListener l : receivers()) {
            l.allNodesExpanded();
        }
    }

    /**
     * {@inheritDoc}
     */
    public void collapseNode(final Object node) {
        // In collapsed-set mode, collapsing adds the node as an exception; in expanded-set mode it
        // drops it. Listeners are told even if nothing changed.
        if (this.nodesCollapsed) {
            this.nodes.add(node);
        } else {
            this.nodes.remove(node);
        }
        for (ITreeStateListener l : receivers()) {
            l.nodeCollapsed(node);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void expandNode(final Object node) {
        // In collapsed-set mode, expanding removes the exception; in expanded-set mode it records
        // the node.
        if (this.nodesCollapsed) {
            this.nodes.remove(node);
        } else {
            this.nodes.add(node);
        }
        for (ITreeStateListener l : receivers()) {
            l.nodeExpanded(node);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isNodeExpanded(final Object node) {
        // The flag inverts set membership. With nodesCollapsed=true and nodes={b}, b gives true !=
        // true, which is false (collapsed), and c gives false != true, which is true (expanded).
        return this.nodes.contains(node) != this.nodesCollapsed;
    }

    /**
     * {@inheritDoc}
     */
    public Collection<Object> getSelectedNodes() {
        // A snapshot in selection order: later changes do not show in it, and it cannot be
        // modified.
        return Collections.unmodifiableList(new ArrayList<Object>(this.selectedNodes));
    }

    /**
     * {@inheritDoc}
     */
    public boolean isNodeSelected(final Object node) {
        return this.selectedNodes.contains(node);
    }

    /**
     * {@inheritDoc}<br>
     * 選択できない状態では選択しない（選択の解除はできる）。
     */
    public void selectNode(final Object node, final boolean selected) {
        // Deselecting is allowed even when selectable is false.
        if (!selected) {
            deselect(node);
            return;
        }
        // Selecting a node that is already selected returns without events and leaves the other
        // selected nodes in place.
        if (!this.selectable || this.selectedNodes.contains(node)) {
            return;
        }
        if (!this.allowSelectMultiple) {
            // toArray copies the set, so deselect can remove from it during the loop. With {a}
            // selected, selectNode(b, true) sends nodeUnselected(a) and then nodeSelected(b).
            for (Object current : this.selectedNodes.toArray()) {
                deselect(current);
            }
        }
        this.selectedNodes.add(node);
        for (ITreeStateListener l : receivers()) {
            l.nodeSelected(node);
        }
    }

    /**
     * 選択を解除する.
     * @param node ノード
     */
    private void deselect(final Object node) {
        // Only a node that was actually removed triggers nodeUnselected, so an unselected node is
        // silent.
        if (this.selectedNodes.remove(node)) {
            for (ITreeStateListener l : receivers()) {
                l.nodeUnselected(node);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAllowSelectMultiple() {
        return this.allowSelectMultiple;
    }

    /**
     * {@inheritDoc}
     */
    public void setAllowSelectMultiple(final boolean value) {
        // Turning multiple selection off does not trim the current selection; it only affects the
        // next selectNode.
        this.allowSelectMultiple = value;
    }

    /**
     * 選択できるかを返す.
     * @return 選択できる場合はtrue
     */
    public boolean isSelectable() {
        return this.selectable;
    }

    /**
     * 選択できるかを設定する.
     * @param argSelectable 選択できる場合はtrue
     */
    public void setSelectable(final boolean argSelectable) {
        // Turning selection off keeps the nodes that are already selected.
        this.selectable = argSelectable;
    }

    /**
     * 展開状態の例外となるノードを設定し直す（通知しない）.
     * @param argNodes ノード
     */
    public void setNodes(final Collection<?> argNodes) {
        // What nodes means depends on nodesCollapsed, so both must be set together when restoring
        // a saved state.
        this.nodes.clear();
        this.nodes.addAll(argNodes);
    }

    /**
     * ノードの集合の意味を設定する（通知しない）.
     * @param argNodesCollapsed ノードの集合が折りたたまれたノードである場合はtrue
     */
    public void setNodesCollapsed(final boolean argNodesCollapsed) {
        this.nodesCollapsed = argNodesCollapsed;
    }

    /**
     * 選択されたノードを設定し直す（通知しない）.
     * @param argSelectedNodes ノード
     */
    public void setSelectedNodes(final Collection<?> argSelectedNodes) {
        // This bypasses selectable and allowSelectMultiple, so several nodes can be held even in
        // single-selection mode. Order follows the argument's iteration, and duplicates are
        // dropped.
        this.selectedNodes.clear();
        this.selectedNodes.addAll(argSelectedNodes);
    }

    /**
     * {@inheritDoc}
     */
    public void detach() {
        for (Object node : this.nodes) {
            if (node instanceof IDetachable) {
                ((IDetachable) node).detach();
            }
        }
        for (Object node : this.selectedNodes) {
            if (node instanceof IDetachable) {
                ((IDetachable) node).detach();
            }
        }
    }
}
