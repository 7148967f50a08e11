/*
 * Defines the new registration entry of the global menu: a bookmarkable link to the page class
 * mapped to "/registdocs", styled "gnEntry" and titled by "regist.label". It is selected only when
 * the current internal page shows a MenuRegistSideMenuPanel as its side menu.
 */
package com.belnonex.pd.v4.view.basic.parts.globalmenu;

import com.belnonex.pd.v4.DocumalUrlMapping;
import com.belnonex.pd.v4.view.basic.parts.menu.ParAbstractGlobalMenu;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.MenuRegistSideMenuPanel;
import com.belnonex.pd.v4.view.markup.html.link.ExtBookmarkablePageLink;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.model.IModel;

/**
 * グローバルメニュー：新規登録
 */
public class ParGlobalMenuRegist extends ParAbstractGlobalMenu {
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 *
	 * @param id コンポーネントID
	 * @param cmp 親コンポーネント
	 */
	public ParGlobalMenuRegist(final String id, final IModel<Component> cmp) {
		super(id, cmp);
	}

	/** {@inheritDoc} */
	@Override
	protected final Link<Component> createLink(final String id) {
		// The target comes from getBookmarkClass, so changing the mapping path there moves both
		// the link and the bookmark class together.
		return new ExtBookmarkablePageLink(id, getBookmarkClass());
	}

	/** {@inheritDoc} */
	@Override
	protected final String getStyleClass() {
		return "gnEntry";
	}

	/** {@inheritDoc} */
	@Override
	protected final String getTitleKey() {
		return "regist.label";
	}

	/** {@inheritDoc} */
	@Override
	protected final Class<? extends Page> getBookmarkClass() {

		return DocumalUrlMapping.<Page>getMappingClass("/registdocs");

	}

	/** {@inheritDoc} */
	@Override
	protected final boolean setSelected() {
		// The current page is taken from the component in the model. Non-internal pages and other
		// side menu panels both return false.
		Page page = getModelObject().getPage();
		if (page instanceof AbstractInternalWebPage) {
			AbstractInternalWebPage<?> webPage = (AbstractInternalWebPage<?>) page;
			// 個別グローバルメニューの選択
			// 新規登録
			if (webPage.getSideMenuPanel() instanceof MenuRegistSideMenuPanel) {
				return true;
			}
		}
		return false;
	}
}
