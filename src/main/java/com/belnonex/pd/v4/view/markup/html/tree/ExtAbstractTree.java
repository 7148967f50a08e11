package com.belnonex.pd.v4.view.markup.html.tree;

import com.belnonex.pd.v4.controller.basic.ITreeDataProvider;
import com.belnonex.pd.v4.controller.basic.ITreeNode;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.tree.BaseTree;
import org.apache.wicket.markup.html.tree.ITreeState;
import org.apache.wicket.markup.html.tree.LabelIconPanel;
import org.apache.wicket.markup.html.tree.WicketTreeModel;
import org.apache.wicket.model.IModel;

/**
 * ツリーの抽象クラス.<br>
 * ノードはアイコン、名称のリンク、その左右の部品で表示する（{@link ExtAbstractTreeIconPanel}）。
 * ノードのリンクを押すとノードの選択を切り替え、{@link #onNodeLinkClicked}を呼ぶ。
 * ツリーのモデルは{@link ITreeDataProvider}。
 */
public abstract class ExtAbstractTree extends BaseTree {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** フォルダ（閉）の既定のアイコン. */
    private static final ResourceReference RESOURCE_FOLDER_CLOSED = new ResourceReference(
            LabelIconPanel.class, "res/folder-closed.gif");

    /** フォルダ（開）の既定のアイコン. */
    private static final ResourceReference RESOURCE_FOLDER_OPEN = new ResourceReference(
            LabelIconPanel.class, "res/folder-open.gif");

    /** アイテムの既定のアイコン. */
    private static final ResourceReference RESOURCE_ITEM = new ResourceReference(
            LabelIconPanel.class, "res/item.gif");

    /** ノードのクリック時にツリー自身を再描画する場合はtrue. */
    private boolean ownNodeClickUpdateTreeEnabled = true;

    /** 検索文字列. */
    private String searchText = null;

    /**
     * コンストラクタ.
     * @param id ID
     * @param provider ツリーのデータプロバイダ
     */
    public ExtAbstractTree(final String id, final ITreeDataProvider provider) {
        super(id, new WicketTreeModel());
        setModelObject(provider);
    }

    @Override
    protected ITreeState newTreeState() {
        return new ExtTreeState();
    }

    @Override
    public ExtTreeState getTreeState() {
        return (ExtTreeState) super.getTreeState();
    }

    @Override
    protected final void onBeforeAttach() {
        processBeforeRender();
    }

    /**
     * ツリーの項目を作る前の処理.<br>
     * 描画のたびに、ノードの項目を作り直す前に呼ばれる。このクラスでは何もしない。
     */
    protected void processBeforeRender() {
    }

    @Override
    protected final Component newNodeComponent(final String id, final IModel<Object> model) {
        ExtAbstractTreeIconPanel panel = newNodeComponentImpl(id, model);
        if (panel == null) {
            panel = new ExtAbstractTreeIconPanel(id, model, this) {
                private static final long serialVersionUID = 1L;
            };
        }
        return panel;
    }

    /**
     * ノードのコンポーネントを作る.
     * @param id ID
     * @param model ノードのモデル
     * @return コンポーネント（nullの場合は既定のもの）
     */
    protected ExtAbstractTreeIconPanel newNodeComponentImpl(final String id, final IModel<Object> model) {
        return null;
    }

    /**
     * ノードのリンクを作る.
     * @param id ID
     * @param callback クリック時の処理
     * @param node ノード
     * @return リンク（nullの場合は既定のもの）
     */
    protected MarkupContainer newLink(final String id, final ILinkCallback callback, final TreeNode node) {
        return null;
    }

    /**
     * 既定のノードのリンクを作る.
     * @param id ID
     * @param callback クリック時の処理
     * @param node ノード
     * @return リンク
     */
    abstract MarkupContainer newDefaultLink(String id, ILinkCallback callback, TreeNode node);

    /**
     * ノードの左に置く部品を作る.
     * @param id ID
     * @param callback ノードのクリック時の処理
     * @param node ノード
     * @return 部品（nullの場合は置かない）
     */
    protected MarkupContainer newLinkLeft(final String id, final ILinkCallback callback, final TreeNode node) {
        return null;
    }

    /**
     * ノードの右に置く部品を作る.
     * @param id ID
     * @param callback ノードのクリック時の処理
     * @param node ノード
     * @return 部品（nullの場合は置かない）
     */
    protected MarkupContainer newLinkRight(final String id, final ILinkCallback callback, final TreeNode node) {
        return null;
    }

