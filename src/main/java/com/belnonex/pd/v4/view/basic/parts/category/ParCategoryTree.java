/*
 * Renders a Wicket category tree whose nodes carry ICategoryNodeBean data from a
 * CategoryTreeDataProvider. For each node it chooses an icon, an optional external URL link, an
 * optional select button on the left and count or limit panels on the right. The display options
 * live in a ParamsCategoryTree held by the provider, and the panels read that object when they
 * render, so flipping a flag and redrawing is how the view changes. Two bottom-left toolbox panels
 * flip the document-count and limit flags, then the tree invalidates all nodes and redraws itself
 * through the AJAX target. Clicks go to two optional listeners, one for plain node clicks and one
 * for the select button, whose visibility and enabled state depend on the session account, a
 * select authority string and flags set through setters.
 */
package com.belnonex.pd.v4.view.basic.parts.category;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.basic.TreeNode;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.category.CategoryTreeDataProvider;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.model.params.ParamsCategoryTree;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxTreeCategoryLimitHideLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxTreeCategoryLimitShowLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxTreeDocumentCountHideLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxTreeDocumentCountShowLink;
import com.belnonex.pd.v4.view.basic.component.function.CmpAjaxTreeSelectLinkButton;
import com.belnonex.pd.v4.view.basic.component.function.CmpTreeObtainLinkBookmarkablePageLinkButton;
import com.belnonex.pd.v4.view.basic.component.tree.CmpAbstractLinkOrSubmitTree;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtExternalLink;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;
import com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractTree;
import com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractTreeIconPanel;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.form.Form;
import org.apache.wicket.markup.html.tree.BaseTree;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * カテゴリーツリーパーツです。<br>
 */
public final class ParCategoryTree extends CmpAbstractLinkOrSubmitTree {
	/**
	 * serialVersion.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ログ
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(ParCategoryTree.class);

	/** root open**/
	private static final String ICON_ROOT_CATEGORY_OPEN = "res/root-open.png";
	/** root close **/
	private static final String ICON_ROOT_CATEGORY_CLOSED = "res/root-closed.png";
	/** root leaf **/
	private static final String ICON_ROOT_CATEGORY_LEAF = "res/root-leaf.png";
	/** top open **/
	private static final String ICON_TOP_CATEGORY_OPEN = "res/top-open.png";
	/** top close **/
	private static final String ICON_TOP_CATEGORY_CLOSED = "res/top-closed.png";
	/** top leaf **/
	private static final String ICON_TOP_CATEGORY_LEAF = "res/top-leaf.png";
	/** ゴミ箱 open **/
	private static final String ICON_RECYCLEBIN_CATEGORY_OPEN = "res/rec-open.gif";
	/** ゴミ箱 close **/
	private static final String ICON_RECYCLEBIN_CATEGORY_CLOSED = "res/rec-closed.gif";
	/** ゴミ箱 leaf **/
	private static final String ICON_RECYCLEBIN_CATEGORY_LEAF = "res/rec-leaf.gif";
	
	/** 廃止用トップ open **/
	private static final String ICON_ABOLITION_CATEGORY_OPEN = "res/abo-open.png";
	/** 廃止用トップ close **/
	private static final String ICON_ABOLITION_CATEGORY_CLOSED = "res/abo-closed.png";
	/** 廃止用トップ leaf **/
	private static final String ICON_ABOLITION_CATEGORY_LEAF = "res/abo-leaf.png";
	/** 廃止用ゴミ箱 open **/
	private static final String ICON_ABOLITION_RECYCLEBIN_CATEGORY_OPEN = "res/abr-open.png";
	/** 廃止用ゴミ箱 close **/
	private static final String ICON_ABOLITION_RECYCLEBIN_CATEGORY_CLOSED = "res/abr-closed.png";
	/** 廃止用ゴミ箱 leaf **/
	private static final String ICON_ABOLITION_RECYCLEBIN_CATEGORY_LEAF = "res/abr-leaf.png";
	
	/** フォルダー open **/
	private static final String ICON_CATEGORY_OPEN = "res/cat-open.png";
	/** フォルダー close **/
	private static final String ICON_CATEGORY_CLOSED = "res/cat-closed.png";
	/** フォルダー leaf **/
	private static final String ICON_CATEGORY_LEAF = "res/cat-leaf.png";
	/** リンククリック可能フォルダー open **/
	private static final String ICON_LINKURL_CATEGORY_OPEN = "res/lurl-open.gif";
	/** リンククリック可能フォルダー close **/
	private static final String ICON_LINKURL_CATEGORY_CLOSED = "res/lurl-closed.gif";
	/** リンククリック可能フォルダー leaf **/
	private static final String ICON_LINKURL_CATEGORY_LEAF = "res/lurl-leaf.gif";
	/** 登録/閲覧権限の無いリンクフォルダー open **/
	private static final String ICON_LINK_CATEGORY_OPEN = "res/lcat-open.gif";
	/** 登録/閲覧権限の無いリンクフォルダー close **/
	private static final String ICON_LINK_CATEGORY_CLOSED = "res/lcat-closed.gif";
	/** 登録/閲覧権限の無いリンクフォルダー leaf **/
	private static final String ICON_LINK_CATEGORY_LEAF = "res/lcat-leaf.gif";
	
	/** ドキュメント open **/
	private static final String ICON_DOCUMENT_OPEN = "res/doc-open.gif";
	/** ドキュメント close **/
	private static final String ICON_DOCUMENT_CLOSED = "res/doc-closed.gif";
	/** ドキュメント leaf **/
	private static final String ICON_DOCUMENT_LEAF = "res/doc-leaf.gif";
	/** 登録/閲覧権限のないリンクドキュメント open **/
	private static final String ICON_LINK_DOCUMENT_OPEN = "res/ldoc-open.gif";
	/** 登録/閲覧権限のないリンクドキュメント close **/
	private static final String ICON_LINK_DOCUMENT_CLOSED = "res/ldoc-closed.gif";
	/** 登録/閲覧権限のないリンクドキュメント leaf **/
	private static final String ICON_LINK_DOCUMENT_LEAF = "res/ldoc-leaf.gif";

