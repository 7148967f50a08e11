/*
 * Defines a tree built on CmpAbstractNoLeafIconLinkOrSubmitTree whose four component factories
 * (node, link, left link, right link) each return null. The constructor chosen picks the mode:
 * with no form the tree works in link mode, and with a form in submit mode. Each constructor ends
 * by calling initTree.
 */
package com.belnonex.pd.v4.view.basic.component.tree;

import com.belnonex.pd.v4.controller.basic.ITreeDataProvider;
import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractTreeIconPanel;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.tree.BaseTree;

/**
 * リーフのアイコンを表示しない、ノードリンク／submit選択ができるツリー.<br>
 * ノードとリンクはツリー標準のものを使い、左右の機能リンクは付けません。
 */
public class CmpNoLeafIconLinkOrSubmitTree extends CmpAbstractNoLeafIconLinkOrSubmitTree {

    /** serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * コンストラクタ.<br>
     * linkモードを利用する。
     *
     * @param id id
     * @param argTreeDataProvider TreeDataProviderインスタンス
     */
    public CmpNoLeafIconLinkOrSubmitTree(final String id, final ITreeDataProvider argTreeDataProvider) {
        super(id, argTreeDataProvider);
        // initTree is called only once the superclass constructor has returned, so tree building
        // sees this class's overrides.
        initTree();
    }

    /**
     * コンストラクタ.<br>
     * submitモードを利用する。
     *
     * @param id id
     * @param argTreeDataProvider TreeDataProviderインスタンス
     * @param argForm Formインスタンス
     */
    public CmpNoLeafIconLinkOrSubmitTree(final String id, final ITreeDataProvider argTreeDataProvider,
        final Form<?> argForm) {
        super(id, argTreeDataProvider, argForm);
        // Handing the form to the superclass is what selects submit mode. No null check is made on
        // it here.
        initTree();
    }

    /**
     * ツリー標準のノードコンポーネントを使うため、nullを返します.
     */
    @Override
    protected ExtAbstractTreeIconPanel newNodeComponent(final String id, final ITreeNode node) {
        return null;
    }

    /**
     * ツリー標準のリンクを使うため、nullを返します.
     */
    @Override
    protected MarkupContainer newLink(final String id, final BaseTree.ILinkCallback callback, final ITreeNode node) {
        return null;
    }

    /**
     * 左の機能リンクは付けないため、nullを返します.
     */
    @Override
    protected MarkupContainer newLinkLeft(final String id, final BaseTree.ILinkCallback callback,
        final ITreeNode node) {
        return null;
    }

    /**
     * 右の機能リンクは付けないため、nullを返します.
     */
    @Override
    protected MarkupContainer newLinkRight(final String id, final BaseTree.ILinkCallback callback,
        final ITreeNode node) {
        return null;
    }
}
