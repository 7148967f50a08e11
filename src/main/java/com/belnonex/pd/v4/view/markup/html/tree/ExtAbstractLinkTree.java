/*
 * Supplies the default node link for trees whose node clicks are plain Ajax requests: the link
 * sends no form and only runs the click callback that the node panel passes in, which toggles the
 * node's selection in the tree.
 */
package com.belnonex.pd.v4.view.markup.html.tree;

import com.belnonex.pd.v4.controller.basic.ITreeDataProvider;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;

import javax.swing.tree.TreeNode;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ajax.AjaxRequestTarget;

/**
 * ノードのリンクがAjaxリンクであるツリー.
 */
public abstract class ExtAbstractLinkTree extends ExtAbstractTree {

    /** SerialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     * @param id ID
     * @param provider ツリーのデータプロバイダ
     */
    public ExtAbstractLinkTree(final String id, final ITreeDataProvider provider) {
        super(id, provider);
    }

    @Override
    final MarkupContainer newDefaultLink(final String id, final ILinkCallback callback, final TreeNode node) {
        // This link is used only when newLink returns null, and the values in the page's form
        // inputs are not sent with this click.
        return new ExtAbstractAjaxLink<Void>(id) {
            private static final long serialVersionUID = 1L;

            @Override
            public void onClick(final AjaxRequestTarget target) {
                callback.onClick(target);
            }
        };
    }
}
