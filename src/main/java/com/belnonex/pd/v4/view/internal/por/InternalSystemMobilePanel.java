/*
 * Builds the smartphone header: a logo link to the mobile matter list and a form holding the login
 * user label and an Ajax logout link. The label comes from the "loginuser" string resource with a
 * model that holds this panel. Logout writes the access log, clears the session's page map,
 * invalidates the session and renders the mobile login page. The login controller is destroyed in
 * a finally block even when a step throws.
 */
package com.belnonex.pd.v4.view.internal.por;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.login.LoginFacilityController;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.entrance.log.login.MobileLoginWebPage;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalMobilePanel;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListMobileWebPage;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;

import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.model.Model;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システムパネル スマートフォン用。
 * 
 */
public final class InternalSystemMobilePanel extends AbstractInternalMobilePanel<Void> {

	/** シリアルバージョン. */
	private static final long serialVersionUID = 1L;

	/** logger */
	private static final Logger LOGGER = LoggerFactory.getLogger(InternalSystemMobilePanel.class);

	/**
	 * コンストラクタ。
	 * 
	 * @param id
	 *            Wicket ID
	 */
	public InternalSystemMobilePanel(final String id) {
		super(id);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * トップフォーム。
	 */
	private final class TopButtonForm extends CmpForm<Void> {

		/** シリアルバージョン. */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ。
		 * 
		 * @param id
		 *            wicketId
		 */
		public TopButtonForm(final String id) {
			super(id);

			// TopButtonForm is an inner class, so init can reach the enclosing panel through
			// InternalSystemMobilePanel.this to build the label's model.
			this.init();
		}

		/**
		 * 初期化。
		 */
		private void init() {
			// ログインユーザ
			this.add(new ExtLabel("loginUser", UtilStringResource.createString("loginuser",
					InternalSystemMobilePanel.this, new Model<InternalSystemMobilePanel>(InternalSystemMobilePanel.this))));

			// ログアウトボタン
			ExtAbstractAjaxLink<String> logoutButton = new ExtAbstractAjaxLink<String>("logoutButton") {

				/** シリアルバージョン. */
				private static final long serialVersionUID = 1L;

				@Override
				public void onClick(final AjaxRequestTarget target) {
					// The controller is declared outside the try so the finally block can see it.
					// It stays null if its constructor throws, and then there is nothing to
					// destroy.
					LoginFacilityController loginFacilityController = null;
					try {
						loginFacilityController = new LoginFacilityController();
						// The logout log is written first, then the page map is cleared, and only
						// then is the session invalidated. No session call follows the
						// invalidation.
						loginFacilityController.outputUserAccessLogLogout();

						DocumalWebSession.getInstance().logoutAndClearPageMap();
						DocumalWebSession.getInstance().invalidate();

						// With setRedirect(false), the mobile login page is rendered in this
						// response instead of through a browser redirect.
						setResponsePage(MobileLoginWebPage.class);
						setRedirect(false);
					} finally {
						if (loginFacilityController != null) {
							// This runs on both success and failure, so a controller created
							// before an exception is still released.
							loginFacilityController.destroy();
						}
					}
				}
			};
			this.add(logoutButton);

		}
	}

	/** {@inheritDoc} */
	@Override
	public void initPanel() {

		// ロゴリンク
		Link<Void> cmp = new ExtAbstractLink<Void>("logolink") {

			/** シリアルバージョン. */
			private static final long serialVersionUID = 1L;

			@Override
			public void onClick() {
				// The mobile logo always goes to the matter list, unlike the desktop panel, which
				// forwards to the account's default menu.
				setResponsePage(MatterListMobileWebPage.class);
			}

		};
		add(cmp);

		// The form holds the login label and the logout link, so both render inside
		// "topButtonForm".
		this.add(new TopButtonForm("topButtonForm"));
	}

	/**
	 * ログインユーザ登録処理
	 * @return ログイン名
	 */
	public String getLoginUserName() {
		// Returns null instead of failing when the session holds no account.
		Account account = DocumalWebSession.getInstance().getAccount();
		String userName = null;
		if (account != null) {
			userName = account.getUserName();
		}
		return userName;
	}

	/** {@inheritDoc} */
	@Override
	public String getFunctionCode() {
		// This code matches the desktop InternalSystemPanel.
		return "RPORF010";
	}

}