	/** サブフロードキュメント open **/
	private static final String ICON_SUBFLOW_DOCUMENT_OPEN = "res/sdoc-open.gif";
	/** サブフロードキュメント close **/
	private static final String ICON_SUBFLOW_DOCUMENT_CLOSED = "res/sdoc-closed.gif";
	/** サブフロードキュメント leaf **/
	private static final String ICON_SUBFLOW_DOCUMENT_LEAF = "res/sdoc-leaf.gif";
	/** 登録/閲覧権限のないサブフロードキュメント open **/
	private static final String ICON_LINK_SUBFLOW_DOCUMENT_OPEN = "res/lsdoc-open.gif";
	/** 登録/閲覧権限のないサブフロードキュメント close **/
	private static final String ICON_LINK_SUBFLOW_DOCUMENT_CLOSED = "res/lsdoc-closed.gif";
	/** 登録/閲覧権限のないサブフロードキュメント leaf **/
	private static final String ICON_LINK_SUBFLOW_DOCUMENT_LEAF = "res/lsdoc-leaf.gif";

	/** wordheading以外のファイル open **/
	private static final String ICON_ATTACH_OPEN = "res/att-open.gif";
	/** wordheading以外のファイル　close **/
	private static final String ICON_ATTACH_CLOSED = "res/att-closed.gif";
	/** wordheading以外のファイル　leaf **/
	private static final String ICON_ATTACH_LEAF = "res/att-leaf.gif";
	/** wordheading open **/
	private static final String ICON_WORDHEADING_OPEN = "res/wod-open.gif";
	/** wordheading　close **/
	private static final String ICON_WORDHEADING_CLOSED = "res/wod-closed.gif";
	/** wordheading　leaf **/
	private static final String ICON_WORDHEADING_LEAF = "res/wod-leaf.gif";

	/** インスタンス生成フラグ */
	private boolean newInstance = true;
	
	/** ツリーのノードのクリック時のリスナー */
	private ParICategoryTreeNodeClickedListener nodeClickedListener = null;

	/** ノード選択リスナー */
	private ParICategorySelectedListener categorySelectedListener = null;
	/** カテゴリ選択権限 */
	private String categorySelectAuthority = null;
	/** 廃止用のカテゴリのみを選択可能にする。 */
	private boolean categorySelectAbolitionOnly = false;
	/** URLリンク可能な場合true */
	private boolean urlLinkEnabled = false;

	/** トップカテゴリーを選択可能にするか? */
	private boolean selectableTopCategory = true;

	/**
	 * コンストラクタ
	 * @param id
	 *            コンポーネントID
	 * @param argTreeDataProvider
	 *            データプロバイダー
	 */
	public ParCategoryTree(final String id,
			final CategoryTreeDataProvider argTreeDataProvider) {
		// The base tree takes the provider first, then init configures the tree and reads display
		// options through that provider.
		super(id, argTreeDataProvider);
		init();
	}

	/**
	 * コンストラクタ
	 * @param id
	 *            コンポーネントID
	 * @param argTreeDataProvider
	 *            データプロバイダー
	 * @param argForm
	 *            フォーム
	 */
	public ParCategoryTree(final String id,
			final CategoryTreeDataProvider argTreeDataProvider,
			final Form<?> argForm) {
		// Ties the tree to a form. The form goes only to the base class, and the rest of the setup
		// is the same init as the other constructors.
		super(id, argTreeDataProvider, argForm);
		init();
	}

	/**
	 * コンストラクタ.
	 * @param id
	 *            コンポーネントID
	 * @param argTreeDataProvider データプロバイダー
	 * @param argSubmitNode
	 *            フォームのsubmitを行うかどうか
	 */
	public ParCategoryTree(final String id,
			final CategoryTreeDataProvider argTreeDataProvider,
			final boolean argSubmitNode) {
		// Tells the base tree whether node clicks submit the form. The rest of the setup is the
		// same init as the other constructors.
		super(id, argTreeDataProvider, argSubmitNode);
		init();
	}

	/**
	 * 初期化.
	 */
	private void init() {
		initTree();
		
		// Root visibility follows the params: when isUseRootCategory is false the tree is made
		// rootless, so the root node itself is not drawn.
		setRootLess(!getParams().isUseRootCategory());
		
		// デフォルトは選択可能
		setSelectable(true);
		
		// 矢印ボタンのツールボックスを表示する.
		setEnableExpandOrCollapsed(true);

		// リロードボタンのツールボックスを表示する.
		setEnableReflesh(true);

		// 文書数の表示の下に出る関数ボタンを追加する。
		this.addBottomLeftFunction(new DocumentCountShowOrHideButton(
				this.newBottomLeftFunctionId(),
				new Model<ParCategoryTree>(ParCategoryTree.this)) {
			/**  */
			private static final long serialVersionUID = 1L;

			// The toolbox writes includeDocumentCount into the shared params before calling this
			// hook. Every node is then invalidated and the tree redrawn, so each right-hand panel
			// rebuilds its label from the new flag.
			@Override
			protected void showDocumentCount(final AjaxRequestTarget target) {
				ParCategoryTree.this
						.invalidateAll();
				ParCategoryTree.this.updateTree(target);
			}

			// Hiding needs the same full invalidation as showing, because every category node's
			// count panel reads the flag when it renders.
			@Override
			protected void hideDocumentCount(final AjaxRequestTarget target) {
				ParCategoryTree.this
						.invalidateAll();
				ParCategoryTree.this.updateTree(target);
			}
		});

		// 制限値の表示の下に出る関数ボタンを追加する。
		this.addBottomLeftFunction(new CategoryLimitShowOrHideButton(
				this.newBottomLeftFunctionId(),
				new Model<ParCategoryTree>(ParCategoryTree.this)) {
			/**  */
			private static final long serialVersionUID = 1L;

			// Same pattern as the count toolbox: includeCategoryLimit is already set when this
			// runs, and the full redraw makes each limit panel read it again.
			@Override
			protected void showCategoryLimit(final AjaxRequestTarget target) {
				ParCategoryTree.this
						.invalidateAll();
				ParCategoryTree.this.updateTree(target);
			}

			// Hiding limits also invalidates every node, since each limit label is rebuilt from
			// the flag at render time.
			@Override
			protected void hideCategoryLimit(final AjaxRequestTarget target) {
				ParCategoryTree.this
						.invalidateAll();
				ParCategoryTree.this.updateTree(target);
			}
		});
	}
	
	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractTree#onDetach()
	 */
	@Override
	protected void onDetach() {
		// super.onDetach runs first so the base tree finishes detaching before its size is
		// measured.
		super.onDetach();

		// getSizeInBytes serializes the component to measure it, which is costly, so it is
		// computed only when trace logging is enabled.
		if (ParCategoryTree.LOGGER.isTraceEnabled() == true) {
			ParCategoryTree.LOGGER.trace(new StringBuilder("size = ").append(
					String.valueOf(this.getSizeInBytes())).toString());
		}
	}	

	/**
	 * インスタンス生成フラグを取得します。
	 * @return 生成フラグ
	 */
	public boolean isNewInstance() {
		return this.newInstance;
	}

