/*
 * Base page for document detail screens whose side menu is a category tree opened in reference
 * mode. newSideMenuPanel builds that tree panel and installs a default click listener that leaves
 * the detail page according to the page's back chain. If a progress list page is in that chain, it
 * selects the clicked category in that page's tree and returns to it. Otherwise it opens a new
 * document search list for the category, passing on the earlier search list's own previous page
 * when there is one. The public setters replace listeners on the same panel, reached by casting
 * getSideMenuPanel.
 */
package com.belnonex.pd.v4.view.internal.doc.document;

import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;
import com.belnonex.pd.v4.view.basic.parts.category.ParICategoryTreeNodeClickedListener;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalSideMenuPanel;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuForDocumentPanel;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuInOut;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListWebPage;
import com.belnonex.pd.v4.view.internal.por.admin.AbstractAdminWebPage;
import com.belnonex.pd.v4.view.internal.wor.progress.list.ProgressListWebPage;
import com.belnonex.pd.v4.view.markup.html.pages.ExtAbstractWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ドキュメント詳細編集ページの抽象クラスです。
 * 
 * @param <T>
 *            入出力データ
 */
public abstract class AbstractDocumentDetailWebPage<T extends AbstractDocumalInOut<?, ?>> extends
		AbstractAdminWebPage<T> {

	/**
	 * ロガーです。
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(AbstractDocumentDetailWebPage.class);

	/**
	 * コンストラクターです。
	 */
	public AbstractDocumentDetailWebPage() {
		// Every constructor only forwards to the admin page base and logs at trace level; the side
		// menu comes from newSideMenuPanel.
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクターです。
	 * 
	 * @param argInOut
	 *            入出力情報
	 */
	public AbstractDocumentDetailWebPage(final IModel<T> argInOut) {
		super(argInOut);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクターです。
	 * 
	 * @param argInOut
	 *            入出力情報
	 * @param argPrevPage
	 *            QUIT処理時、戻り先画面を指定します。
	 */
	public AbstractDocumentDetailWebPage(final IModel<T> argInOut,
			final ExtAbstractWebPage<?> argPrevPage) {
		super(argInOut, argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクターです。
	 * 
	 * @param model
	 *            入出力情報
	 * @param argPrevPage
	 *            QUIT処理時、戻り先画面を指定します。
	 */
	public AbstractDocumentDetailWebPage(final IModel<T> model, final Component argPrevPage) {
		super(model, argPrevPage);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * コンストラクターです。
	 * 
	 * @param argSearchArgs
	 *            初期検索条件
	 */
	public AbstractDocumentDetailWebPage(final SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * Being final keeps every subclass on this tree panel, which the casts in
	 * getCategoryTreeSideMenuPanel and the listener rely on.
	 */
	@Override
	protected final AbstractInternalSideMenuPanel<?> newSideMenuPanel(final String argId) {
		CategoryTreeSideMenuInOut inOut = CategoryTreeSideMenuInOut
				.create(EnumDocumalProcessingMode.REFERENCE);

		// デフォルトのリスナーを設定します。
		ParICategoryTreeNodeClickedListener defaultListener = new ParICategoryTreeNodeClickedListener() {

			/**
			 * シリアルバージョンです。
			 */
			private static final long serialVersionUID = 1L;

			@Override
			public void onCategoryTreeNodeClicked(final ICategoryNodeBean nodeBean,
					final AjaxRequestTarget target) {

				// カテゴリ詳細
				DocumentSearchListInOut inOut = DocumentSearchListInOut.createEdit(nodeBean
						.getCatCode());

				// Set by exactly one of the three branches below before the response page is
				// switched.
				ExtAbstractWebPage<?> page = null;

				// Both lookups go through the page this component belongs to, and a null result
				// means no such page is in the chain.
				ProgressListWebPage progressListWebPage = (ProgressListWebPage) getPrevProgressListWebPage();
				ExtAbstractWebPage<?> documentSearchListWebPage = getPrevDocumentSearchListWebPage();

				if (progressListWebPage != null) {
					// 進捗画面からの遷移のときは、進捗画面に戻ります。
					CategoryTreeSideMenuForDocumentPanel treePanel = (CategoryTreeSideMenuForDocumentPanel) progressListWebPage
							.getSideMenuPanel();
					// The clicked category is selected in the progress page's own tree, so the
					// returning page shows that category already highlighted.
					ITreeNode selectNode = treePanel.getCategoryTree()
							.getTreeNode(nodeBean.getCatCode());
					treePanel.getCategoryTree().selectNode(selectNode, true);
					page = progressListWebPage;
				} else if (documentSearchListWebPage != null
						&& documentSearchListWebPage.getPrevPage() != null) {
					// Reusing the old search list's previous page keeps the quit path pointing
					// further back than this detail page.
					page = new DocumentSearchListWebPage(new Model<DocumentSearchListInOut>(
							inOut), documentSearchListWebPage.getPrevPage());
				} else {
					// With no usable earlier search list, the new search list is created without a
					// previous page.
					page = new DocumentSearchListWebPage(new Model<DocumentSearchListInOut>(inOut));
				}

				AbstractDocumentDetailWebPage.this.setResponsePage(page);

			}
		};

		CategoryTreeSideMenuForDocumentPanel categoryDetailSideMenuPanel = new CategoryTreeSideMenuForDocumentPanel(
				argId, new Model<CategoryTreeSideMenuInOut>(inOut));
		categoryDetailSideMenuPanel.setNodeClickedListener(defaultListener);
		return categoryDetailSideMenuPanel;
	}

	/**
	 * ドキュメント検索リストページを取得します。
	 * 
	 * @return ドキュメント検索リスト
	 */
	private ExtAbstractWebPage<?> getPrevDocumentSearchListWebPage() {
		// A null return tells the listener that no search list page precedes this one.
		return ((ExtAbstractWebPage<?>) this.getPage())
				.getPrevPage(DocumentSearchListWebPage.class, false);
	}

	/**
	 * 進捗一覧ページを取得します。<br>
	 * ナビゲーション等に遷移するために、一覧から経由しているかどうかを確認するために使用します。
	 * 
	 * @return 進捗一覧
	 */
	private ExtAbstractWebPage<?> getPrevProgressListWebPage() {
		// A null return sends the listener to its search list branches.
		return ((ExtAbstractWebPage<?>) this.getPage())
				.getPrevPage(ProgressListWebPage.class, false);
	}

	/**
	 * ドキュメント参照画面で使用するカテゴリツリーを取得します。
	 * 
	 * @return カテゴリツリー
	 */
	public final CategoryTreeSideMenuForDocumentPanel getCategoryTreeSideMenuPanel() {
		return (CategoryTreeSideMenuForDocumentPanel) this.getSideMenuPanel();
	}

	/**
	 * カテゴリリンククリック時のリスナーを設定します。
	 * 
	 * @param argListener
	 *            リスナー
	 */
	public final void setNodeClickedListener(final ParICategoryTreeNodeClickedListener argListener) {
		// Replaces the category click handling on the tree panel, including the default listener
		// that newSideMenuPanel installed.
		this.getCategoryTreeSideMenuPanel().setNodeClickedListener(argListener);
	}

	/**
	 * ドキュメント直接リンククリック時のリスナーを設定します。
	 * 
	 * @param argListener
	 *            リスナー
	 */
	public final void setDocumentDatNodeClickedListener(
			final ParICategoryTreeNodeClickedListener argListener) {
		// Applies to clicks on direct document links in the same tree panel, separately from
		// category clicks.
		this.getCategoryTreeSideMenuPanel().setDocumentDatNodeClickedListener(argListener);
	}

}
