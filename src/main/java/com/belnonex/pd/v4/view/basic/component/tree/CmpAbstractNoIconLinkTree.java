/*
 * Makes a link-only tree whose closed-folder, open-folder and leaf icons are all the blank image
 * of CmpAbstractNoIconLinkOrSubmitTree. The node argument is ignored, so every node gets the same
 * image.
 */
package com.belnonex.pd.v4.view.basic.component.tree;

import com.belnonex.pd.v4.controller.basic.ITreeDataProvider;
import com.belnonex.pd.v4.controller.basic.ITreeNode;

import org.apache.wicket.ResourceReference;

/**
 * アイコンを表示しない、ノードリンクのツリーの抽象クラス.<br>
 * フォルダ、リーフとも空白の画像を表示します。
 */
public abstract class CmpAbstractNoIconLinkTree extends CmpAbstractLinkTree {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.
     *
     * @param id id
     * @param argTreeDataProvider TreeDataProviderインスタンス
     */
    public CmpAbstractNoIconLinkTree(final String id, final ITreeDataProvider argTreeDataProvider) {
        super(id, argTreeDataProvider);
    }

    @Override
    protected final ResourceReference createResourceFolderClosed(final ITreeNode node) {
        // Anchoring the reference on CmpAbstractNoIconLinkOrSubmitTree.class rather than this
        // class makes it point to the image beside that class, the same resource the
        // link-or-submit tree uses.
        return new ResourceReference(CmpAbstractNoIconLinkOrSubmitTree.class,
            CmpAbstractNoIconLinkOrSubmitTree.ICON_BLANK);
    }

    @Override
    protected final ResourceReference createResourceFolderOpen(final ITreeNode node) {
        return new ResourceReference(CmpAbstractNoIconLinkOrSubmitTree.class,
            CmpAbstractNoIconLinkOrSubmitTree.ICON_BLANK);
    }

    @Override
    protected final ResourceReference createResourceItemLeaf(final ITreeNode node) {
        return new ResourceReference(CmpAbstractNoIconLinkOrSubmitTree.class,
            CmpAbstractNoIconLinkOrSubmitTree.ICON_BLANK);
    }
}
