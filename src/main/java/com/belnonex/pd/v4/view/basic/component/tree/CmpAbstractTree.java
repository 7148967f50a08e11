/*
 * Builds a Wicket panel that holds a tree made by a subclass and a toolbar with top and bottom
 * rows, each with left, center and right slots for function components. A subclass constructor
 * must call initTree, which builds the toolbar, gets the tree from createTree and registers a
 * state listener on it. initTree then adds a hidden expand/collapse button and a hidden refresh
 * button to the bottom row and applies a default CmpTreeInfo. Tree state changes come back through
 * TreeStateListener and are forwarded to the provider held in the treeDataProvider field. Queries
 * read the provider from the tree's model instead, and setTreeDataProvider sets both to the same
 * object.
 */
package com.belnonex.pd.v4.view.basic.component.tree;

import com.belnonex.pd.v4.controller.basic.ITreeDataProvider;
import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxTreeCollapsedAllLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxTreeExpandAllLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxTreeRefleshLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.repeater.ExtRepeatingView;
import com.belnonex.pd.v4.view.markup.html.search.ExtISearchable;
import com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractSubmitTree;
import com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractTree;
import com.belnonex.pd.v4.view.markup.html.tree.ExtTreeState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.wicket.Component;
import org.apache.wicket.IClusterable;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.WebMarkupContainer;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.tree.ITreeStateListener;

//機能が最小のツリーコンポーネントの抽象クラスです。
//
//このクラスは{@link ExtAbstractTree}とツールバー(上部/下部コンポーネント)から成り立たっています。
//
//ツールバーは、上部と下部それぞれに以下の領域を持ちます。
//<li>左側</li>
//<li>中央</li>
//<li>右側</li>
//
//一部のコンポーネントでは機能コンポーネント（デフォルトは空）を追加することができます。
//
//このクラスと{@link ExtAbstractTree}は、ツリー全てのデータ提供元として{@link ITreeDataProvider}と管理クラスとして{@link ITreeNode}を使用します。
//このクラスと{@link ExtAbstractTree}のモデルとしても同じプロバイダクラスを参照しています。
//以下、各インタフェイスから呼び出されるメソッドです。
//<li>{@link ExtAbstractTree}のセレクトや折りたたみ、展開は{@link ITreeStateListener}経由で{@link ITreeDataProvider}の同じメソッドを呼び出します。</li>
//<li>クエリ系のメソッドは{@link #getTreeDataProvider()}経由で{@link ITreeDataProvider}へアクセスします。</li>
//
//@see ExtAbstractTree ITreeDataProvider ITreeNode ITreeStateListener
//
public abstract class CmpAbstractTree extends ExtPanel<Void> implements ExtISearchable {
	private static final long serialVersionUID = 1L;

	// コンポーネントID定義
	private static final String COMPONENT_ID_HEAD = "head"; // コンポーネントID(ツールバー)
	/**
	 * These ids must match the wicket:id values in this panel's markup, as Wicket requires for
	 * every added child.
	 */
	private static final String COMPONENT_ID_TREE = "tree"; // コンポーネントID(ツリータグ)

	// コンポーネント
	private FunctionsToolbar functionsToolbar = null; // ツールバー
	/**
	 * Stays null until initTree runs, so every method below that touches the tree, the toolbar or
	 * the buttons requires initTree to have been called first.
	 */
	private ExtAbstractTree tree = null; // ツリータグ
	private ExpandAllOrCollapsedAllButton expandAllOrCollapsedAllButton = null; // 展開/折り畳みボタン
	private CmpAjaxTreeRefleshLink refleshButton = null; // リフレッシュボタン

	// データ
	private ITreeDataProvider treeDataProvider; // 必須
	/**
	 * Holds the node keys and flags that reflectTreeInfo replays into the tree state; setTreeInfo
	 * replaces it.
	 */
	private CmpTreeInfo treeInfo; // 状態機能