	/**
	 * インスタンス生成フラグを設定します。<br>
	 * コンストラクタ生成されたインスタンス生成フラグは初期値 <code>true</code> です。
	 * @param argNewInstance インスタンス生成フラグ
	 */
	public void setNewInstance(final boolean argNewInstance) {
		this.newInstance = argNewInstance;
	}

	/**
	 * {@link CategoryTreeDataProvider}を取得します。
	 * @return {@link CategoryTreeDataProvider}
	 */
	public CategoryTreeDataProvider getCategoryTreeDataProvider() {
		// The cast holds because each constructor only accepts a CategoryTreeDataProvider and
		// passes it to the base tree.
		return (CategoryTreeDataProvider) this.getTreeDataProvider();
	}

	/**
	 * ツリーの表示状態のパラメータを取得します。
	 * @return ツリーの表示状態のパラメータ
	 */
	public ParamsCategoryTree getParams() {
		// The params are not stored in the tree. Each call reads them from the provider, so a
		// replacement made through setParams is seen by every later caller.
		return this.getCategoryTreeDataProvider().getParams();
	}

	/**
	 * ツリーの表示状態のパラメータを設定します。
	 * @param argParams ツリーの表示状態のパラメータ
	 */
	public void setParams(final ParamsCategoryTree argParams) {
		// The old params must be fetched before the provider is updated, because
		// isRebuildAllRequired compares old against new. Read afterwards, the provider would hand
		// back the new object and the comparison would be against itself.
		ParamsCategoryTree oldParams = getParams();
		getCategoryTreeDataProvider().setParams(argParams);
		// The whole provider is rebuilt only when the old params judge the change to need it.
		// Otherwise the new params simply take effect on the next render.
		if (oldParams.isRebuildAllRequired(argParams)) {
			// 再作成
			getCategoryTreeDataProvider().rebuildAll();
		}
	}

	/**
	 * 検索条件を取得します。
	 * @return 検索条件
	 */
	public SearchArgs getSearchArgs() {
		return this.getCategoryTreeDataProvider().getSearchArgs();
	}

	/**
	 * 検索条件を設定します。
	 * @param argSearchArgs 検索条件
	 */
	public void setSearchArgs(final SearchArgs argSearchArgs) {
		// Search conditions also live in the provider, not in the tree. Setting them here does not
		// rebuild or redraw anything by itself.
		this.getCategoryTreeDataProvider().setSearchArgs(argSearchArgs);
	}

	/**
	 * このカテゴリーツリー自身を返します。
	 * @return このインスタンス.
	 */
	public ParCategoryTree getCategoryTree() {
		return this;
	}

	/**
	 * @param listener list
	 */
	public void setCategoryTreeNodeClickedListener(
			final ParICategoryTreeNodeClickedListener listener) {
		// Only one click listener is kept: a second call replaces the first, and null turns click
		// notification off.
		this.nodeClickedListener = listener;
	}

	/**
	 * カテゴリ選択リスナー.
	 * @param listener list
	 */
	public void setCategorySelectedListener(
			final ParICategorySelectedListener listener) {
		// This listener also gates the left select button, because newLinkLeft builds no button
		// while it is null.
		this.categorySelectedListener = listener;
	}

	/**
	 * カテゴリ選択時の権限.
	 * @param argCategorySelectAuthority auth.
	 */
	public void setCategorySelectAuthority(
			final String argCategorySelectAuthority) {
		// isLinkLeftEnabled compares this string lexicographically with each node's catAcau when
		// it decides whether a select button is enabled.
		this.categorySelectAuthority = argCategorySelectAuthority;
	}

	/**
	 * 廃止用のカテゴリのみを選択可能.
	 * @param argCategorySelectAbolitionOnly flag.
	 */
	public void setCategorySelectAbolitionOnly(
			final boolean argCategorySelectAbolitionOnly) {
		// When true, isLinkLeftEnabled disables the select button on every category node that is
		// not an abolition category.
		this.categorySelectAbolitionOnly = argCategorySelectAbolitionOnly;
	}

	/**
	 * カテゴリURLにリンク可能にする.
	 * @param argUrlLinkEnabled URLリンク可能がどうか.
	 */
	public void setUrlLinkEnabled(final boolean argUrlLinkEnabled) {
		// Off by default. newLink builds external URL links only after this is turned on.
		this.urlLinkEnabled = argUrlLinkEnabled;
	}

	/**
	 * トップカテゴリーを選択可能にするかを設定します。
	 * @param argSelectableTopCategory 選択可能どうか
	 */
	public void setSelectableTopCategory(final boolean argSelectableTopCategory) {
		// When false, isLinkLeftEnabled disables selection of the four top-level kinds: top,
		// recycle bin, abolition top and abolition recycle bin.
		this.selectableTopCategory = argSelectableTopCategory;
	}

	/**
	 *
	 * {@inheritDoc}
	 */
	@Override
	protected ExtAbstractTreeIconPanel newNodeComponent(final String id, final ITreeNode treeNode) {
		// Returns null for every node. The per-node pieces of this tree come from newLink,
		// newLinkLeft, newLinkRight and the icon methods.
		return null;
	}

