/*
 * Builds the desktop header: a logo link that forwards to the default menu and shows the system
 * name as its image alt text, plus a form with the login user label, a user-setting dialog and its
 * button, a logout link and a help link. How the logout link behaves is fixed once, when the form
 * is built, from the /common/tam property. The help link has no server action of its own:
 * ManualLinkBehavior builds a script that opens the manual at an anchor named by the page's
 * function code and reports back over Ajax. Account data comes from DocumalWebSession, and all
 * switches come from DocumalProperties.
 */
package com.belnonex.pd.v4.view.internal.por;

import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.login.LoginFacilityController;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.ForwardDefaultMenu;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalPanel;
import com.belnonex.pd.v4.view.internal.basic.AbstractInternalWebPage;
import com.belnonex.pd.v4.view.internal.oth.usersetting.UserSettingInOut;
import com.belnonex.pd.v4.view.internal.oth.usersetting.UserSettingModalWindow;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractAjaxLink;
import com.belnonex.pd.v4.view.markup.html.link.ExtAbstractLink;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.ajax.AjaxEventBehavior;
import org.apache.wicket.ajax.AjaxRequestTarget;
import org.apache.wicket.ajax.IAjaxCallDecorator;
import org.apache.wicket.ajax.calldecorator.CancelEventIfNoAjaxDecorator;
import org.apache.wicket.markup.ComponentTag;
import org.apache.wicket.markup.html.link.Link;
import org.apache.wicket.model.Model;
import org.apache.wicket.protocol.http.ClientProperties;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * システムパネル。
 * 
 */
public final class InternalSystemPanel extends AbstractInternalPanel<Void> {

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(InternalSystemPanel.class);