	/**
	 * ツールバーを含むツリーを生成します。
	 *
	 * @param id  コンポーネントのwicket:idを指定します。
	 * @param argTreeDataProvider ツリーデータのプロバイダです。
	 * @see ExtAbstractTree
	 */
	public CmpAbstractTree(String id, ITreeDataProvider argTreeDataProvider) {
		super(id);
		// Only the provider is stored here; the subclass must call initTree, which hands this
		// value to createTree.
		this.treeDataProvider = argTreeDataProvider;
		// 初期化はこのクラスでは行わない
	}

	/**
	 * コンポーネントの生成と初期化を行います。 サブクラスはコンストラクタでこのメソッドを必ず呼び出してください。
	 */
	protected final void initTree() {

		// リフレッシュ対応
		this.setOutputMarkupId(true);

		// ツールバー作成
		this.functionsToolbar = new FunctionsToolbar(COMPONENT_ID_HEAD);
		// The toolbar must exist before the newBottom...FunctionId calls below, which ask it for
		// child ids.
		add(this.functionsToolbar);

		// ツリー
		this.tree = createTree(COMPONENT_ID_TREE, this.treeDataProvider);
		// With this listener, collapse, expand and selection events on the tree state reach the
		// provider through the package-private forwarding methods below.
		tree.getTreeState().addTreeStateListener(new TreeStateListener(this));
		add(this.tree);

		/** <b>ツールバー内の既存機能の設定</b> **/

		// 下部の左に展開/折り畳みボタン（但し、common/allexpandの設定が必要）
		this.expandAllOrCollapsedAllButton = new ExpandAllOrCollapsedAllButton(newBottomLeftFunctionId()) {
			private static final long serialVersionUID = 1L;
			@Override
			protected void expandAllNode(AjaxRequestTarget target) {
				// The tree state is changed first and then the toolbar and tree are re-rendered
				// over Ajax, so the button swap made by the inner link's flag is shown as well.
				CmpAbstractTree.this.expandAllNode();
				CmpAbstractTree.this.updateTree(target);
			}
			@Override
			protected void collapsedAllNode(AjaxRequestTarget target) {
				CmpAbstractTree.this.collapsedAllNode();
				CmpAbstractTree.this.updateTree(target);
			}
		};
		// Hidden until setEnableExpandOrCollapsed(true); even then its inner links only appear
		// when the common/allexpand property is true.
		this.expandAllOrCollapsedAllButton.setVisible(false); // 暗黙の非表示
		addBottomLeftFunction(this.expandAllOrCollapsedAllButton);

		// 下部の中央にリフレッシュ機能
		this.refleshButton = new CmpAjaxTreeRefleshLink(newBottomCenterFunctionId()) {
			private static final long serialVersionUID = 1L;
			@Override
			protected void onClick(AjaxRequestTarget target) {
				// The provider reloads its data and the tree drops its cached state, and then both
				// the toolbar and the tree are sent back to the client.
				CmpAbstractTree.this.invalidateAll();
				CmpAbstractTree.this.updateTree(target);
			}
		};
		// Hidden until setEnableReflesh(true).
		this.refleshButton.setVisible(false); // 暗黙の非表示
		addBottomCenterFunction(this.refleshButton);

		/** <b>ツリーの既存状態設定</b> **/
		// デフォルトの状態を反映
		this.setTreeInfo(new CmpTreeInfo());

	}

	/**
	 * Called once, from initTree, with the id "tree" and the provider field; the model of the
	 * returned tree is what getTreeDataProvider later reads, so it must hold an ITreeDataProvider.
	 */
	protected abstract ExtAbstractTree createTree(String id, ITreeDataProvider provider);