	/**
	 *
	 * {@inheritDoc}
	 * @see com.belnonex.pd.v4.view.basic.component.tree.CmpAbstractLinkOrSubmitTree#newLink(java.lang.String,
	 *      org.apache.wicket.markup.html.tree.BaseTree.ILinkCallback,
	 *      com.belnonex.pd.v4.controller.basic.ITreeNode)
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected MarkupContainer newLink(final String id, final BaseTree.ILinkCallback callback,
			final ITreeNode argTreeNode) {
		// With URL links off, no node gets a link container from this method.
		if (this.urlLinkEnabled == false) {
			return null;
		}
		MarkupContainer mc = null;

		// The unchecked cast relies on the provider building every node as a TreeNode that holds
		// an ICategoryNodeBean.
		@SuppressWarnings("unchecked")
		TreeNode<ICategoryNodeBean> treeNode = (TreeNode<ICategoryNodeBean>) argTreeNode;
		ICategoryNodeBean nodeBean = treeNode.getBean();
		// Only category nodes can carry a link URL. Document and file nodes fall through and get
		// null.
		if (nodeBean.isCategoryNode() == true) {
			// s2n is applied to both the URL and the target, and only a non-null result counts. A
			// node with a URL but no target gets a link without a target attribute.
			String lurl = UtilString.s2n(nodeBean.getCatLurl());
			String ltar = UtilString.s2n(nodeBean.getCatLtar());
			if (lurl != null) {
				mc = new ExtExternalLink(id, lurl);
				if (ltar != null) {
					// The true flag makes the target attribute get written even when the markup
					// tag has no such attribute yet.
					mc.add(new AttributeModifier("target", true, new Model<String>(
							ltar)));
				}
			}
		}

		return mc;
	}

	/**
	 *
	 * {@inheritDoc}
	 * @see com.belnonex.pd.v4.view.basic.component.tree.CmpAbstractLinkOrSubmitTree#newLinkLeft(java.lang.String,
	 *      org.apache.wicket.markup.html.tree.BaseTree.ILinkCallback,
	 *      com.belnonex.pd.v4.controller.basic.ITreeNode)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected MarkupContainer newLinkLeft(final String id,
			final BaseTree.ILinkCallback callback, final ITreeNode argTreeNode) {
		MarkupContainer mc = null;

		// The node is final because the anonymous button below captures it for its click handler.
		final TreeNode<ICategoryNodeBean> treeNode = (TreeNode<ICategoryNodeBean>) argTreeNode;
		ICategoryNodeBean nodeBean = treeNode.getBean();
		// All three conditions must hold: a select listener is set, the node is a category, and
		// isLinkLeftVisible allows it. Otherwise null is returned and no button appears.
		if ((this.categorySelectedListener != null) && (nodeBean.isCategoryNode() == true)
				&& this.isLinkLeftVisible(nodeBean)) {
			CmpAjaxTreeSelectLinkButton linkButton = new CmpAjaxTreeSelectLinkButton(id) {
				/**
				 * SVUID
				 */
				private static final long serialVersionUID = 1L;

