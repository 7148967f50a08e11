/*
 * Defines the approval entry of the global menu, which opens the matter list in approval mode for
 * the logged-in user. The link creates its page on demand from the session account.
 * getBookmarkClass reports MatterListWebPage, the same class the link instantiates. The entry is
 * selected for pages with the approval side menu, pages with function code "RWORF220", and the
 * progress document detail page.
 */
package com.belnonex.pd.v4.view.basic.parts.globalmenu;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.view.basic.parts.menu.ParAbstractGlobalMenu;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailProgressWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.MenuApprovalSideMenuPanel;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListInOut;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListWebPage;
import com.belnonex.pd.v4.view.markup.html.link.ExtPageLink;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.markup.html.link.IPageLink;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;

/**
 * グローバルメニュー:承認
 */
public class ParGlobalMenuApprove extends ParAbstractGlobalMenu {
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 *
	 * @param id コンポーネントID
	 * @param cmp 親コンポーネント
	 */
	public ParGlobalMenuApprove(final String id, final IModel<Component> cmp) {
		super(id, cmp);
	}

	/** {@inheritDoc} */
	@Override
	protected final Link<Component> createLink(final String id) {
		// The page is built inside getPage rather than when the link is constructed. As a result,
		// the account is read from the current session when the link is followed, not when the
		// menu is rendered.
		return new ExtPageLink(id, new IPageLink() {
			private static final long serialVersionUID = 1L;
			@Override
			public Page getPage() {
				// 承認モードでログインユーザの申請一覧を表示
				Account account = DocumalWebSession.getInstance().getAccount();
				MatterListInOut matterInOut = MatterListInOut.create(MatterListInOut.Input.EnumMode.APPROVAL,
						account.getUserCode(), account.getUserName());
				return new MatterListWebPage(new Model<MatterListInOut>(matterInOut));
			}
			@Override
			public Class<? extends Page> getPageIdentity() {
				// No page class is given as the identity, so only getPage supplies the target.
				return null;
			}
		});
	}

	/** {@inheritDoc} */
	@Override
	protected final String getStyleClass() {
		return "gnApproval";
	}

	/** {@inheritDoc} */
	@Override
	protected final String getTitleKey() {
		return "approve.label";
	}

	/** {@inheritDoc} */
	@Override
	protected final Class<? extends Page> getBookmarkClass() {
		return MatterListWebPage.class;
	}

	/** {@inheritDoc} */
	@Override
	protected final boolean setSelected() {
		// Any one of the three conditions below is enough. The last two match exactly the pages
		// that ParGlobalMenuDocList excludes, so those pages highlight approval instead of the
		// document list.
		Page page = getModelObject().getPage();
		if (page instanceof AbstractInternalWebPage) {
			AbstractInternalWebPage<?> webPage = (AbstractInternalWebPage<?>) page;
			// 個別グローバルメニューの選択
			if (webPage.getSideMenuPanel() instanceof MenuApprovalSideMenuPanel
					|| "RWORF220".equals(webPage.getFunctionCode())
					|| webPage instanceof DocumentDetailProgressWebPage) {
				return true;
			}
		}
		return false;
	}

}