	/**
	 * ツリーノードのクリックイベントでクリック対象のノードを更新するかを設定します。
	 *
	 * @param argOwnNodeClickUpdateTreeEnabled ツリーノードのクリックイベントでクリック対象のノードを更新するならば真
	 */
	public final void setOwnNodeClickUpdateTreeEnabled(boolean argOwnNodeClickUpdateTreeEnabled) {
		this.tree.setOwnNodeClickUpdateTreeEnabled(argOwnNodeClickUpdateTreeEnabled);
	}

	/**
	 * ツリーのプロバイダを取得します。
	 *
	 * @return ツリーのプロバイダを返します。
	 * @see #setTreeDataProvider(ITreeDataProvider)
	 */
	public final ITreeDataProvider getTreeDataProvider() {
		// Reads the tree's model, not the field, so the cast fails if the model holds some other
		// type.
		return (ITreeDataProvider) this.tree.getModelObject();
	}

	/**
	 * ツリーのプロバイダを設定します。 {@link ExtAbstractTree}のモデルにも設定されます。
	 *
	 * @param argTreeDataProvider ツリーのプロバイダを設定します。
	 * @see #getTreeDataProvider()
	 */
	public final void setTreeDataProvider(ITreeDataProvider argTreeDataProvider) {
		this.treeDataProvider = argTreeDataProvider;
		// Both are set so that forwarded state events and provider queries go to the same
		// provider.
		this.tree.setModelObject(argTreeDataProvider);
	}

	/**
	 * ベースのコンポーネントのツリー状態を取得します。
	 *
	 * @return 状態を返します。
	 * @see #getTreeInfo()
	 * @see ExtTreeState
	 */
	public final ExtTreeState getTreeState() {
		return this.tree.getTreeState();
	}

	/**
	 * ベースのコンポーネントのツリー状態情報を取得します。
	 *
	 * @return 状態を返します。
	 * @see #getTreeState()
	 * @see #reflectTreeInfo()
	 */
	public final CmpTreeInfo getTreeInfo() {
		return this.treeInfo;
	}

	/**
	 * ツリー状態情報を設定し、ツリーに反映します。
	 *
	 * @param argTreeInfo 状態を設定します。
	 * @see #getTreeInfo()
	 * @see #reflectTreeInfo()
	 */
	public final void setTreeInfo(CmpTreeInfo argTreeInfo) {
		this.treeInfo = argTreeInfo;
		// The new info takes effect at once; a null argument fails inside reflectTreeInfo when it
		// reads its flags.
		reflectTreeInfo();
	}

	/**
	 * ツリーの反映処理です。 主に再初期化に使用します。
	 *
	 * @see #getTreeInfo()
	 */
	public final void reflectTreeInfo() {
		// Turns the stored string keys back into nodes through the current provider before handing
		// them to the tree state.
		final ExtTreeState treeState = getTreeState();
		treeState.setSelectable(this.treeInfo.isSelectable());
		treeState.setAllowSelectMultiple(this.treeInfo.isAllowSelectMultiple());
		ArrayList<Object> nodes = new ArrayList<>();
		Collection<String> ns = this.treeInfo.getNodes();
		for (Iterator<String> i = ns.iterator(); i.hasNext();) {
			ITreeNode n = getTreeNode(i.next());
			// Keys the provider no longer knows are dropped without error; for example, nodes
			// {"a", "x"} with no node for "x" give the state a list holding only node a.
			if (n != null) {
				nodes.add(n);
			}
		}
		treeState.setNodes(nodes);
		// The collapsed flag is applied after the node list has been set.
		treeState.setNodesCollapsed(this.treeInfo.isNodesCollapsed());

		ArrayList<Object> snodes = new ArrayList<>();

		Collection<String> sns = this.treeInfo.getSelectedNodes();
		for (Iterator<String> i = sns.iterator(); i.hasNext();) {
			ITreeNode sn = getTreeNode(i.next());
			if (sn != null) {
				snodes.add(sn);
			}
		}
		// Selected keys go through the same lookup, so an unknown key is skipped here too.
		treeState.setSelectedNodes(snodes);
	}