				/*
				 * (非 Javadoc)
				 *
				 * @see org.apache.wicket.ajax.markup.html.AjaxLink#onClick(org.
				 * apache.wicket.ajax.AjaxRequestTarget)
				 */
				@Override
				protected void onClick(final AjaxRequestTarget target) {
					// The captured node is passed along, so the listener gets the bean of the node
					// whose button was drawn, not whatever is currently selected.
					ParCategoryTree.this.onCategorySelected(target, treeNode);
				}

			};

			// A visible button can still be disabled. isLinkLeftEnabled decides this from the
			// authority, abolition-only and top-category settings.
			linkButton.setFunctionEnabled(isLinkLeftEnabled(nodeBean));

			mc = linkButton;
		}

		return mc;
	}

	/**
	 * リンク左ボタンを表示するかどうか.
	 * @param nodeBean ノード情報
	 * @return 表示するかどうか.
	 */
	public boolean isLinkLeftVisible(final ICategoryNodeBean nodeBean) {
		// Link nodes never get a select button, whatever the account.
		if (nodeBean.isLinkNode()) {
			return false;
		}

		// システム管理者以外にはトップを表示しない
		if (nodeBean.isTopCategoryNode() || nodeBean.isAbolitionTopCategoryNode()) {
			// The account is read from the current web session on each call, so the result depends
			// on who is rendering. Only top and abolition-top nodes need this lookup.
			final Account account = DocumalWebSession.getInstance().getAccount();
			if (!account.isSysAdm()) {
				return false;
			}
		}

		// Every other non-link category node stays visible, including recycle-bin tops, which the
		// check above does not cover.
		return true;
	}

	/**
	 * リンク左ボタンを有効にするかどうか.
	 * @param nodeBean ノード情報
	 * @return 有効かどか.
	 */
	public boolean isLinkLeftEnabled(final ICategoryNodeBean nodeBean) {
		// Starts enabled and is only ever turned off by the checks below. A later check cannot
		// re-enable a node an earlier check disabled.
		boolean ret = true;
		// compareTo is lexicographic, and a node whose catAcau sorts after the select authority is
		// disabled. For example catAcau "B" against authority "A" gives a positive result and
		// disables it, while equal strings give zero and stay enabled.
		if (nodeBean.getCatAcau().compareTo(this.categorySelectAuthority) > 0) { // 権限なし
			ret = false;
		} else {
			// The abolition-only rule is checked only when the authority check passed. A node that
			// fails either check ends up disabled.
			if (this.categorySelectAbolitionOnly) { // 廃止カテゴリのみ。
				if (!nodeBean.isAbolitionCategoryNode()) {
					ret = false;
				}
			}
		}

		// 全文書管理トップとゴミ箱を選択させない
		if (nodeBean.isTopCategoryNode() || nodeBean.isRecyclebinTopCategoryNode()
				|| nodeBean.isAbolitionTopCategoryNode()
				|| nodeBean.isAbolitionRecyclebinTopCategoryNode()) {
			// Top nodes stay enabled when selectableTopCategory is true, but the authority and
			// abolition checks above still apply to them.
			if (!this.selectableTopCategory) {
				ret = false;
			}
		}

		return ret;
	}

	/**
	 *
	 * {@inheritDoc}
	 * @see com.belnonex.pd.v4.view.basic.component.tree.CmpAbstractLinkOrSubmitTree#newLinkRight(java.lang.String,
	 *      org.apache.wicket.markup.html.tree.BaseTree.ILinkCallback,
	 *      com.belnonex.pd.v4.controller.basic.ITreeNode)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected MarkupContainer newLinkRight(final String id,
			final BaseTree.ILinkCallback callback, final ITreeNode argTreeNode) {
		MarkupContainer mc = null;

		TreeNode<ICategoryNodeBean> treeNode = (TreeNode<ICategoryNodeBean>) argTreeNode;
		ICategoryNodeBean nodeBean = treeNode.getBean();

		// リンクノード以外に対して各パネルを表示する
		if ((nodeBean.isCategoryNode() == true) && (nodeBean.isLinkNode() == false)) {

			// With word headings included, a manual-display normal category gets the full panel
			// with counts, limits and the obtain-link button. Every other non-link category gets
			// counts and limits only.
			if (this.getParams().isIncludeWordHeading()) {
				if (nodeBean.isManualDisplayCategoryNode() && nodeBean.isNormalCategoryNode()) {
					mc = new DocumentCountAndObtainLinkButtonPanel(id, new Model<ICategoryNodeBean>(
							nodeBean), this.getParams());
				} else {
					mc = new DocumentCountAndCategoryLimitPanel(id, new Model<ICategoryNodeBean>(
							nodeBean), this.getParams());
				}
			} else {
				// Without word headings, every non-link category gets the counts-and-limits panel.
				mc = new DocumentCountAndCategoryLimitPanel(id, new Model<ICategoryNodeBean>(
						nodeBean), this.getParams());
			}

		// リンクノードに対しては、取得リンクを表示する
		} else if ((nodeBean.isCategoryNode() == true) && (nodeBean.isLinkNode() == true)
				&& this.getParams().isIncludeWordHeading()) {

			// A link category shows only the obtain-link panel, and only when word headings are on
			// and it is a manual-display normal category. Other link nodes and all non-category
			// nodes get null.
			if (nodeBean.isManualDisplayCategoryNode() && nodeBean.isNormalCategoryNode()) {
				mc = new ObtainLinkButtonPanel(id, new Model<ICategoryNodeBean>(nodeBean), this
						.getParams());
			}

		}

		return mc;

	}

	/**
	 *
	 * {@inheritDoc}
	 * @see com.belnonex.pd.v4.view.basic.component.tree.CmpAbstractLinkOrSubmitTree#onNodeLinkClicked(com.belnonex.pd.v4.controller.basic.ITreeNode,
	 *      com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractTree,
	 *      org.apache.wicket.ajax.AjaxRequestTarget)
	 */
	@Override
	protected void onNodeLinkClicked(final ITreeNode node,
			final ExtAbstractTree argTree, final AjaxRequestTarget target) {
		// ポイントは必ずする.
		argTree.getTreeState().selectNode(node, true);
		// The node is selected in the tree state before the listener is checked, so selection
		// follows every click even with no listener set. The listener gets the bean plus the AJAX
		// target, so it can add components to the response.
		if (this.nodeClickedListener != null) {

			@SuppressWarnings("unchecked")
			TreeNode<ICategoryNodeBean> treeNode = (TreeNode<ICategoryNodeBean>) node;
			this.nodeClickedListener.onCategoryTreeNodeClicked(treeNode.getBean(),
					target);
		}
	}

	/**
	 * カテゴリー選択イベントの発行.
	 * @param target ajax
	 * @param treeNode node
	 */
	private void onCategorySelected(final AjaxRequestTarget target,
			final TreeNode<ICategoryNodeBean> treeNode) {
		// Guarding here as well means a button drawn while a listener was set does nothing if the
		// listener has been cleared since.
		if (this.categorySelectedListener != null) {
			this.categorySelectedListener.onCategorySelected(treeNode.getBean(), target);
		}
	}

	/*
	 * @see com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractTree#
	 * createResourceFolderClosed(com.belnonex.pd.v4.controller.basic.ITreeNode)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected ResourceReference createResourceFolderClosed(final ITreeNode argTreeNode) {
		// Branch order sets priority: root first, then, within categories, the four top-level
		// kinds, then link nodes, then categories with a URL, then plain ones. So a link category
		// that also has a URL gets the link icon.
		TreeNode<ICategoryNodeBean> treeNode = (TreeNode<ICategoryNodeBean>) argTreeNode;
		ICategoryNodeBean nodeBean = treeNode.getBean();
		if (nodeBean.isRootNode() == true) {
			return new ResourceReference(ParCategoryTree.class, ICON_ROOT_CATEGORY_CLOSED);
		} else if (nodeBean.isCategoryNode() == true) {
			if (nodeBean.isTopCategoryNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_TOP_CATEGORY_CLOSED);
			} else if (nodeBean.isRecyclebinTopCategoryNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_RECYCLEBIN_CATEGORY_CLOSED);
			} else if (nodeBean.isAbolitionTopCategoryNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_ABOLITION_CATEGORY_CLOSED);
			} else if (nodeBean.isAbolitionRecyclebinTopCategoryNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_ABOLITION_RECYCLEBIN_CATEGORY_CLOSED);
			} else if (nodeBean.isLinkNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_LINK_CATEGORY_CLOSED);
			} else if (UtilString.s2n(nodeBean.getCatLurl()) != null) {
				// A URL category is any category for which s2n of catLurl is non-null, the same
				// test newLink uses to build its external link.
				return new ResourceReference(ParCategoryTree.class, ICON_LINKURL_CATEGORY_CLOSED);
			} else {
				return new ResourceReference(ParCategoryTree.class, ICON_CATEGORY_CLOSED);
			}
		} else if (nodeBean.isDocumentDocNode() == true) {
			// For documents, subflow is tested before link, giving four icons: plain, link,
			// subflow and link subflow.
			if (nodeBean.isSubflowDocumentDocNode() == true) {
				if (nodeBean.isLinkNode() == true) {
					return new ResourceReference(ParCategoryTree.class, ICON_LINK_SUBFLOW_DOCUMENT_CLOSED);
				} else {
					return new ResourceReference(ParCategoryTree.class, ICON_SUBFLOW_DOCUMENT_CLOSED);
				}
			} else {
				if (nodeBean.isLinkNode() == true) {
					return new ResourceReference(ParCategoryTree.class, ICON_LINK_DOCUMENT_CLOSED);
				} else {
					return new ResourceReference(ParCategoryTree.class, ICON_DOCUMENT_CLOSED);
				}
			}
		} else if (nodeBean.isDocumentDatNode() == true) {
				// Attached files and word-heading entries each have a single icon with no link or
				// subflow variant.
				return new ResourceReference(ParCategoryTree.class, ICON_ATTACH_CLOSED);
 		} else if (nodeBean.isDocumentHtbNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_WORDHEADING_CLOSED);
		}
		// A node that matches none of the kinds above is rejected with IllegalStateException
		// rather than drawn with a default icon.
		throw new IllegalStateException();
	}

	/*
	 * @see com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractTree#
	 * createResourceFolderOpen(com.belnonex.pd.v4.controller.basic.ITreeNode)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected ResourceReference createResourceFolderOpen(final ITreeNode argTreeNode) {
		// Mirrors createResourceFolderClosed branch for branch with the open icons. A new node
		// kind needs a branch in all three icon methods, in the same order, or it throws here.
		TreeNode<ICategoryNodeBean> treeNode = (TreeNode<ICategoryNodeBean>) argTreeNode;
		ICategoryNodeBean nodeBean = treeNode.getBean();
		if (nodeBean.isRootNode() == true) {
			return new ResourceReference(ParCategoryTree.class, ICON_ROOT_CATEGORY_OPEN);
		} else if (nodeBean.isCategoryNode() == true) {
			if (nodeBean.isTopCategoryNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_TOP_CATEGORY_OPEN);
			} else if (nodeBean.isRecyclebinTopCategoryNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_RECYCLEBIN_CATEGORY_OPEN);
			} else if (nodeBean.isAbolitionTopCategoryNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_ABOLITION_CATEGORY_OPEN);
			} else if (nodeBean.isAbolitionRecyclebinTopCategoryNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_ABOLITION_RECYCLEBIN_CATEGORY_OPEN);
			} else if (nodeBean.isLinkNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_LINK_CATEGORY_OPEN);
			} else if (UtilString.s2n(nodeBean.getCatLurl()) != null) {
				return new ResourceReference(ParCategoryTree.class, ICON_LINKURL_CATEGORY_OPEN);
			} else {
				return new ResourceReference(ParCategoryTree.class, ICON_CATEGORY_OPEN);
			}
		} else if (nodeBean.isDocumentDocNode() == true) {
			if (nodeBean.isSubflowDocumentDocNode() == true) {
				if (nodeBean.isLinkNode() == true) {
					return new ResourceReference(ParCategoryTree.class, ICON_LINK_SUBFLOW_DOCUMENT_OPEN);
				} else {
					return new ResourceReference(ParCategoryTree.class, ICON_SUBFLOW_DOCUMENT_OPEN);
				}
			} else {
				if (nodeBean.isLinkNode() == true) {
					return new ResourceReference(ParCategoryTree.class, ICON_LINK_DOCUMENT_OPEN);
				} else {
					return new ResourceReference(ParCategoryTree.class, ICON_DOCUMENT_OPEN);
				}
			}
		} else if (nodeBean.isDocumentDatNode() == true) {
			return new ResourceReference(ParCategoryTree.class, ICON_ATTACH_OPEN);
 		} else if (nodeBean.isDocumentHtbNode() == true) {
 			return new ResourceReference(ParCategoryTree.class, ICON_WORDHEADING_OPEN);
 		}
		// As in the closed variant, an unknown node kind throws.
		throw new IllegalStateException();
	}

	/*
	 * @see com.belnonex.pd.v4.view.markup.html.tree.ExtAbstractTree#
	 * createResourceItemLeaf(com.belnonex.pd.v4.controller.basic.ITreeNode)
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected ResourceReference createResourceItemLeaf(final ITreeNode argTreeNode) {
		// Leaf icons use the same branch order as the closed and open variants, so each kind has a
		// matching set of three icons.
		TreeNode<ICategoryNodeBean> treeNode = (TreeNode<ICategoryNodeBean>) argTreeNode;
		ICategoryNodeBean nodeBean = treeNode.getBean();
		if (nodeBean.isRootNode() == true) {
			return new ResourceReference(ParCategoryTree.class, ICON_ROOT_CATEGORY_LEAF);
		} else if (nodeBean.isCategoryNode() == true) {
			if (nodeBean.isTopCategoryNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_TOP_CATEGORY_LEAF);
			} else if (nodeBean.isRecyclebinTopCategoryNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_RECYCLEBIN_CATEGORY_LEAF);
			} else if (nodeBean.isAbolitionTopCategoryNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_ABOLITION_CATEGORY_LEAF);
			} else if (nodeBean.isAbolitionRecyclebinTopCategoryNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_ABOLITION_RECYCLEBIN_CATEGORY_LEAF);
			} else if (nodeBean.isLinkNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_LINK_CATEGORY_LEAF);
			} else if (UtilString.s2n(nodeBean.getCatLurl()) != null) {
				return new ResourceReference(ParCategoryTree.class, ICON_LINKURL_CATEGORY_LEAF);
			} else {
				return new ResourceReference(ParCategoryTree.class, ICON_CATEGORY_LEAF);
			}
		} else if (nodeBean.isDocumentDocNode() == true) {
			if (nodeBean.isSubflowDocumentDocNode() == true) {
				if (nodeBean.isLinkNode() == true) {
					return new ResourceReference(ParCategoryTree.class, ICON_LINK_SUBFLOW_DOCUMENT_LEAF);
				} else {
					return new ResourceReference(ParCategoryTree.class, ICON_SUBFLOW_DOCUMENT_LEAF);
				}
			} else {
				if (nodeBean.isLinkNode() == true) {
					return new ResourceReference(ParCategoryTree.class, ICON_LINK_DOCUMENT_LEAF);
				} else {
					return new ResourceReference(ParCategoryTree.class, ICON_DOCUMENT_LEAF);
				}
			}
		} else if (nodeBean.isDocumentDatNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_ATTACH_LEAF);
		} else if (nodeBean.isDocumentHtbNode() == true) {
				return new ResourceReference(ParCategoryTree.class, ICON_WORDHEADING_LEAF);
		}
		throw new IllegalStateException();
	}

	/**
	 * 文書数表示ボタン.
	 *
	 */
	static class DocumentCountShowOrHideButton extends
			ExtPanel<ParCategoryTree> {

		/** SVUID */
		private static final long serialVersionUID = 1L;

		/** 表示ボタンID */
		private static final String BUTTON_ID_DOCUMENTCOUNTSHOW = "documentCountShowButton";

		/** 非表示ボタンID */
		private static final String BUTTON_ID_DOCUMENTCOUNTHIDE = "documentCountHideButton";

		/**
		 * コンストラクタ.
		 *
		 * @param id
		 *            コンポーネントID
		 * @param model
		 *            {@link IModel}.
		 */
		DocumentCountShowOrHideButton(final String id,
				final IModel<ParCategoryTree> model) {
			// The model holds the tree itself, so both links reach the shared params through
			// getModelObject().getParams() at click time rather than through a copy taken now.
			super(id, model);
			this
					.add(new CmpAjaxTreeDocumentCountShowLink(
							BUTTON_ID_DOCUMENTCOUNTSHOW) {
						/**  */
						private static final long serialVersionUID = 1L;

						@Override
						protected void onClick(final AjaxRequestTarget target) {
							// The flag is set before the hook runs, so the redraw the tree
							// performs in its override already sees the new value.
							DocumentCountShowOrHideButton.this
									.getModelObject()
									.getParams()
									.setIncludeDocumentCount(true);
							DocumentCountShowOrHideButton.this
									.showDocumentCount(target);
						}

					});
			this
					.add(new CmpAjaxTreeDocumentCountHideLink(
							BUTTON_ID_DOCUMENTCOUNTHIDE) {
						/**  */
						private static final long serialVersionUID = 1L;

						@Override
						protected void onClick(final AjaxRequestTarget target) {
							// Hiding writes false to the same params object and then calls the
							// hide hook, which the tree overrides to redraw everything.
							DocumentCountShowOrHideButton.this
									.getModelObject()
									.getParams()
									.setIncludeDocumentCount(false);
							DocumentCountShowOrHideButton.this
									.hideDocumentCount(target);
						}

					});

		}

		/**
		 * {@inheritDoc}
		 *
		 * @see org.apache.wicket.Component#isVisible()
		 */
		@Override
		public final boolean isVisible() {
			// The two links' visibility is recomputed on every isVisible call from the current
			// flag, so just one of them shows: show while counts are off, hide while they are on.
			if (this.getModelObject().getParams().isIncludeDocumentCount() == false) {
				this.get(BUTTON_ID_DOCUMENTCOUNTSHOW).setVisible(true);
				this.get(BUTTON_ID_DOCUMENTCOUNTHIDE).setVisible(false);
			} else {
				this.get(BUTTON_ID_DOCUMENTCOUNTSHOW).setVisible(false);
				this.get(BUTTON_ID_DOCUMENTCOUNTHIDE).setVisible(true);
			}

			// The panel's own visibility is left to the base class; only its two children are
			// adjusted.
			return super.isVisible();
		}

		/**
		 * 文書数表示リンククリック時の処理.
		 *
		 * @param target
		 *            AJAX
		 */
		protected void showDocumentCount(final AjaxRequestTarget target) {
		}

		/**
		 * 文書数非表示リンククリック時の処理.
		 *
		 * @param target
		 *            AJAX
		 */
		protected void hideDocumentCount(final AjaxRequestTarget target) {
		}

	}

	/**
	 * 文書数と取得リンクを表示するパネル.
	 *
	 */
	private static class DocumentCountAndObtainLinkButtonPanel extends
			ExtPanel<ICategoryNodeBean> {

		/** SVUID */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ.
		 *
		 * @param id
		 *            コンポーネントID.
		 * @param model
		 *            {@link IModel}.
		 * @param params ツリー表示状態のパラメータ
		 */
		DocumentCountAndObtainLinkButtonPanel(final String id,
				final IModel<ICategoryNodeBean> model, final ParamsCategoryTree params) {
			// Count, limit and obtain-link sub-panels share one node model and the same params.
			// Their ids must match this panel's markup.
			super(id, model);
			this.add(new DocumentCountPanel("documentCountPanel", model, params));
			this.add(new CategoryLimitPanel("categoryLimitPanel", model, params));
			this.add(new ObtainLinkButtonPanel("obtainLinkButtonPanel", model, params));
		}

	}

	/**
	 * 文書数と制限値を表示するパネル.
	 *
	 */
	private static class DocumentCountAndCategoryLimitPanel extends
			ExtPanel<ICategoryNodeBean> {

		/** SVUID */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ.
		 *
		 * @param id
		 *            コンポーネントID.
		 * @param model
		 *            {@link IModel}.
		 * @param params ツリーの表示状態のパラメータ
		 */
		DocumentCountAndCategoryLimitPanel(final String id,
				final IModel<ICategoryNodeBean> model, final ParamsCategoryTree params) {
			// Same as the fuller panel but without the obtain-link button.
			super(id, model);
			this.add(new DocumentCountPanel("documentCountPanel", model, params));
			this.add(new CategoryLimitPanel("categoryLimitPanel", model, params));
		}

	}

	/**
	 * 文書数を表示するパネル.
	 *
	 */
	private static class DocumentCountPanel extends
			ExtPanel<ICategoryNodeBean> {

		/** SVUID */
		private static final long serialVersionUID = 1L;

		/**
		 * ツリーの表示状態のパラメータ
		 */
		private ParamsCategoryTree params;
		/**
		 * コンストラクタ.
		 *
		 * @param id
		 *            コンポーネントID.
		 * @param model
		 *            {@link IModel}.
		 * @param argParams ツリーの表示状態のパラメータ
		 */
		DocumentCountPanel(final String id,
				final IModel<ICategoryNodeBean> model, final ParamsCategoryTree argParams) {
			super(id, model);
			// The params reference is kept as given. The label is built from it at render time,
			// not here, so a flag change shows on the next render.
			this.params = argParams;
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see org.apache.wicket.Component#onBeforeRender()
		 */
		@Override
		protected void onBeforeRender() {

			final ExtLabel label;
			// With counts on, the label text is computed from the node; with counts off, an empty
			// label is still added so the markup id always has a component.
			if (this.params.isIncludeDocumentCount()) {
				label = new ExtLabel("documentCountLabel",
						this.createDocumentCountLabelString());
			} else {
				label = new ExtLabel("documentCountLabel", "");
			}
			// addOrReplace lets the second and later renders swap the label, because a plain add
			// with an id already present fails in Wicket.
			this.addOrReplace(label);

			// super.onBeforeRender comes last so the freshly added label takes part in this
			// render.
			super.onBeforeRender();
		}

		/**
		 * 文書ラベル表示文字列を構築します。
		 *
		 * @return ラベル表示文字列
		 */
		private String createDocumentCountLabelString() {
			StringBuffer sb = new StringBuffer();
			ICategoryNodeBean nodeBean = this.getModelObject();
			// c is this node's own document count and t its total count. If either is negative,
			// the label stays empty.
			int c = nodeBean.getDocCount();
			int t = nodeBean.getTotalDocCount();
			// カウントが負の場合は表示しない。
			if ((c >= 0) && (t >= 0)) {
				sb.append("(");
				// The parent is cast to ICategoryNodeBean and tested for root. A child of the root
				// shows only the total, for example t = 10 gives "(10)". Deeper nodes show c and,
				// when t > 0, the total: c = 3, t = 10 gives "(3/10)" and c = 3, t = 0 gives
				// "(3)".
				if (((ICategoryNodeBean) nodeBean.getParent()).isRootNode() == false) {
					sb.append(c);
					if (t > 0) {
						sb.append("/");
						sb.append(t);
					}
				} else {
					sb.append(t);
				}
				sb.append(")");
			}

			// With a negative count the buffer stays empty, which renders the same as counts being
			// switched off.
			return sb.toString();
		}

	}

	/**
	 * 取得リンクボタンを表示するパネル.
	 *
	 */
	private static class ObtainLinkButtonPanel extends
			ExtPanel<ICategoryNodeBean> {

		/** SVUID */
		private static final long serialVersionUID = 1L;

		/**
		 * ツリーの表示状態のパラメータ
		 */
		private ParamsCategoryTree params;
		/**
		 * コンストラクタ.
		 *
		 * @param id
		 *            コンポーネントID.
		 * @param model
		 *            {@link IModel}.
		 * @param argParams ツリーの表示状態のパラメータ
		 */
		ObtainLinkButtonPanel(final String id,
				final IModel<ICategoryNodeBean> model, final ParamsCategoryTree argParams) {
			super(id, model);
			this.params = argParams;
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see org.apache.wicket.Component#onBeforeRender()
		 */
		@Override
		protected void onBeforeRender() {
			// The button is recreated on every render from the node's current catCode and replaces
			// the previous one under the same id.
			CmpTreeObtainLinkBookmarkablePageLinkButton button = 
				new CmpTreeObtainLinkBookmarkablePageLinkButton("obtainLinkButton", this
					.getModelObject().getCatCode());
			// When isIncludeObtainWordHeading is false the button is hidden rather than left out,
			// so the markup id stays bound to a component.
			button.setVisible(this.params.isIncludeObtainWordHeading());
			this.addOrReplace(button);
			super.onBeforeRender();
		}

	}

	/**
	 * 制限値表示ボタン.
	 *
	 */
	static class CategoryLimitShowOrHideButton extends
			ExtPanel<ParCategoryTree> {

		/** SVUID */
		private static final long serialVersionUID = 1L;

		/** 表示ボタンID */
		private static final String BUTTON_ID_CATEGORYLIMITSHOW = "categoryLimitShowButton";

		/** 非表示ボタンID */
		private static final String BUTTON_ID_CATEGORYLIMITHIDE = "categoryLimitHideButton";

		/**
		 * コンストラクタ.
		 *
		 * @param id
		 *            コンポーネントID
		 * @param model
		 *            {@link IModel}.
		 */
		CategoryLimitShowOrHideButton(final String id,
				final IModel<ParCategoryTree> model) {
			// Works like DocumentCountShowOrHideButton but drives includeCategoryLimit. The tree's
			// overrides of the two hooks redraw every node after the flag changes.
			super(id, model);
			this.add(new CmpAjaxTreeCategoryLimitShowLink(
					BUTTON_ID_CATEGORYLIMITSHOW) {
				/**  */
				private static final long serialVersionUID = 1L;

				@Override
				protected void onClick(final AjaxRequestTarget target) {
					// The flag is set to true before showCategoryLimit runs, so the redraw sees
					// it.
					CategoryLimitShowOrHideButton.this.getModelObject().getParams().setIncludeCategoryLimit(true);
					CategoryLimitShowOrHideButton.this.showCategoryLimit(target);
				}

			});
			this.add(new CmpAjaxTreeCategoryLimitHideLink(
					BUTTON_ID_CATEGORYLIMITHIDE) {
				/**  */
				private static final long serialVersionUID = 1L;

				@Override
				protected void onClick(final AjaxRequestTarget target) {
					// The flag is set to false on the same shared params before the hide hook
					// redraws the tree.
					CategoryLimitShowOrHideButton.this.getModelObject().getParams().setIncludeCategoryLimit(false);
					CategoryLimitShowOrHideButton.this.hideCategoryLimit(target);
				}

			});

		}

		/**
		 * {@inheritDoc}
		 *
		 * @see org.apache.wicket.Component#isVisible()
		 */
		@Override
		public final boolean isVisible() {
			// Just one of the two links shows: show while limits are off, hide while they are on,
			// recomputed on each call.
			if (this.getModelObject().getParams().isIncludeCategoryLimit() == false) {
				this.get(BUTTON_ID_CATEGORYLIMITSHOW).setVisible(true);
				this.get(BUTTON_ID_CATEGORYLIMITHIDE).setVisible(false);
			} else {
				this.get(BUTTON_ID_CATEGORYLIMITSHOW).setVisible(false);
				this.get(BUTTON_ID_CATEGORYLIMITHIDE).setVisible(true);
			}

			return super.isVisible();
		}

		/**
		 * 制限値表示リンククリック時の処理.
		 *
		 * @param target
		 *            AJAX
		 */
		protected void showCategoryLimit(final AjaxRequestTarget target) {
		}

		/**
		 * 制限値非表示リンククリック時の処理.
		 *
		 * @param target
		 *            AJAX
		 */
		protected void hideCategoryLimit(final AjaxRequestTarget target) {
		}

	}

	/**
	 * 制限値を表示するパネル.
	 *
	 */
	private static class CategoryLimitPanel extends
			ExtPanel<ICategoryNodeBean> {

		/** SVUID */
		private static final long serialVersionUID = 1L;

		/**
		 * ツリーの表示状態のパラメータ
		 */
		private ParamsCategoryTree params;
		/**
		 * コンストラクタ.
		 *
		 * @param id
		 *            コンポーネントID.
		 * @param model
		 *            {@link IModel}.
		 * @param argParams ツリーの表示状態のパラメータ
		 */
		CategoryLimitPanel(final String id,
				final IModel<ICategoryNodeBean> model, final ParamsCategoryTree argParams) {
			super(id, model);
			// The params are kept for onBeforeRender, which chooses between a filled label and an
			// empty one.
			this.params = argParams;
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see org.apache.wicket.Component#onBeforeRender()
		 */
		@Override
		protected void onBeforeRender() {

			final ExtLabel label;
			if (this.params.isIncludeCategoryLimit()) {
				// The id categoryLmitLabel is used as it stands and must match the panel's markup.
				label = new ExtLabel("categoryLmitLabel",
						this.createCategoryLimitLabelString());
			} else {
				label = new ExtLabel("categoryLmitLabel", "");
			}
			// addOrReplace swaps the label on later renders instead of failing on a duplicate id.
			this.addOrReplace(label);

			super.onBeforeRender();
		}

		/**
		 * 制限値ラベル表示文字列を構築します。
		 *
		 * @return ラベル表示文字列
		 */
		private String createCategoryLimitLabelString() {
			StringBuffer sb = new StringBuffer();
			ICategoryNodeBean nodeBean = this.getModelObject();
			// s is the node's limit size and a the size shown on the left; both are printed with
			// an M suffix.
			long s = nodeBean.getLimSize();
			long a = nodeBean.getLimAsiz();
			// リミットがある場合に表示
			// TopCategoryやゴミ箱の場合左辺に配下のカテゴリの使用量/配布量
			if (nodeBean.isTopCategoryNode() || nodeBean.isAbolitionTopCategoryNode()
					|| nodeBean.isRecyclebinTopCategoryNode()
					|| nodeBean.isAbolitionRecyclebinTopCategoryNode()) {
				// For the four top-level kinds, the left figure comes from getDispDocSize instead
				// of getLimAsiz.
				a = nodeBean.getDispDocSize();
			}
			// Both values must be non-negative or the label is empty. For example a = 5, s = 100
			// gives "(5M/100M)"; a = 5, s = 0 gives "(5M)" because a zero limit skips the slash
			// part; and s = -1 gives an empty string.
			if ((0 <= s) && (0 <= a)) {
				sb.append("(");
				sb.append(String.valueOf(a) + "M");
				if (0 < s) {
					sb.append("/");
					sb.append(String.valueOf(s) + "M");
				}
				sb.append(")");
			}

			return sb.toString();
		}

	}

}
