/*
 * Renders a breadcrumb of the selected category's path, one Ajax link per node, plus a label that
 * marks the kind of top category. It finds the enclosing tree holder through
 * CategoryTreeSideMenuPanel.get; without a holder it is invisible and builds no path.
 * onBeforeRender rebuilds the repeater and the label on every render from the path list of the
 * first selected node. Clicking a link fills the Ajax target from the page and forwards that node
 * to the holder's fireCategoryTreeNodeClicked.
 */
package com.belnonex.pd.v4.view.basic.parts.category;

import com.belnonex.pd.v4.controller.basic.INodeBean;
import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtIAjaxRequestTargetComponent;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.repeater.ExtRepeatingView;

import java.util.List;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.Model;

/**
 * カテゴリツリー用のパスパーツです。
 */
public class ParCategoryTreePathBar extends ExtPanel<Void> implements ExtIAjaxRequestTargetComponent {
    /** シリアルバージョンUID */
    private static final long serialVersionUID = 1L;


    /**
     * コンストラクタ。
     * @param id コンポーネントID。
     */
    public ParCategoryTreePathBar(final String id) {
        super(id);
        // A markup id is needed for this panel to be re-rendered through an Ajax target.
        setOutputMarkupId(true);
    }

    /**
     * 直前処理。
     * @see org.apache.wicket.Component#onBeforeRender
     */
    @Override
    protected final void onBeforeRender() {
        // A fresh repeater and label are created on each render and swapped in with addOrReplace,
        // so links from an earlier selection never pile up.
        ExtRepeatingView paths = new ExtRepeatingView("path");
        addOrReplace(paths);
        ExtLabel label = new ExtLabel("categorytype");
        addOrReplace(label);

        // パス情報の設定
        ParICategoryTreeHolder treeHolder = getCategoryTreeHolder();
        if (treeHolder != null) {
            paths.removeAll();
            List<INodeBean> nodes = getNodes();
            if (nodes != null) {
                for (int i = 0; i < nodes.size(); i++) {
                    ICategoryNodeBean bean = (ICategoryNodeBean) nodes.get(i);
                    // Only index 0 gets isFirst, which hides its separator; for a path A, B, C,
                    // the separators appear before B and C only.
                    paths.add(new PathPanel(paths.newChildId(), bean, (i == 0) ? true
                            : false));
                }

                // カテゴリタイプ
                ICategoryNodeBean bean = (ICategoryNodeBean) nodes.get(0);
                // The label text and class come from the first node in the path, the top node.
                label.setDefaultModel(new Model<String>(bean.getPathString()));
                // Mapping: a normal top category gets "category-normal" but is hidden; abolition,
                // recycle-bin and abolition-recycle-bin tops each get their own class and stay
                // visible; anything else is hidden with an empty class.
                String cssClass = "";
                if (bean.isTopCategoryNode()) {
                    label.setVisible(false);
                    cssClass = "category-normal";
                } else if (bean.isAbolitionTopCategoryNode()) {
                    cssClass = "category-abolition";
                } else if (bean.isRecyclebinTopCategoryNode()) {
                    cssClass = "category-recyclebin";
                } else if (bean.isAbolitionRecyclebinTopCategoryNode()) {
                    cssClass = "category-abolitionrecyclebin";
                } else {
                    label.setVisible(false);
                }
                // Passing true to AttributeModifier adds the class attribute even when the markup
                // does not declare it.
                label.add(new AttributeModifier("class", true, new Model<String>(cssClass)));
            }
        }

        super.onBeforeRender();
    }

    /**
     * カテゴリツリーホルダーを取得します。
     * @return カテゴリツリーホルダー NULL:存在しない場合
     */
    private ParICategoryTreeHolder getCategoryTreeHolder() {
        return CategoryTreeSideMenuPanel.get(this);
    }

    /**
     * カテゴリツリーパスコンポーネントを非表示にするかの判断を行います。
     * @see org.apache.wicket.Component#isVisible
     */
    @Override
    public final boolean isVisible() {

        // Visibility is worked out on each call, so the bar appears or disappears as a holder
        // becomes reachable from this component.
        ParICategoryTreeHolder treeHolder = getCategoryTreeHolder();
        if (treeHolder != null) { // カテゴリツリーホルダーが存在する場合
            return true;
        } else {
            return false;
        }
    }

    /**
     * パス情報(ノードリスト)を取得します。
     * @return パス情報(ノードリスト) NULL:カテゴリツリーホルダーない場合
     */
    private List<INodeBean> getNodes() {
        List<INodeBean> nodes = null;

        ParICategoryTreeHolder treeHolder = getCategoryTreeHolder();
        if (treeHolder != null) {
            ParCategoryTree parCategoryTree = treeHolder.getCategoryTree();
            // When several nodes are selected, only the first one drives the path; an empty
            // selection returns null, so no links are built.
            List<ITreeNode> selectedNodes = parCategoryTree.getSelectedNodes();
            if (selectedNodes.size() > 0) {
                ITreeNode selectedNode = selectedNodes.get(0);
                nodes = selectedNode.getBean().getPathNodeList();
            }
        }

        return nodes;
    }

    /**
     * パス用のパネルです。
     */
    private class PathPanel extends ExtPanel<Void> {
        /** シリアルバージョンUID */
        private static final long serialVersionUID = 1L;

        /**
         * パス用のパネルです。
         * @param id コンポーネントID。
         * @param nodeBean 該当ノード情報。
         * @param isFirst TRUE:一番上のノードの場合
         */
        PathPanel(final String id, final ICategoryNodeBean nodeBean, boolean isFirst) {
            super(id);
            // Every path panel has its own separator, and the constructor argument decides whether
            // it is shown.
            add(new SeparatorPanel("separatorPanel"));

            // 最初以外の場合、セパレータを可視にします。
            get("separatorPanel").setVisible(!isFirst);

            ExtAbstractAjaxLink<String> pageLink = new ExtAbstractAjaxLink<String>("pathLink") {
                private static final long serialVersionUID = 1L;

                @Override
                public void onClick(AjaxRequestTarget target) {
                    // The page is handed to ExtAjaxRequestTargetUtility to fill the target before
                    // the holder is notified, so the holder's changes reach the client in the same
                    // response.
                    ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(getPage(), target);
                    // The holder is looked up at click time rather than captured when the link is
                    // built, and a missing holder means the click is not forwarded.
                    ParICategoryTreeHolder treeHolder = getCategoryTreeHolder();
                    if (treeHolder != null) {
                        treeHolder.fireCategoryTreeNodeClicked(nodeBean, target);
                    }
                }
            };
            // The link text is the node bean's toString().
            pageLink.add(new ExtLabel("pathLabel", nodeBean.toString()));
            add(pageLink);
        }
    }

    /**
     * セパレータ用のパネルです。
     */
    private static class SeparatorPanel extends ExtPanel<Void> {
        /** シリアルバージョンUID */
        private static final long serialVersionUID = 1L;

        /**
         * セパレータ用のパネルです。
         * @param id コンポーネントID。
         */
        SeparatorPanel(final String id) {
            super(id);
        }
    }


}