	/**
	 * SubmitTreeを利用時に使用します。
	 *
	 * @return フォームを取得します
	 */
	public final Form<?> getForm() {
		// Only submit trees have a form; for any other tree this returns null.
		if (this.tree instanceof ExtAbstractSubmitTree) {
			return ((ExtAbstractSubmitTree) this.tree).getForm();
		} else {
			return null;
		}
	}

	/**
	 * SubmitTreeを利用時にフォームを設定します。
	 *
	 * @param argForm フォーム
	 */
	public final void setForm(Form<?> argForm) {
		// For a non-submit tree the form is ignored without error.
		if (this.tree instanceof ExtAbstractSubmitTree) {
			((ExtAbstractSubmitTree) this.tree).setForm(argForm);
		}
	}

	/**
	 * 展開/折り畳みボタンを有効/無効にします。
	 *
	 * @param enable 有効化するならtrue
	 */
	public final void setEnableExpandOrCollapsed(boolean enable) {
		// Shows or hides only the outer panel; which inner link shows is still decided in its
		// isVisible.
		this.expandAllOrCollapsedAllButton.setVisible(enable);
	}

	/**
	 * 再表示ボタンを有効/無効にします。
	 *
	 * @param enable 有効化するならtrue
	 */
	public final void setEnableReflesh(boolean enable) {
		this.refleshButton.setVisible(enable);

	}

	/**
	 * ベースのコンポーネントのツリーの選択可能な状態を設定します。
	 *
	 * @param argSelectable 選択可能な状態の場合は真
	 * @see #reflectTreeInfo()
	 * @see #getTreeInfo()
	 */
	public final void setSelectable(boolean argSelectable) {
		// Goes straight to the tree and does not update treeInfo, so a later setTreeInfo or
		// reflectTreeInfo applies the stored flag again.
		this.tree.setSelectable(argSelectable);
	}

	/**
	 * ベースのコンポーネントのツリーの複数選択モードを設定します。
	 *
	 * @param allowSelectMultiple 真の場合、複数選択モード
	 * @see #reflectTreeInfo()
	 * @see #getTreeInfo()
	 */
	public final void setAllowSelectMultiple(boolean allowSelectMultiple) {
		this.tree.setAllowSelectMultiple(allowSelectMultiple);
	}

	/**
	 * ベースのコンポーネントのツリーのデフォルトの選択ノードを設定します。
	 *
	 * @param argDefaultSelectionNode 起点ノード
	 * @see #reflectTreeInfo()
	 * @see #getTreeInfo()
	 */
	public final void setDefaultSelectionNode(ITreeNode argDefaultSelectionNode) {
		this.tree.setDefaultSelectionNode(argDefaultSelectionNode);
	}

	/**
	 * ベースコンポーネントのツリーを直接ノード選択します。
	 *
	 * @param selectionNode 対象ノード
	 * @param selected   状態
	 * @see #reflectTreeInfo()
	 * @see #getTreeInfo()
	 */
	public final void selectNode(ITreeNode selectionNode, boolean selected) {
		this.tree.selectNode(selectionNode, selected);
	}

	/**
	 * ベースコンポーネントのツリーの全ノードを折りたたみます。
	 *
	 * @see #reflectTreeInfo()
	 * @see #getTreeInfo()
	 */
	public final void collapsedAllNode() {
		// Changes state only; nothing is re-rendered until updateTree is called, as the button
		// handlers in initTree do.
		this.tree.getTreeState().collapseAll();
	}

	public final void expandAllNode() {
		this.tree.getTreeState().expandAll();
	}

	/**
	 * ベースコンポーネントのツリーのノードを折りたたみます。
	 *
	 * @param node 対象ノード
	 * @see #reflectTreeInfo()
	 * @see #getTreeInfo()
	 */
	public final void collapsedNode(ITreeNode node) {
		this.tree.collapsedNode(node);
	}