	/**
	 * コンストラクタ。
	 * 
	 * @param id
	 *            Wicket ID
	 */
	public InternalSystemPanel(final String id) {
		super(id);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * トップフォーム。
	 */
	private final class TopButtonForm extends CmpForm<Void> {

		/** serialVersionUID */
		private static final long serialVersionUID = 1L;

		/**
		 * コンストラクタ。
		 * 
		 * @param id
		 *            Wicket ID
		 */
		public TopButtonForm(final String id) {
			super(id);

			// init adds components to this form, so it runs only after the CmpForm constructor has
			// finished.
			this.init();
		}

		/**
		 * 初期化処理。
		 */
		private void init() {
			// ログインユーザ
			this.add(new ExtLabel("loginUser", UtilStringResource.createString("loginuser", InternalSystemPanel.this,
					new Model<InternalSystemPanel>(InternalSystemPanel.this))));

			// ユーザ設定モーダルウィンドウ
			final UserSettingModalWindow userSettingModalWindow = new UserSettingModalWindow("userSettingModalWindow",
					new Model<UserSettingInOut>(new UserSettingInOut())) {

				/** serialVersionUID */
				private static final long serialVersionUID = 1L;

				@SuppressWarnings("javadoc")
				@Override
				public void closedModalWindow(final AjaxRequestTarget target) {
					if (LOGGER.isTraceEnabled()) {
						LOGGER.trace("Closed.");
					}
					// Only return code 0 in the shared in/out object forwards to the account's
					// default menu. Any other code closes the dialog and leaves the current page
					// as it is.
					UserSettingInOut inOut = getModelObject();
					if (inOut.isReturnCode(0)) {
						if (LOGGER.isTraceEnabled()) {
							LOGGER.trace("OK.");
						}
						// The forward is built from the enclosing form, so ForwardDefaultMenu
						// works from a component that is on this page.
						ForwardDefaultMenu def = new ForwardDefaultMenu(TopButtonForm.this);
						def.forwardDefaultMenu();
					}
				}
			};
			// The window is added to the form so that the button below has a window in the page to
			// show.
			this.add(userSettingModalWindow);

			// ユーザ設定ボタン
			this.add(new ExtAbstractAjaxLink<String>("userSettingButton") {

				/** serialVersionUID */
				private static final long serialVersionUID = 1L;

				@SuppressWarnings("javadoc")
				@Override
				public void onClick(final AjaxRequestTarget target) {
					// Opening happens over Ajax through the window's show method, and no full page
					// reload takes place.
					userSettingModalWindow.show(target);
				}
			});

			// ログアウトボタン[RPORF010]の処理
			if (!DocumalProperties.getInstance().getBoolean("/common/tam", false)) {

				// ログアウトボタン
				ExtAbstractAjaxLink<String> logoutButton = new ExtAbstractAjaxLink<String>("logoutButton") {

					/** serialVersionUID */
					private static final long serialVersionUID = 1L;

					/**
					 * クリックイベント処理。
					 * 
					 * @param target
					 *            AjaxRequestTarget
					 */
					@Override
					public void onClick(final AjaxRequestTarget target) {
						// The controller is declared outside the try so the finally block can
						// destroy it if it was created.
						LoginFacilityController loginFacilityController = null;

						// The cast expects a web request. The client properties are read before
						// the session is invalidated and are used later to tell Internet Explorer
						// apart.
						WebClientInfo clientInfo = (WebClientInfo) RequestCycle.get().getClientInfo();
						ClientProperties properties = clientInfo.getProperties();
						try {
							// SSO認証状態、ログアウト後の遷移先に必要となるため先に取得
							boolean isSamlSso = DocumalWebSession.getInstance().isSamlSso();

							loginFacilityController = new LoginFacilityController();
							// The order here is log, clear page map, invalidate. After
							// invalidation the session is not read again, which is why isSamlSso
							// was captured first.
							loginFacilityController.outputUserAccessLogLogout();

							DocumalWebSession.getInstance().logoutAndClearPageMap();
							DocumalWebSession.getInstance().invalidate();

							// ASPSSO認証の場合
							if (DocumalProperties.getInstance().getBoolean("/common/login/aspsso/auth", false)) {

								// ログアウトするURLを取得する。
								String aspSsoLogoutUrl = DocumalProperties.getInstance().getString("/common/login/aspsso/urllogout");
								// ログアウトURLへ遷移させる。
								target.appendJavascript("location.href='" + aspSsoLogoutUrl + "'");

							} else {

								// browser自動closeが有効な場合
								if (DocumalProperties.getInstance().getBoolean("/common/browser/close", false)) {
									// InternetExplorerの場合
									if (properties.isBrowserInternetExplorer()) {
										// Opening a blank page into _self and pointing opener at
										// the window lets script close a window it did not open.
										// Internet Explorer gets an empty URL, and other browsers
										// get about:blank.
										target.appendJavascript("(window.open('','_self').opener=window).close()");
									} else {
										// 上記以外の場合
										target.appendJavascript("(window.open('about:blank','_self').opener=window).close()");
									}

									// SAML SSOの場合
								} else if (isSamlSso) {
									// InternetExplorerの場合
									if (properties.isBrowserInternetExplorer()) {
										// This uses the same scripts as the branch above. Because
										// the browser-close property is tested first, a SAML
										// session with close enabled takes that branch instead.
										target.appendJavascript("(window.open('','_self').opener=window).close()");
									} else {
										// 上記以外の場合
										target.appendJavascript("(window.open('about:blank','_self').opener=window).close()");
									}
									// その他の場合はトップページへ遷移
								} else {
									// If neither close nor SAML applies, the browser is redirected
									// to the application home page after the session has ended.
									setResponsePage(DocumalApplication.getInstance().getHomePage());
									setRedirect(true);
								}
							}
						} finally {
							if (loginFacilityController != null) {
								// This runs whether or not logout threw, so a created controller
								// is always released.
								loginFacilityController.destroy();
							}
						}
					}
				};
				this.add(logoutButton);

			} else {

				// ログアウトボタン
				ExtAbstractAjaxLink<String> logoutButton = new ExtAbstractAjaxLink<String>("logoutButton") {

					/** serialVersionUID */
					private static final long serialVersionUID = 1L;

					/**
					 * クリックイベント処理。
					 * 
					 * @param target
					 *            AjaxRequestTarget
					 */
					@Override
					public void onClick(final AjaxRequestTarget target) {
						// In the /common/tam branch the window is always closed and the browser
						// never navigates, whatever the SSO or browser-close settings are.
						LoginFacilityController loginFacilityController = null;
						try {
							loginFacilityController = new LoginFacilityController();
							loginFacilityController.outputUserAccessLogLogout();

							DocumalWebSession.getInstance().logoutAndClearPageMap();
							DocumalWebSession.getInstance().invalidate();

							// Setting opener before close lets the script close the top window.
							target.appendJavascript("window.opener=true");
							target.appendJavascript("window.open('','_top').close()");
						} finally {
							if (loginFacilityController != null) {
								loginFacilityController.destroy();
							}
						}
					}
				};
				this.add(logoutButton);
			}

			/**
			 * ユーザー設定ボタンの制御。<br>
			 * アカウント情報のメニュー制限の項目が[2] かつ 一般ユーザの場合に<br> ユーザ設定ボタンを非表示とする
			 */
			Account account = DocumalWebSession.getInstance().getAccount();
			// Only menu type "2" hides the button, and type "1" keeps it. get finds the button
			// because it was added to this form above, so moving this block earlier would return
			// null.
			if (account.getMenuType().equals("2") && !account.isAdm() && !account.isSysAdm()) {
				get("userSettingButton").setVisible(false);
			}

			// ヘルプボタン
			final ExtAbstractAjaxLink<Void> helpButton = new ExtAbstractAjaxLink<Void>("helpButton") {

				/** serialVersionUID */
				private static final long serialVersionUID = 1L;

				// The click handler is empty, and the manual is opened by ManualLinkBehavior's
				// script. Its Ajax callback lands in this handler and does nothing more.
				@SuppressWarnings("unused")
				@Override
				public void onClick(final AjaxRequestTarget target) {
				}
			};
			// The behavior binds the manual-opening script to the help link's onclick event.
			helpButton.add(new ManualLinkBehavior(helpButton, "onclick"));
			this.add(helpButton);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void initPanel() {
		// ロゴリンク
		Link<Void> cmp = new ExtAbstractLink<Void>("logolink") {

			/** serialVersionUID */
			private static final long serialVersionUID = 1L;

			@Override
			public void onClick() {
				// ForwardDefaultMenu decides the destination from this link, the same way the
				// settings dialog does after a successful close.
				ForwardDefaultMenu def = new ForwardDefaultMenu(this);
				def.forwardDefaultMenu();
			}
		};
		add(cmp);

		// The session's system name becomes the logo image's alt attribute, and the true flag adds
		// the attribute even when the markup tag lacks it.
		ExtLabel imgLabel = (ExtLabel) new ExtLabel("logoImage").add(new AttributeModifier("alt", true, new Model<String>(
				DocumalWebSession.getInstance().getSystemName())));
		cmp.add(imgLabel);

		// The form is added last, after the logo link and its image.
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
		// This code matches the mobile system panel.
		return "RPORF010";
	}

	/**
	 * An Ajax event behavior for the help link that replaces Wicket's generated callback script
	 * with one that first opens the manual.
	 */
	private class ManualLinkBehavior extends AjaxEventBehavior {
		/** serialVersionUID */
		private static final long serialVersionUID = 1L;

		/** このビヘイビアのオーナーコンポーネント。 */
		private final ExtAbstractAjaxLink<Void> owner;

		/**
		 * コンストラクタ。
		 * 
		 * @param argOwner
		 *            このビヘイビアのオーナーコンポーネント。
		 * @param event
		 *            イベント名
		 */
		public ManualLinkBehavior(final ExtAbstractAjaxLink<Void> argOwner, final String event) {
			super(event);
			this.owner = argOwner;
		}

		/** {@inheritDoc} */
		@Override
		protected final void onEvent(final AjaxRequestTarget target) {
			// This delegates to the owner's onClick, which is empty for the help link, so the
			// server side of the round trip changes nothing.
			this.owner.onClick(target);
		}

		/** {@inheritDoc} */
		@Override
		protected final IAjaxCallDecorator getAjaxCallDecorator() {
			// The callback script built below is wrapped with Wicket's
			// CancelEventIfNoAjaxDecorator.
			return new CancelEventIfNoAjaxDecorator();
		}

		/** {@inheritDoc} */
		@Override
		protected final void onComponentTag(final ComponentTag tag) {

			// The onclick attribute is written only while the component is enabled and allowed to
			// be enabled, so a disabled help link renders without the script.
			if (this.getComponent().isEnabled() && this.getComponent().isEnableAllowed()) {
				super.onComponentTag(tag);
			}
		}

		/** {@inheritDoc} */
		@Override
		protected final CharSequence getCallbackScript(final boolean onlyTargetActivePage) {
			// For example, with /common/manual/url set to help.html on a page whose function code
			// is RPORF020, the path becomes help.html#RPORF020.
			StringBuffer manualPath = new StringBuffer();
			manualPath.append(DocumalProperties.getInstance().getString("/common/manual/url"));

			// The cast expects this panel to sit on an AbstractInternalWebPage. The anchor is the
			// page's function code, not this panel's.
			manualPath.append("#").append(((AbstractInternalWebPage) InternalSystemPanel.this.getPage()).getFunctionCode());
			// The script calls manualOpen with the manual path and appends its encoded result to
			// the callback URL as a parameter named after the link's markup id.
			return this.generateCallbackScript("wicketAjaxGet('" + this.getCallbackUrl(onlyTargetActivePage) + "'"
					+ " + '&'" + " + Wicket.Form.encode('" + this.owner.getMarkupId() + "')" + " + '='"
					+ " + Wicket.Form.encode(manualOpen('" + manualPath.toString() + "')) ");
		}

	}

}
