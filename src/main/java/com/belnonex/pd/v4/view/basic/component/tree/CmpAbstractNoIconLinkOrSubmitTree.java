/*
 * Makes a link-or-submit tree that replaces every folder and leaf icon with one blank image, so no
 * node shows an icon. Both constructors pass straight to the parent, choosing link mode or, when a
 * form is given, submit mode. The three final resource methods ignore the node and each returns a
 * reference to the same image.
 */
package com.belnonex.pd.v4.view.basic.component.tree;

import com.belnonex.pd.v4.controller.basic.ITreeDataProvider;
import com.belnonex.pd.v4.controller.basic.ITreeNode;

import org.apache.wicket.ResourceReference;
import org.apache.wicket.markup.html.form.Form;

/**
 * アイコンを表示しない、ノードリンク／submit選択ができるツリーの抽象クラス.<br>
 * フォルダ、リーフとも空白の画像を表示します。
 */
public abstract class CmpAbstractNoIconLinkOrSubmitTree extends CmpAbstractLinkOrSubmitTree {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /** 空白の画像. */
    static final String ICON_BLANK = "res/blank.gif";

    /**
     * コンストラクタ.<br>
     * linkモードを利用する。
     *
     * @param id id
     * @param argTreeDataProvider TreeDataProviderインスタンス
     */
    public CmpAbstractNoIconLinkOrSubmitTree(final String id, final ITreeDataProvider argTreeDataProvider) {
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
    public CmpAbstractNoIconLinkOrSubmitTree(final String id, final ITreeDataProvider argTreeDataProvider,
        final Form<?> argForm) {
        super(id, argTreeDataProvider, argForm);
    }

    @Override
    protected final ResourceReference createResourceFolderClosed(final ITreeNode node) {
        // The path is resolved against this class's package; CmpAbstractNoIconLinkTree uses this
        // class and constant as well, so both trees share one image resource.
        return new ResourceReference(CmpAbstractNoIconLinkOrSubmitTree.class, ICON_BLANK);
    }

    @Override
    protected final ResourceReference createResourceFolderOpen(final ITreeNode node) {
        return new ResourceReference(CmpAbstractNoIconLinkOrSubmitTree.class, ICON_BLANK);
    }

    @Override
    protected final ResourceReference createResourceItemLeaf(final ITreeNode node) {
        return new ResourceReference(CmpAbstractNoIconLinkOrSubmitTree.class, ICON_BLANK);
    }
}
