/*
 * Abstract tree component whose inner tree is either a link tree or a submit tree, chosen by a
 * mode flag fixed at construction. createTree reads that flag and the stored form to build one of
 * two anonymous subclasses. In each subclass the node, link, click and icon hooks call back into
 * this class, casting the generic TreeNode or model object to ITreeNode. In processBeforeRender
 * the data provider is refreshed, and reflectTreeInfo runs only when the root object's identity
 * changes. A node click, or an error click in submit mode, first passes the page and Ajax target
 * to ExtAjaxRequestTargetUtility and then calls the overridable handler.
 */
package com.belnonex.pd.v4.view.basic.component.tree;

import com.belnonex.pd.v4.controller.basic.ITreeDataProvider;
import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.view.markup.html.ajax.ExtAjaxRequestTargetUtility;
import com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractLinkTree;
import com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractSubmitTree;
import com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractTree;
import com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractTreeIconPanel;

import javax.swing.tree.TreeNode;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.tree.BaseTree;
import org.apache.wicket.model.IModel;

/**
 * 部品指向のツリー.
 * ノードリンク／submit選択ができる。
 *
 */
public abstract class CmpAbstractLinkOrSubmitTree extends CmpAbstractTree {
  /** <code>serialVersionUID</code> フィールド */
  private static final long serialVersionUID = 1L;
  /** インスタンス生成時に指定されるsubmit指定。 */
  private boolean submitNode;
  /**
   * Passed to the submit tree; constructors that take no form leave it null, including the boolean
   * one called with true.
   */
  private Form<?> form;

  /**
   * コンストラクタ<BR />
   * submitモードを指定しないため、linkモードを利用する。
   * @param id id
   * @param argTreeDataProvider TreeDataProviderインスタンス
   */
  public CmpAbstractLinkOrSubmitTree(final String id, final ITreeDataProvider argTreeDataProvider) {
    // Link mode with no form.
    this(id, argTreeDataProvider, false, null);
  }

  /**
   * コンストラクタ<BR /> submitモードを利用で作成。
   * @param id id
   * @param argTreeDataProvider TreeDataProviderインスタンス
   * @param argForm Formインスタンス
   */
  public CmpAbstractLinkOrSubmitTree(final String id, final ITreeDataProvider argTreeDataProvider,
      Form<?> argForm) {
    // This constructor always selects submit mode with the given form.
    this(id, argTreeDataProvider, true, argForm);
  }

  /**
   * コンストラクタ<BR /> 引数argSubmitNodeがtrueだとsubmitモードでの表示。 falseだとlinkモードの表示。
   * @param id id
   * @param argTreeDataProvider ITreeDataProvider
   * @param argSubmitNode submitモードならtrue、linkモードならfalse
   */
  public CmpAbstractLinkOrSubmitTree(final String id,
      final ITreeDataProvider argTreeDataProvider, final boolean argSubmitNode) {
    // Submit mode can be chosen here without a form, in which case the submit tree receives null.
    this(id, argTreeDataProvider, argSubmitNode, null);
  }

  /**
   * コンストラクタ<BR /> 引数argSubmitNodeがtrueだとsubmitモードでの表示。
   * falseだとlinkモードの表示。
   * 引数argFormはsubmitモードのみで使用する。
   * @param id id
   * @param argTreeDataProvider ITreeDataProvider
   * @param argSubmitNode submitモードならtrue、linkモードならfalse
   * @param argForm Formインスタンス
   */
  private CmpAbstractLinkOrSubmitTree(final String id,
      final ITreeDataProvider argTreeDataProvider, final boolean argSubmitNode,
      Form<?> argForm) {
    super(id, argTreeDataProvider);
    this.submitNode = argSubmitNode;
    this.form = argForm;
  }


  @Override
  protected final ExtAbstractTree createTree(String argTreeId,
      final ITreeDataProvider argTreeDataProvider) {
    ExtAbstractTree tree = null;
    // A link tree when submitNode is false; otherwise a submit tree built with the stored form.
    if (!this.submitNode) {
      tree = this.createLinkTree(argTreeId, argTreeDataProvider);
    } else {
      tree = this.createSubmitTree(argTreeId, argTreeDataProvider, this.form);
    }
    return tree;
  }