	/**
	 * ベースコンポーネントのツリーのノードを展開します。
	 *
	 * @param node 対象ノード
	 * @see #reflectTreeInfo()
	 * @see #getTreeInfo()
	 */
	public final void expandNode(ITreeNode node) {
		this.tree.expandNode(node);
	}

	/** TreeProvider呼び出し **/

	// Tree→Provider
	final void allNodesCollapsed() {
		// The forwarding methods here are called only by TreeStateListener and use the field, not
		// the tree's model.
		this.treeDataProvider.allNodesCollapsed();
	}

	// Tree→Provider
	final void allNodesExpanded() {
		this.treeDataProvider.allNodesExpanded();
	}

	// Tree→Provider
	final void nodeCollapsed(ITreeNode node) {
		this.treeDataProvider.nodeCollapsed(node);
	}

	// Tree→Provider
	final void nodeExpanded(ITreeNode node) {
		this.treeDataProvider.nodeExpanded(node);
	}

	// Tree→Provider
	final void nodeSelected(ITreeNode node) {
		this.treeDataProvider.nodeSelected(node);
	}

	// Tree→Provider
	final void nodeUnselected(ITreeNode node) {
		this.treeDataProvider.nodeUnselected(node);
	}

	// Custom→Provider
	public final void invalidateAll() {
		// The provider is refreshed before the tree is invalidated; neither step re-renders
		// anything until updateTree runs.
		this.treeDataProvider.refresh();
		this.tree.invalidateAll();
	}

	/**
	 * Provider→Tree 再構築 マークアップタグ等のコンポーネントは再作成しない。
	 */
	public final void updateTree() {
		this.tree.updateTree();
	}

	/**
	 * Provider→Tree 再構築 マークアップタグ等のコンポーネントは再作成しない。
	 * ツールバーも更新対象に加える。
	 *
	 * @param target クライアントへの応答処理に必要なオブジェクト
	 */
	public final void updateTree(AjaxRequestTarget target) {
		// The toolbar is sent along because a state change can swap the expand/collapse link; it
		// can be replaced over Ajax because its constructor turns on its markup id.
		target.addComponent(this.functionsToolbar);

		this.tree.updateTree(target);
	}

	public final ITreeNode getRootNode() {
		// Goes through the model's provider, as getTreeNode does.
		return getTreeDataProvider().getRootNode();
	}

	public final ITreeNode getTreeNode(String argKey) {
		return getTreeDataProvider().getTreeNode(argKey);
	}

	/**
	 * 選択ノードをクリアします。
	 */
	public final void clearSelectedNodes() {
		this.tree.clearSelectedNodes();
	}

	/**
	 * 選択ノードを取得します。
	 */
	public final List<ITreeNode> getSelectedNodes() {
		// Unchecked cast through a raw List: the elements are assumed to be ITreeNode and are not
		// checked here.
		return (List<ITreeNode>) (List) this.tree.getSelectedNodes();
	}

	public final void setRootLess(boolean rootLess) {
		this.tree.setRootLess(rootLess);
	}

	/**
	 * 機能コンポーネントの追加API
	 */

	public final String newLeftFunctionId() {
		// The public slot methods all address the top row; call newXFunctionId first and build the
		// component with that id before adding it, e.g. addLeftFunction(new
		// SomeLink(newLeftFunctionId())).
		return this.functionsToolbar.newTopLeftFunctionId();
	}

	public final void addLeftFunction(WebMarkupContainer function) {
		this.functionsToolbar.addTopLeftFunction(function);
	}

	public final String newCenterFunctionId() {
		return this.functionsToolbar.newTopCenterFunctionId();
	}

	public final void addCenterFunction(WebMarkupContainer function) {
		this.functionsToolbar.addTopCenterFunction(function);
	}

	public final String newRightFunctionId() {
		return this.functionsToolbar.newTopRightFunctionId();
	}

	public final void addRightFunction(WebMarkupContainer function) {
		this.functionsToolbar.addTopRightFunction(function);
	}

