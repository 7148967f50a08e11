/*
 * Defines the document list entry of the global menu, whose link opens DocumentSearchListWebPage
 * in one of two modes. The mode depends on whether a category is currently chosen. The page is
 * created on demand, and getBookmarkClass reports the same page class. The entry is selected only
 * for pages with the document category tree side menu that are neither the "RWORF220" function nor
 * the progress document detail page.
 */
package com.belnonex.pd.v4.view.basic.parts.globalmenu;

import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.view.basic.parts.menu.ParAbstractGlobalMenu;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.cat.categorytree.CategoryTreeSideMenuForDocumentPanel;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailProgressWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListWebPage;
import com.belnonex.pd.v4.view.markup.html.link.ExtPageLink;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.markup.html.link.IPageLink;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * グローバルメニュー:文書一覧
 */
public class ParGlobalMenuDocList extends ParAbstractGlobalMenu {
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 *
	 * @param id コンポーネントID
	 * @param cmp 親コンポーネント
	 */
	public ParGlobalMenuDocList(final String id, final IModel<Component> cmp) {
		super(id, cmp);
	}

	/** {@inheritDoc} */
	@Override
	protected final Link<Component> createLink(final String id) {
		// Because the page is created inside getPage, the current category code is checked each
		// time the link is followed. The list mode therefore follows the latest category selection
		// rather than the state when the menu was built.
		return new ExtPageLink(id, new IPageLink() {
			private static final long serialVersionUID = 1L;
			@Override
			public Page getPage() {
				// カテゴリ選択中の場合は編集用の文書一覧、未選択時は参照用の文書一覧を作成
				DocumentSearchListWebPage page = null;
				// Any non-null category code yields the edit input; only null yields the reference
				// input.
				if (CategoryInformation.getInstance().getCurrentCatCode() != null) {
					page = new DocumentSearchListWebPage(new Model<DocumentSearchListInOut>(
							DocumentSearchListInOut.createEdit()));
				} else {
					page = new DocumentSearchListWebPage(new Model<DocumentSearchListInOut>(
							DocumentSearchListInOut.createReference()));
				}
				return page;
			}
			@Override
			public Class<? extends Page> getPageIdentity() {
				return null;
			}
		});
	}

	/** {@inheritDoc} */
	@Override
	protected final String getStyleClass() {
		return "gnDocument";
	}

	/** {@inheritDoc} */
	@Override
	protected final String getTitleKey() {
		return "docList.label";
	}

	/** {@inheritDoc} */
	@Override
	protected final Class<? extends Page> getBookmarkClass() {
		return DocumentSearchListWebPage.class;
	}

	/** {@inheritDoc} */
	@Override
	protected final boolean setSelected() {
		// All three conditions must hold. Example: a page with the document tree panel and
		// function code "RWORF220" fails the second test, so this method returns false.
		// ParGlobalMenuApprove returns true for the same page, so only one of the two entries is
		// highlighted.
		Page page = getModelObject().getPage();
		if (page instanceof AbstractInternalWebPage) {
			AbstractInternalWebPage<?> webPage = (AbstractInternalWebPage<?>) page;
			// 個別グローバルメニューの選択
			// 文書一覧
			if (webPage.getSideMenuPanel() instanceof CategoryTreeSideMenuForDocumentPanel
					&& !"RWORF220".equals(webPage.getFunctionCode())
					&& !(webPage instanceof DocumentDetailProgressWebPage)) {   // 詳細(進行中文書)ではない
				return true;
			}
		}
		return false;
	}
}
