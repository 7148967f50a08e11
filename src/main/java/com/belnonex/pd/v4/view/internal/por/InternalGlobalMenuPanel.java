/*
 * Builds the global menu from six link parts, each given a model that holds this panel, and
 * decides from the session account which links show. The admin link is shown only when the access
 * manager allows the admin blank page. After that, for accounts with menu type "1" or "2" that are
 * neither admin nor system admin, the register, approval and admin links are hidden. initPanel
 * calls getMenuType on the session account without a null check, so the session must hold an
 * account when the panel initialises.
 */
package com.belnonex.pd.v4.view.internal.por;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.access.AccessManager;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.view.basic.parts.globalmenu.ParGlobalMenuAdmin;
import com.belnonex.pd.v4.view.basic.parts.globalmenu.ParGlobalMenuApprove;
import com.belnonex.pd.v4.view.basic.parts.globalmenu.ParGlobalMenuDocList;
import com.belnonex.pd.v4.view.basic.parts.globalmenu.ParGlobalMenuHome;
import com.belnonex.pd.v4.view.basic.parts.globalmenu.ParGlobalMenuRegist;
import com.belnonex.pd.v4.view.basic.parts.globalmenu.ParGlobalMenuSearch;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.internal.por.admin.blank.AdminBlankWebPage;

import org.apache.wicket.Component;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * グローバルメニューパネル。
 * 
 */
public final class InternalGlobalMenuPanel extends AbstractInternalPanel<Void> {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** ホームリンクのID */
	private static final String COMPONENT_ID_HOME_LINK = "homeLink";

	/** ドキュメント一覧リンクのID */
	private static final String COMPONENT_ID_DOCUMENT_LIST_LINK = "docListLink";

	/** 検索リンクのID */
	private static final String COMPONENT_ID_SEARCH_LINK = "searchLink";

	/** 登録リンクのID */
	private static final String COMPONENT_ID_REGIST_LINK = "registLink";

	/** ARリンクのID */
	private static final String COMPONENT_ID_APPROVE_LINK = "approveLink";

	/** 管理リンクのID */
	private static final String COMPONENT_ID_ADMIN_LINK = "adminLink";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(InternalGlobalMenuPanel.class);

	/**
	 * コンストラクタ。
	 * 
	 * @param id
	 *            Wicket ID
	 */
	public InternalGlobalMenuPanel(final String id) {
		super(id);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	// =============================================================================
	// 初期化処理
	// =============================================================================

	/** {@inheritDoc} */
	@Override
	public void initPanel() {

		// The account must be present, because its menu type is read below without a null check.
		Account account = DocumalWebSession.getInstance().getAccount();

		/* 「ホームリンク」パーツ追加 */
		add(new ParGlobalMenuHome(COMPONENT_ID_HOME_LINK, new Model<Component>(this)));

		/* 「ドキュメント一覧リンク」パーツ追加 */
		add(new ParGlobalMenuDocList(COMPONENT_ID_DOCUMENT_LIST_LINK, new Model<Component>(this)));

		/* 「検索リンク」パーツ追加 */
		add(new ParGlobalMenuSearch(COMPONENT_ID_SEARCH_LINK, new Model<Component>(this)));

		/* 「登録リンク」パーツ追加 */
		ParGlobalMenuRegist menuRegist = new ParGlobalMenuRegist(COMPONENT_ID_REGIST_LINK, new Model<Component>(
				this));
		/* 「ARリンク」パーツ追加 */
		ParGlobalMenuApprove menuApp = new ParGlobalMenuApprove(COMPONENT_ID_APPROVE_LINK, new Model<Component>(
				this));

		// The register and approval parts are kept in locals so the menu-type rule below can still
		// hide them after they are added.
		add(menuRegist);
		// Each link part gets its own model wrapping this panel, rather than one shared model.
		add(menuApp);
		/* 「管理リンク」パーツ追加 */
		ParGlobalMenuAdmin menuAdmin = new ParGlobalMenuAdmin(COMPONENT_ID_ADMIN_LINK, new Model<Component>(
				this));
		// Shown only to users who may open the administration page (AccessManager.properties).
		add(menuAdmin.setVisible(AccessManager.getInstance().check(AdminBlankWebPage.class)));

		// アカウント設定の「メニュー情報」が「1」または「2」かつ管理者以外の場合は登録、AR、管理リンクを非表示
		if (account.getMenuType().equals("1") || account.getMenuType().equals("2")) {
			// Only the two admin flags lift the restriction. For example, menu type "2" with isAdm
			// and isSysAdm both false hides all three links, while the same type with isSysAdm
			// true leaves them as set above.
			if (!account.isAdm() && !account.isSysAdm()) {
				menuRegist.setVisible(false);
				menuApp.setVisible(false);
				// This step can only turn the admin link off, never on. An account refused by the
				// access check stays hidden whatever its menu type.
				menuAdmin.setVisible(false);
			}
		}
	}

	// =============================================================================
	// その他のメソッド
	// =============================================================================

	/** {@inheritDoc} */
	@Override
	public String getFunctionCode() {
		// This panel returns the same function code as InternalTopMenuPanel, while both system
		// panels return RPORF010.
		return "RPORF020";
	}

}