	public final void clearFunction() {
		// Removes top-row components only; the bottom-row buttons set up by initTree remain.
		this.functionsToolbar.clearTopFunction();
	}

	/**
	 * The bottom row is open to subclasses only, and initTree already puts the expand/collapse
	 * button on the left and the refresh button in the center.
	 */
	protected final String newBottomLeftFunctionId() {
		return this.functionsToolbar.newBottomLeftFunctionId();
	}

	protected final void addBottomLeftFunction(WebMarkupContainer function) {
		this.functionsToolbar.addBottomLeftFunction(function);
	}

	protected final String newBottomCenterFunctionId() {
		return this.functionsToolbar.newBottomCenterFunctionId();
	}

	protected final void addBottomCenterFunction(WebMarkupContainer function) {
		this.functionsToolbar.addBottomCenterFunction(function);
	}

	protected final String newBottomRightFunctionId() {
		return this.functionsToolbar.newBottomRightFunctionId();
	}

	protected final void addBottomRightFunction(WebMarkupContainer function) {
		this.functionsToolbar.addBottomRightFunction(function);
	}

	/**
	 * サーチ文字列を取得します。
	 */
	public final String getSearchText() {
		// Search text lives in the tree; this panel only passes it through.
		return this.tree.getSearchText();
	}

	public final void setSearchText(String searchText) {
		this.tree.setSearchText(searchText);
	}

	/**
	 * サーチヒットしたことによって変化したコンポーネントを返します。
	 */
	public final Component getSearchedAjaxTargetComponent() {
		// The tree, not this panel, is what is re-rendered after a search.
		return this.tree;
	}

	/**
	 * ツリーの状態の変化をこのクラス経由でプロバイダに通知する。
	 */
	private static class TreeStateListener implements ITreeStateListener, IClusterable {
		private static final long serialVersionUID = 1L;
		/**
		 * Holds the owning panel and casts each Object node to ITreeNode before forwarding; being
		 * IClusterable lets it be serialized with the tree state it is registered on.
		 */
		private CmpAbstractTree tree;

		TreeStateListener(CmpAbstractTree argTree) {
			this.tree = argTree;
		}

		@Override
		public void allNodesCollapsed() {
			this.tree.allNodesCollapsed();
		}

		@Override
		public void allNodesExpanded() {
			this.tree.allNodesExpanded();
		}

		@Override
		public void nodeCollapsed(Object node) {
			// A node that is not an ITreeNode fails here with ClassCastException.
			this.tree.nodeCollapsed((ITreeNode) node);
		}

		@Override
		public void nodeExpanded(Object node) {
			this.tree.nodeExpanded((ITreeNode) node);
		}

		@Override
		public void nodeSelected(Object node) {
			this.tree.nodeSelected((ITreeNode) node);
		}

		@Override
		public void nodeUnselected(Object node) {
			this.tree.nodeUnselected((ITreeNode) node);
		}
	}

	// 上部/下部それぞれに左・中央・右の機能領域を持つツールバー
	private static class FunctionsToolbar extends ExtPanel<Void> {
		private static final long serialVersionUID = 1L;
		/**
		 * Each slot is visible only while at least one child is visible, and an empty slot is
		 * hidden; top and bottom then follow their slots and the toolbar follows top and bottom.
		 * For example, with only the refresh button shown, bottomCenterFunctions, bottom and the
		 * toolbar are visible while top is hidden.
		 */
		ExtRepeatingView topLeftFunctions = new ExtRepeatingView("topLeftFunctions") {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isVisible() {
				// 配下のコンポーネントのいずれかが表示のとき表示する
				for (int i = 0; i < size(); i++) {
					if (get(i).isVisible()) {
						return true;
					}
				}
				return false;
			}
		};
		ExtRepeatingView topCenterFunctions = new ExtRepeatingView("topCenterFunctions") {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isVisible() {
				// 配下のコンポーネントのいずれかが表示のとき表示する
				for (int i = 0; i < size(); i++) {
					if (get(i).isVisible()) {
						return true;
					}
				}
				return false;
			}
		};