    /**
     * ノードのリンクが押された.
     * @param node ノード
     * @param target Ajaxリクエストターゲット
     */
    final void nodeLinkClicked(final TreeNode node, final AjaxRequestTarget target) {
        getTreeState().selectNode(node, !getTreeState().isNodeSelected(node));
        if (this.ownNodeClickUpdateTreeEnabled && target != null) {
            updateTree(target);
        }
        onNodeLinkClicked(node, this, target);
    }

    /**
     * ノードのリンクが押された時の処理.<br>
     * ノードの選択が切り替わった後に呼ばれる。このクラスでは何もしない。
     * @param node ノード
     * @param tree このツリー
     * @param target Ajaxリクエストターゲット
     */
    protected void onNodeLinkClicked(final TreeNode node, final ExtAbstractTree tree, final AjaxRequestTarget target) {
    }

    /**
     * フォルダ（閉）のアイコンを作る.
     * @param node ノード
     * @return アイコン（nullの場合は表示しない）
     */
    protected ResourceReference createResourceFolderClosed(final TreeNode node) {
        return RESOURCE_FOLDER_CLOSED;
    }

    /**
     * フォルダ（開）のアイコンを作る.
     * @param node ノード
     * @return アイコン（nullの場合は表示しない）
     */
    protected ResourceReference createResourceFolderOpen(final TreeNode node) {
        return RESOURCE_FOLDER_OPEN;
    }

    /**
     * アイテム（リーフ）のアイコンを作る.
     * @param node ノード
     * @return アイコン（nullの場合は表示しない）
     */
    protected ResourceReference createResourceItemLeaf(final TreeNode node) {
        return RESOURCE_ITEM;
    }

    /**
     * ノードのクリック時にツリー自身を再描画するかを設定する.
     * @param argEnabled 再描画する場合はtrue
     */
    public final void setOwnNodeClickUpdateTreeEnabled(final boolean argEnabled) {
        this.ownNodeClickUpdateTreeEnabled = argEnabled;
    }

    /**
     * 選択できるかを設定する.
     * @param selectable 選択できる場合はtrue
     */
    public final void setSelectable(final boolean selectable) {
        getTreeState().setSelectable(selectable);
    }

    /**
     * 複数選択できるかを設定する.
     * @param allowSelectMultiple 複数選択できる場合はtrue
     */
    public final void setAllowSelectMultiple(final boolean allowSelectMultiple) {
        getTreeState().setAllowSelectMultiple(allowSelectMultiple);
    }

    /**
     * 既定の選択ノードを設定する.<br>
     * ノードを選択し、見えるように親をすべて展開する。
     * @param node ノード（nullの場合は何もしない）
     */
    public final void setDefaultSelectionNode(final ITreeNode node) {
        if (node == null) {
            return;
        }
        for (ITreeNode parent = node.getParentNode(); parent != null; parent = parent.getParentNode()) {
            if (!getTreeState().isNodeExpanded(parent)) {
                getTreeState().expandNode(parent);
            }
        }
        getTreeState().selectNode(node, true);
    }

    /**
     * ノードの選択を設定する.
     * @param node ノード
     * @param selected 選択する場合はtrue
     */
    public final void selectNode(final ITreeNode node, final boolean selected) {
        getTreeState().selectNode(node, selected);
    }

    /**
     * ノードを折りたたむ.
     * @param node ノード
     */
    public final void collapsedNode(final ITreeNode node) {
        getTreeState().collapseNode(node);
    }

    /**
     * ノードを展開する.
     * @param node ノード
     */
    public final void expandNode(final ITreeNode node) {
        getTreeState().expandNode(node);
    }

    /**
     * 選択をすべて解除する.
     */
    public final void clearSelectedNodes() {
        for (Object node : getTreeState().getSelectedNodes()) {
            getTreeState().selectNode(node, false);
        }
    }

    /**
     * 選択されたノードを選択順に取得する.
     * @return ノードのリスト
     */
    public final List<Object> getSelectedNodes() {
        return new ArrayList<Object>(getTreeState().getSelectedNodes());
    }

    /**
     * 検索文字列を取得する.
     * @return 検索文字列
     */
    public final String getSearchText() {
        return this.searchText;
    }

    /**
     * 検索文字列を設定する.
     * @param argSearchText 検索文字列
     */
    public final void setSearchText(final String argSearchText) {
        this.searchText = argSearchText;
    }
}
