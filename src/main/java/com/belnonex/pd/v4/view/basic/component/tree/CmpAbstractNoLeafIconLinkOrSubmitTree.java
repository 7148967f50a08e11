/*
 * Makes a link-or-submit tree that keeps folder icons but hides leaf icons. Folders get the closed
 * and open images packaged with Wicket's LabelIconPanel, and leaves get the shared blank image of
 * CmpAbstractNoIconLinkOrSubmitTree. As in the other icon trees, each method ignores its node
 * argument.
 */
package com.belnonex.pd.v4.view.basic.component.tree;

import com.belnonex.pd.v4.controller.basic.ITreeDataProvider;
import com.belnonex.pd.v4.controller.basic.ITreeNode;

import org.apache.wicket.ResourceReference;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.tree.LabelIconPanel;

/**
 * リーフのアイコンを表示しない、ノードリンク／submit選択ができるツリーの抽象クラス.<br>
 * フォルダはWicket標準のフォルダ画像、リーフは空白の画像を表示します。
 */
public abstract class CmpAbstractNoLeafIconLinkOrSubmitTree extends CmpAbstractLinkOrSubmitTree {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.<br>
     * linkモードを利用する。
     *
     * @param id id
     * @param argTreeDataProvider TreeDataProviderインスタンス
     */
    public CmpAbstractNoLeafIconLinkOrSubmitTree(final String id, final ITreeDataProvider argTreeDataProvider) {
        super(id, argTreeDataProvider);
    }

    /**
     * コンストラクタ.<br>
     * submitモードを利用する。
     *
     * @param id id
     * @param argTreeDataProvider TreeDataProviderインスタンス
     * @param argForm Formインスタンス
     */
    public CmpAbstractNoLeafIconLinkOrSubmitTree(final String id, final ITreeDataProvider argTreeDataProvider,
        final Form<?> argForm) {
        super(id, argTreeDataProvider, argForm);
    }

    @Override
    protected final ResourceReference createResourceFolderClosed(final ITreeNode node) {
        // Resolved against LabelIconPanel's package, these are Wicket's own tree folder images, so
        // folders look as they do in Wicket's standard tree.
        return new ResourceReference(LabelIconPanel.class, "res/folder-closed.gif");
    }

    @Override
    protected final ResourceReference createResourceFolderOpen(final ITreeNode node) {
        return new ResourceReference(LabelIconPanel.class, "res/folder-open.gif");
    }

    @Override
    protected final ResourceReference createResourceItemLeaf(final ITreeNode node) {
        // Leaves use the same blank image reference that the no-icon trees return for every node.
        return new ResourceReference(CmpAbstractNoIconLinkOrSubmitTree.class,
            CmpAbstractNoIconLinkOrSubmitTree.ICON_BLANK);
    }
}