		ExtRepeatingView topRightFunctions = new ExtRepeatingView("topRightFunctions") {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isVisible() {
				// 配下のコンポーネントのいずれかが表示のとき表示する
				for (int i = 0; i < size(); i++) {
					if (get(i).isVisible()) {
						return true;
					}
				}
				return false;
			}
		};
		ExtRepeatingView bottomLeftFunctions = new ExtRepeatingView("bottomLeftFunctions") {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isVisible() {
				// 配下のコンポーネントのいずれかが表示のとき表示する
				for (int i = 0; i < size(); i++) {
					if (get(i).isVisible()) {
						return true;
					}
				}
				return false;
			}
		};
		ExtRepeatingView bottomCenterFunctions = new ExtRepeatingView("bottomCenterFunctions") {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isVisible() {
				// 配下のコンポーネントのいずれかが表示のとき表示する
				for (int i = 0; i < size(); i++) {
					if (get(i).isVisible()) {
						return true;
					}
				}
				return false;
			}
		};

		ExtRepeatingView bottomRightFunctions = new ExtRepeatingView("bottomRightFunctions") {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isVisible() {
				// 配下のコンポーネントのいずれかが表示のとき表示する
				for (int i = 0; i < size(); i++) {
					if (get(i).isVisible()) {
						return true;
					}
				}
				return false;
			}
		};
		private WebMarkupContainer top;
		private WebMarkupContainer bottom;

		FunctionsToolbar(String id) {
			super(id);
			// Needed so that updateTree(target) can re-render the toolbar over Ajax.
			this.setOutputMarkupId(true);
			this.top = new WebMarkupContainer("top") {
				private static final long serialVersionUID = 1L;

				@Override
				public final boolean isVisible() {
					// 配下のコンポーネントのいずれかが表示のとき表示する
					if ((topLeftFunctions.isVisible() || topCenterFunctions.isVisible() || topRightFunctions.isVisible())) {
						return true;
					} else {
						return false;
					}
				}
			};
			this.bottom = new WebMarkupContainer("bottom") {
				private static final long serialVersionUID = 1L;

				@Override
				public final boolean isVisible() {
					// 配下のコンポーネントのいずれかが表示のとき表示する
					if ((bottomLeftFunctions.isVisible() || bottomCenterFunctions.isVisible()
							|| bottomRightFunctions.isVisible())) {
						return true;
					} else {
						return false;
					}
				}
			};

			// This nesting, top and bottom each holding their three slots, must match the
			// toolbar's markup.
			this.add(top);
			this.top.add(this.topLeftFunctions);
			this.top.add(this.topCenterFunctions);
			this.top.add(this.topRightFunctions);
			this.add(bottom);
			this.bottom.add(bottomLeftFunctions);
			this.bottom.add(bottomCenterFunctions);
			this.bottom.add(bottomRightFunctions);
		}

		@Override
		public boolean isVisible() {
			// super.isVisible()使わない
			// 配下のコンポーネントのいずれかが表示のとき表示する
			if ((this.top.isVisible() || this.bottom.isVisible())) {
				return true;
			} else {
				return false;
			}
		}

		final String newTopLeftFunctionId() {
			// The repeating view gives out the next unused child id; the caller must build its
			// component with it before calling the matching add method.
			return this.topLeftFunctions.newChildId();
		}

		final void addTopLeftFunction(WebMarkupContainer function) {
			this.topLeftFunctions.add(function);
		}

		final String newTopCenterFunctionId() {
			return this.topCenterFunctions.newChildId();
		}

		final void addTopCenterFunction(WebMarkupContainer function) {
			this.topCenterFunctions.add(function);
		}

