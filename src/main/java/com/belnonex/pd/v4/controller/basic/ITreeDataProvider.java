package com.belnonex.pd.v4.controller.basic;

import javax.swing.tree.TreeModel;

import org.apache.wicket.IClusterable;
import org.apache.wicket.model.IDetachable;

/**
 * ツリーモデルのデータプロバイダインタフェース。<BR>
 */
public interface ITreeDataProvider extends TreeModel, IDetachable, IClusterable {

    /**
     * 登録前処理。<BR>
     */
    void processBeforeUsed();

    /**
     * ツリーノードを全て折りたたんだ時のイベントハンドル。<BR>
     */
    void allNodesCollapsed();

    /**
     * ツリーノードを全て開いた時のイベントハンドル。<BR>
     */
    void allNodesExpanded();

    /**
     * ツリーノードを折りたたんだ時のイベントハンドル。<BR>
     *
     * @param node
     *            対象ツリーノード
     */
    void nodeCollapsed(ITreeNode node);

    /**
     * ツリーノードを開いた時のイベントハンドル。<BR>
     *
     * @param node
     *            対象ツリーノード
     */
    void nodeExpanded(ITreeNode node);

    /**
     * ツリーノードを選択した時のイベントハンドル。<BR>
     *
     * @param node
     *            対象ツリーノード
     */
    void nodeSelected(ITreeNode node);

    /**
     * ツリーノードの選択解除した時のイベントハンドル。<BR>
     *
     * @param node
     *            対象ツリーノード
     */
    void nodeUnselected(ITreeNode node);

    /**
     * リフレッシュ。<BR>
     */
    void refresh();

    /**
     * 再表示できるようツリーノードを作り直す。<BR>
     */
    void rebuildAll();

    /**
     * 再表示できるように指定されたツリーノードの子以下を作り直す。<br>
     *
     * @param node
     *            対象のツリーノード
     */
    void rebuildChilds(ITreeNode node);

    /**
     * 表示用のルートTreeNodeを取得。<BR>
     *
     * @return 表示用の子となるルートノード
     */
    ITreeNode getRootNode();

    /**
     * キー文字列を元にTreeNodeを取得。<br>
     *
     * @param key
     *            キー文字列
     * @return キーに対応するツリーノード
     */
    ITreeNode getTreeNode(String key);

}
