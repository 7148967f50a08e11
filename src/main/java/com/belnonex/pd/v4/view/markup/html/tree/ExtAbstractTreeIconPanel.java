/*
 * Builds what is shown for one tree node: an optional left part, the icon and the name each
 * wrapped in a link, and an optional right part. Both links share one click callback that passes
 * the click to the tree's nodeLinkClicked, so clicking the icon or the name has the same effect.
 * The tree supplies the links, parts and icons; this panel asks for them and falls back to
 * defaults.
 */
package com.belnonex.pd.v4.view.markup.html.tree;

import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import javax.swing.tree.TreeNode;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.image.Image;
import org.apache.wicket.markup.html.tree.BaseTree;
import org.apache.wicket.model.AbstractReadOnlyModel;
import org.apache.wicket.model.IModel;

/**
 * ツリーのノードの表示パネル.<br>
 * 左の部品、アイコンのリンク、名称のリンク、右の部品を並べる。部品とリンクはツリーが作る。
 */
public abstract class ExtAbstractTreeIconPanel extends ExtPanel<Object> {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** ツリー. */
    private final ExtAbstractTree tree;

    /**
     * コンストラクタ.
     * @param id ID
     * @param model ノードのモデル
     * @param argTree ツリー
     */
    public ExtAbstractTreeIconPanel(final String id, final IModel<Object> model, final ExtAbstractTree argTree) {
        super(id, model);
        this.tree = argTree;
        // The node is fixed here, when the panel is built; the callback and the icon logic keep
        // using this object, while the name label reads the model again at each render.
        final TreeNode node = (TreeNode) model.getObject();

        BaseTree.ILinkCallback callback = new BaseTree.ILinkCallback() {
            private static final long serialVersionUID = 1L;

            public void onClick(final AjaxRequestTarget target) {
                ExtAbstractTreeIconPanel.this.tree.nodeLinkClicked(node, target);
            }
        };

        // When the tree gives no left part, a hidden placeholder takes its place, so the linkLeft
        // tag in the markup still has a component.
        add(optional("linkLeft", argTree.newLinkLeft("linkLeft", callback, node)));

        MarkupContainer iconLink = newNodeLink("iconLink", callback, node);
        iconLink.add(newImageComponent("icon", node));
        add(iconLink);

        MarkupContainer contentLink = newNodeLink("contentLink", callback, node);
        contentLink.add(newContentComponent("content", model));
        add(contentLink);

        add(optional("linkRight", argTree.newLinkRight("linkRight", callback, node)));
    }

    /**
     * ツリーを取得する.
     * @return ツリー
     */
    protected final ExtAbstractTree getTree() {
        return this.tree;
    }

    /**
     * ツリーのリンク、無い場合は既定のリンク.
     * @param id ID
     * @param callback クリック時の処理
     * @param node ノード
     * @return リンク
     */
    private MarkupContainer newNodeLink(final String id, final BaseTree.ILinkCallback callback, final TreeNode node) {
        // The tree's newLink is asked first, and a null from it falls back to newDefaultLink,
        // which each concrete tree subclass supplies.
        MarkupContainer link = this.tree.newLink(id, callback, node);
        if (link == null) {
            link = this.tree.newDefaultLink(id, callback, node);
        }
        return link;
    }

    /**
     * An empty hidden placeholder stands in when the tree gives no part.
     * @param id ID
     * @param component 部品
     * @return 部品
     */
    private static Component optional(final String id, final Component component) {
        if (component != null) {
            return component;
        }
        // setVisible returns the container itself, so the hidden placeholder can be returned
        // directly.
        return new WebMarkupContainer(id).setVisible(false);
    }

    /**
     * アイコンを作る.<br>
     * リーフ、展開されたフォルダ、閉じたフォルダのアイコンをツリーから得る。nullの場合は表示しない。
     * @param componentId ID
     * @param node ノード
     * @return アイコン
     */
    protected Component newImageComponent(final String componentId, final TreeNode node) {
        return new Image(componentId) {
            private static final long serialVersionUID = 1L;

            @Override
            protected ResourceReference getImageResourceReference() {
                // The resource and the visibility are both worked out again at each render, so
                // expanding a folder swaps the closed icon for the open one on the next redraw.
                return iconOf(node);
            }

            @Override
            public boolean isVisible() {
                // A null icon from the tree hides the image instead of rendering an empty one.
                return iconOf(node) != null;
            }
        };
    }

    /**
     * ノードの状態に合ったアイコン.
     * @param node ノード
     * @return アイコン
     */
    private ResourceReference iconOf(final TreeNode node) {
        // The leaf test comes first, so a leaf gets the item icon even if the tree state records
        // it as expanded; only nodes that are not leaves look at the expanded state.
        if (this.tree.isLeaf(node)) {
            return this.tree.createResourceItemLeaf(node);
        } else if (this.tree.getTreeState().isNodeExpanded(node)) {
            return this.tree.createResourceFolderOpen(node);
        }
        return this.tree.createResourceFolderClosed(node);
    }

    /**
     * 名称を作る.<br>
     * 既定ではノードの文字列表現を表示する。
     * @param componentId ID
     * @param model ノードのモデル
     * @return 名称のコンポーネント
     */
    protected Component newContentComponent(final String componentId, final IModel<Object> model) {
        return new ExtLabel(componentId, new AbstractReadOnlyModel<String>() {
            private static final long serialVersionUID = 1L;

            @Override
            public String getObject() {
                Object node = model.getObject();
                // A null node renders as an empty name instead of failing.
                return (node == null) ? "" : node.toString();
            }
        });
    }
}