  @SuppressWarnings("serial")
  private ExtAbstractLinkTree createLinkTree(String argTreeId,
      final ITreeDataProvider argTreeDataProvider) {
    return new ExtAbstractLinkTree(argTreeId, argTreeDataProvider) {
      /** <code>serialVersionUID</code> フィールド */
      private static final long serialVersionUID = 1L;

      @Override
      protected void processBeforeRender() {
        // Roots are compared by reference, so reflectTreeInfo runs only when processBeforeUsed
        // leaves a different root object; a provider that refills the same root instance triggers
        // no reflect.
        Object oldRoot = argTreeDataProvider.getRoot();
        // ツリーデータを更新し、ルートが変わった場合はツリー情報を反映する。
        argTreeDataProvider.processBeforeUsed();
        Object root = argTreeDataProvider.getRoot();
        if (oldRoot != root) {
          CmpAbstractLinkOrSubmitTree.this.reflectTreeInfo();
        }
      }

      @Override
      protected ExtAbstractTreeIconPanel newNodeComponentImpl(String id,
          IModel<Object> model) {
        // The cast requires the provider to supply ITreeNode objects; any other node type throws
        // ClassCastException here and in the link and click hooks.
        return CmpAbstractLinkOrSubmitTree.this.newNodeComponent(id, (ITreeNode) model.getObject());
      }

      @Override
      protected MarkupContainer newLink(String id,
          BaseTree.ILinkCallback callback, TreeNode node) {
        return CmpAbstractLinkOrSubmitTree.this.newLink(id, callback, (ITreeNode) node);
      }

      @Override
      protected MarkupContainer newLinkLeft(String id, BaseTree.ILinkCallback callback,
          TreeNode node) {
        return CmpAbstractLinkOrSubmitTree.this.newLinkLeft(id, callback, (ITreeNode) node);
      }

      @Override
      protected MarkupContainer newLinkRight(String id, BaseTree.ILinkCallback callback,
          TreeNode node) {
        return CmpAbstractLinkOrSubmitTree.this.newLinkRight(id, callback, (ITreeNode) node);
      }

      @Override
      protected void onNodeLinkClicked(TreeNode node, ExtAbstractTree argTree,
          AjaxRequestTarget target) {
        // The Ajax target is prepared from the page on every click, before the subclass handler
        // runs.
        ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(this.getPage(), target);
        CmpAbstractLinkOrSubmitTree.this.onNodeLinkClicked((ITreeNode) node, argTree, target);
      }

      @Override
      protected final ResourceReference createResourceFolderClosed(TreeNode node) {
        // The folder icon hooks are final in the inner tree, so icons are chosen only through this
        // class's abstract resource methods.
        return CmpAbstractLinkOrSubmitTree.this.createResourceFolderClosed((ITreeNode) node);
      }

      @Override
      protected final ResourceReference createResourceFolderOpen(TreeNode node) {
        return CmpAbstractLinkOrSubmitTree.this.createResourceFolderOpen((ITreeNode) node);
      }

      @Override
      protected ResourceReference createResourceItemLeaf(TreeNode node) {
        return CmpAbstractLinkOrSubmitTree.this.createResourceItemLeaf((ITreeNode) node);
      }
    };
  }

  @SuppressWarnings("serial")
  private ExtAbstractSubmitTree createSubmitTree(String argTreeId,
      final ITreeDataProvider argTreeDataProvider, Form<?> argForm) {
    // Same routing as the link tree, plus an error-click hook; the form goes to the submit tree's
    // constructor.
    return new ExtAbstractSubmitTree(argTreeId, argTreeDataProvider, argForm) {
      /** <code>serialVersionUID</code> フィールド */
      private static final long serialVersionUID = 1L;

      @Override
      protected void processBeforeRender() {
        // Same root-identity check as in link mode: processBeforeUsed refreshes first, then the
        // roots before and after are compared.
        Object oldRoot = argTreeDataProvider.getRoot();
        // ツリーデータを更新し、ルートが変わった場合はツリー情報を反映する。
        argTreeDataProvider.processBeforeUsed();
        Object root = argTreeDataProvider.getRoot();
        if (oldRoot != root) {
          CmpAbstractLinkOrSubmitTree.this.reflectTreeInfo();
        }
      }

      @Override
      protected ExtAbstractTreeIconPanel newNodeComponentImpl(String id,
          IModel<Object> model) {
        return CmpAbstractLinkOrSubmitTree.this.newNodeComponent(id, (ITreeNode) model.getObject());
      }

      @Override
      protected MarkupContainer newLinkImpl(String id,
          BaseTree.ILinkCallback callback, TreeNode node) {
        // The submit tree's link hook is named newLinkImpl but goes to the same newLink as link
        // mode.
        return CmpAbstractLinkOrSubmitTree.this.newLink(id, callback, (ITreeNode) node);
      }

      @Override
      protected MarkupContainer newLinkLeft(String id, BaseTree.ILinkCallback callback,
          TreeNode node) {
        return CmpAbstractLinkOrSubmitTree.this.newLinkLeft(id, callback, (ITreeNode) node);
      }

      @Override
      protected MarkupContainer newLinkRight(String id, BaseTree.ILinkCallback callback,
          TreeNode node) {
        return CmpAbstractLinkOrSubmitTree.this.newLinkRight(id, callback, (ITreeNode) node);
      }

      @Override
      protected void onNodeLinkClicked(TreeNode node, ExtAbstractTree argTree,
          AjaxRequestTarget target) {
        ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(this.getPage(), target);
        CmpAbstractLinkOrSubmitTree.this.onNodeLinkClicked((ITreeNode) node, argTree, target);
      }

      @Override
      protected void onErrorNodeLinkClicked(TreeNode node, ExtAbstractTree argTree,
          AjaxRequestTarget target) {
        // Error clicks get the same Ajax target preparation as normal clicks before
        // onErrorNodeLinkClicked runs.
        ExtAjaxRequestTargetUtility.addAllComponentToAjaxRequestTarget(this.getPage(), target);
        CmpAbstractLinkOrSubmitTree.this.onErrorNodeLinkClicked((ITreeNode) node, argTree, target);
      }

      @Override
      protected final ResourceReference createResourceFolderClosed(TreeNode node) {
        return CmpAbstractLinkOrSubmitTree.this.createResourceFolderClosed((ITreeNode) node);
      }

      @Override
      protected final ResourceReference createResourceFolderOpen(TreeNode node) {
        return CmpAbstractLinkOrSubmitTree.this.createResourceFolderOpen((ITreeNode) node);
      }

      @Override
      protected ResourceReference createResourceItemLeaf(TreeNode node) {
        // Leaf nodes in both modes take their icon from createResourceItemLeaf.
        return CmpAbstractLinkOrSubmitTree.this.createResourceItemLeaf((ITreeNode) node);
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
   * 選択ノードリンククリック時に発生(エラーノード選択時に発生、再オーバーライド用。).
   * @param node クリックされたノードの表す元データ
   * @param argTree このコンポーネントを含むcomponentインスタンス
   * @param target ajaxrequesttarget
   */
  protected void onErrorNodeLinkClicked(ITreeNode node, ExtAbstractTree argTree,
      AjaxRequestTarget target) {}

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