		final String newTopRightFunctionId() {
			return this.topRightFunctions.newChildId();
		}

		final void addTopRightFunction(WebMarkupContainer function) {
			this.topRightFunctions.add(function);
		}

		final void clearTopFunction() {
			this.topLeftFunctions.removeAll();
			this.topCenterFunctions.removeAll();
			this.topRightFunctions.removeAll();
		}

		final String newBottomLeftFunctionId() {
			return this.bottomLeftFunctions.newChildId();
		}

		final void addBottomLeftFunction(WebMarkupContainer function) {
			this.bottomLeftFunctions.add(function);
		}

		final String newBottomCenterFunctionId() {
			return this.bottomCenterFunctions.newChildId();
		}

		final void addBottomCenterFunction(WebMarkupContainer function) {
			this.bottomCenterFunctions.add(function);
		}

		final String newBottomRightFunctionId() {
			return this.bottomRightFunctions.newChildId();
		}

		final void addBottomRightFunction(WebMarkupContainer function) {
			this.bottomRightFunctions.add(function);
		}
	}

	/**
	 * 展開/折り畳みボタンは、1つのコンポーネントでswitchさせる。
	 */
	private static class ExpandAllOrCollapsedAllButton extends ExtPanel<Void> {
		private static final long serialVersionUID = 1L;
		private static final String BUTTON_ID_EXPANDALL = "expandAllButton";
		private static final String BUTTON_ID_COLLAPSEDALL = "collapsedAllButton";
		/**
		 * Starts false, so the expand link is offered first; only the two link handlers change it,
		 * so expanding or collapsing through other methods does not flip it.
		 */
		private boolean allExpanded = false;

		ExpandAllOrCollapsedAllButton(String id) {
			super(id);

			CmpAjaxTreeExpandAllLink expandAllButton = new CmpAjaxTreeExpandAllLink(BUTTON_ID_EXPANDALL) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onClick(AjaxRequestTarget target) {
					// The flag is set before the handler re-renders, so the following isVisible
					// call shows the collapse link instead.
					allExpanded = true;
					ExpandAllOrCollapsedAllButton.this.expandAllNode(target);
				}

			};

			this.add(expandAllButton);

			CmpAjaxTreeCollapsedAllLink collapsedAllButton = new CmpAjaxTreeCollapsedAllLink(BUTTON_ID_COLLAPSEDALL) {
				private static final long serialVersionUID = 1L;

				@Override
				protected void onClick(AjaxRequestTarget target) {
					allExpanded = false;
					ExpandAllOrCollapsedAllButton.this.collapsedAllNode(target);
				}

			};

			this.add(collapsedAllButton);

		}

		/**
		 * Reads the common/allexpand property on every visibility check; when it is false or
		 * missing, both links are hidden, and otherwise allExpanded picks which of the two shows.
		 */
		@Override
		public final boolean isVisible() {
			// 設定と展開状態に応じて表示するボタンを切り替える
			if (!DocumalProperties.getInstance().getBoolean("common/allexpand", false)) {
				get(BUTTON_ID_EXPANDALL).setVisible(false);
				get(BUTTON_ID_COLLAPSEDALL).setVisible(false);
			} else if (!allExpanded) {
				get(BUTTON_ID_EXPANDALL).setVisible(true);
				get(BUTTON_ID_COLLAPSEDALL).setVisible(false);
			} else {
				get(BUTTON_ID_EXPANDALL).setVisible(false);
				get(BUTTON_ID_COLLAPSEDALL).setVisible(true);
			}

			// Whether the panel itself shows still depends on its own setVisible, as set by
			// setEnableExpandOrCollapsed.
			return super.isVisible();
		}

		/**
		 * Empty by default; the anonymous subclass in initTree overrides both hooks to change the
		 * tree and re-render it.
		 */
		protected void expandAllNode(AjaxRequestTarget target){}

		protected void collapsedAllNode(AjaxRequestTarget target){}
	}
}
