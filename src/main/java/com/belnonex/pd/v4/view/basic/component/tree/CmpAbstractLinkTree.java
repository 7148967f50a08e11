/*
 * Abstract tree component fixed to link mode. createTree returns an anonymous link tree whose
 * hooks call back into this class's abstract node, link and icon methods, casting each TreeNode or
 * model object to ITreeNode. In processBeforeRender the data provider refreshes, and
 * reflectTreeInfo runs only when the root object's identity has changed. A node click first passes
 * the page and Ajax target to ExtAjaxRequestTargetUtility and then calls the empty, overridable
 * onNodeLinkClicked. There is no form, submit mode or error-click path.
 */
package com.belnonex.pd.v4.view.basic.component.tree;

import com.belnonex.pd.v4.controller.basic.ITreeDataProvider;
import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractLinkTree;
import com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractTree;
import com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractTreeIconPanel;

import javax.swing.tree.TreeNode;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.tree.BaseTree;
import org.apache.wicket.model.IModel;

/**
 * 部品指向Linkモードツリー.
 * ノードリンク変更のActionイベントが発行される。
 *
 */
@SuppressWarnings("serial")
public abstract class CmpAbstractLinkTree extends CmpAbstractTree {
  /** <code>serialVersionUID</code> フィールド */
  private static final long serialVersionUID = 1L;

  /**
   * コンストラクタ<BR /> linkモードを利用する。
   * @param id id
   * @param argTreeDataProvider TreeDataProviderインスタンス
   */
  public CmpAbstractLinkTree(final String id, final ITreeDataProvider argTreeDataProvider) {
    // Takes no form or mode flag, so every instance builds a link tree.
    super(id, argTreeDataProvider);
  }

  @Override
  protected final ExtAbstractTree createTree(String argTreeId,
      final ITreeDataProvider argTreeDataProvider) {
    // A new inner tree is built on each call, capturing argTreeDataProvider for the refresh check
    // below.
    return new ExtAbstractLinkTree(argTreeId, argTreeDataProvider) {
      /** <code>serialVersionUID</code> フィールド */
      private static final long serialVersionUID = 1L;

      @Override
      protected void processBeforeRender() {
        // The root is read before and after processBeforeUsed and compared by reference. A new
        // root object triggers reflectTreeInfo; changes inside the same root object do not.
        Object oldRoot = argTreeDataProvider.getRoot();
        // ツリーデータを更新し、ルートが変わった場合はツリー情報を反映する。
        argTreeDataProvider.processBeforeUsed();
        Object root = argTreeDataProvider.getRoot();
        if (oldRoot != root) {
          CmpAbstractLinkTree.this.reflectTreeInfo();
        }
      }

      @Override
      protected ExtAbstractTreeIconPanel newNodeComponentImpl(String id,
          IModel<Object> model) {
        // Casting the model object requires ITreeNode instances from the provider; anything else
        // throws ClassCastException.
        return CmpAbstractLinkTree.this.newNodeComponent(id, (ITreeNode) model.getObject());
      }

      @Override
      protected MarkupContainer newLink(String id,
          BaseTree.ILinkCallback callback, TreeNode node) {
        // The link hooks pass id and callback unchanged and cast only the node.
        return CmpAbstractLinkTree.this.newLink(id, callback, (ITreeNode) node);
      }

      @Override
      protected MarkupContainer newLinkLeft(String id, BaseTree.ILinkCallback callback,
          TreeNode node) {
        return CmpAbstractLinkTree.this.newLinkLeft(id, callback, (ITreeNode) node);
      }

      @Override
      protected MarkupContainer newLinkRight(String id, BaseTree.ILinkCallback callback,
          TreeNode node) {
        return CmpAbstractLinkTree.this.newLinkRight(id, callback, (ITreeNode) node);
      }

      @Override
      protected void onNodeLinkClicked(TreeNode node, ExtAbstractTree argTree,
          AjaxRequestTarget target) {
        // The Ajax target is prepared from the page before the subclass handler runs, on every
        // click.
        ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(this.getPage(), target);
        CmpAbstractLinkTree.this.onNodeLinkClicked((ITreeNode) node, argTree, target);
      }

      @Override
      protected final ResourceReference createResourceFolderClosed(TreeNode node) {
        // Final in the inner tree, so folder icons come only from this class's abstract resource
        // methods.
        return CmpAbstractLinkTree.this.createResourceFolderClosed((ITreeNode) node);
      }

      @Override
      protected final ResourceReference createResourceFolderOpen(TreeNode node) {
        return CmpAbstractLinkTree.this.createResourceFolderOpen((ITreeNode) node);
      }

      @Override
      protected ResourceReference createResourceItemLeaf(TreeNode node) {
        // Leaf nodes take their icon from createResourceItemLeaf.
        return CmpAbstractLinkTree.this.createResourceItemLeaf((ITreeNode) node);
      }
    };
  }

  /**
   * 新規のノードコンポーネントインスタンスを作成。
   * @param id id
   * @param node ノード元データインスタンス
   * @return ノードコンポーネント
   */
  protected abstract ExtAbstractTreeIconPanel newNodeComponent(String id, ITreeNode node);

  /**
   * actionリンクのボタンイメージを作成。
   * @param id id
   * @param callback コールバック
   * @param node ITreeNodeインスタンス
   * @return ボタンイメージコンポーネント
   */
  protected abstract MarkupContainer newLink(String id, BaseTree.ILinkCallback callback, ITreeNode node);

  /**
   * 左アイコンリンクのボタンイメージを作成。
   * @param id id
   * @param callback コールバック
   * @param node ITreeNodeインスタンス
   * @return ボタンイメージコンポーネント
   */
  protected abstract MarkupContainer newLinkLeft(String id, BaseTree.ILinkCallback callback, ITreeNode node);

  /**
   * 右アイコンリンクのボタンイメージを作成。
   * @param id id
   * @param callback コールバック
   * @param node ITreeNodeインスタンス
   * @return ボタンイメージコンポーネント
   */
  protected abstract MarkupContainer newLinkRight(String id, BaseTree.ILinkCallback callback, ITreeNode node);

  /**
   * 選択ノードリンククリック時に発生(再オーバーライド用。).
   * @param node クリックされたノードの表す元データ
   * @param argTree このコンポーネントを含むcomponentインスタンス
   * @param target ajaxrequesttarget
   */
  protected void onNodeLinkClicked(ITreeNode node, ExtAbstractTree argTree, AjaxRequestTarget target) {}

  /**
   * フォルダリソース(閉じている状態)の生成。
   * @param node ITreeNodeインスタンス
   * @return リソース参照インスタンス
   */
  protected abstract ResourceReference createResourceFolderClosed(final ITreeNode node);

  /**
   * フォルダリソース(開いている状態)の生成。
   * @param node ITreeNodeインスタンス
   * @return リソース参照インスタンス
   */
  protected abstract ResourceReference createResourceFolderOpen(final ITreeNode node);

  /**
   * アイテム（リーフ）リソースの作成。
   * @param node ITreeNodeインスタンス
   * @return リソース参照インスタンス
   */
  protected abstract ResourceReference createResourceItemLeaf(final ITreeNode node);
}
