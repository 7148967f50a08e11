/*
 * Mobile login page that first logs out any current session, then builds a stateless form for
 * company ID, login ID, password and an optional language choice. The company ID comes from a "cp"
 * parameter, from a trailing-slash URL path, or from the V4INFO.CP cookie, and is stored back into
 * that cookie. When the company has SSO enabled, the form construction ends by restarting to
 * LoginErrorWebPage. On submit the login button authenticates, picks the session locale, checks
 * duplicate logins and disabled accounts, and then routes the user. renderHead can replace the
 * page with a JavaScript redirect to an ASP SSO URL or to the SAML initiation path. onAfterRender
 * invalidates the session unless a restart is pending or feedback messages remain.
 */
package com.belnonex.pd.v4.view.entrance.log.login;

import com.belnonex.pd.doc.DocCompanyV4;
import com.belnonex.pd.v4.DocumalMemcached;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.document.DocumentDatUrlCreater;
import com.belnonex.pd.v4.controller.login.LoginFacilityController;
import com.belnonex.pd.v4.utility.UtilHtml;
import com.belnonex.pd.v4.utility.UtilSaml;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.utility.UtilStringResource;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.entrance.log.AbstractMobileLoginWebPage;
import com.belnonex.pd.v4.view.entrance.log.confirmlogin.ConfirmCompulsionMobileLoginWebPage;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListMobileWebPage;
import com.belnonex.pd.v4.view.markup.html.behavior.ExtFocusOnLoadBehavior;
import com.belnonex.pd.v4.view.markup.html.form.ExtDropDownChoice;
import com.belnonex.pd.v4.view.markup.html.form.ExtPasswordTextField;
import com.belnonex.pd.v4.view.markup.html.form.ExtStatelessForm;
import com.belnonex.pd.v4.view.markup.html.form.ExtTextField;
import com.belnonex.pd.v4.view.markup.html.image.ExtImage;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFeedbackPanel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.wicket.AttributeModifier;
import org.apache.wicket.Component;
import org.apache.wicket.PageParameters;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.RestartResponseAtInterceptPageException;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.behavior.IBehavior;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.markup.html.form.Button;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.markup.html.form.SubmitLink;
import org.apache.wicket.model.IModel;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.protocol.http.WebRequestCycle;
import org.apache.wicket.protocol.http.WebResponse;
import org.apache.wicket.request.target.basic.RedirectRequestTarget;
import org.apache.wicket.util.value.ValueMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MobileLoginWebPage extends AbstractMobileLoginWebPage<AbstractDocumalInOut<?, ?>> {

	/** ロガー. */
	private static final Logger LOGGER = LoggerFactory.getLogger(MobileLoginWebPage.class);

	/**
	 * コンストラクタ.
	 */
	public MobileLoginWebPage() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		// The whole page is built here; the constructor takes no page parameters and reads the
		// request directly.
		init();
	}

	/**
	 * ログイン画面の初期化.
	 */
	private void init() {
		// The page starts from a logged-out, mobile-display session; onAfterRender later may
		// invalidate it as well.
		final DocumalWebSession session = DocumalWebSession.getInstance();
		// ログアウト状態にします。
		session.logout();
		session.setDisplayMobile(true);

		checkLimitSession();

		// "standard" is a sentinel locale meaning no language chosen; the login button maps it to
		// the first supported locale.
		if (session.getLoginSelectedLocale() == null) {
			session.setLoginSelectedLocale(new Locale("standard"));
		}

		add(new Component[]{new MobileLoginForm("mobileLoginForm")});
	}

	/**
	 * ページの機能コードを定義します。
	 *
	 * @return ページの機能コードを返します。
	 */
	@Override
	public final String getFunctionCode() {
		return "RMOBF010";
	}

	/**
	 * URLが相対URLまたは自サーバ宛てのURLかを判定します。
	 * @param url URL
	 * @return 相対URLまたは自サーバ宛てのURLの場合true
	 */
	private static boolean isSameSiteUrl(String url) {
		try {
			URI uri = new URI(url.trim());
			// Same check as the SAML assertion page: relative references pass, and absolute URLs
			// pass only when their host matches the request's server name or the host of the
			// server/url property.
			if (uri.getScheme() == null && uri.getRawAuthority() == null) {
				return true;
			}
			String host = uri.getHost();
			if (host == null) {
				return false;
			}
			HttpServletRequest req = ((WebRequest) RequestCycle.get().getRequest()).getHttpServletRequest();
			if (host.equalsIgnoreCase(req.getServerName())) {
				return true;
			}
			String serverUrl = DocumalProperties.getInstance().getString("server/url");
			// Returns false when server/url is unset; a malformed server/url throws
			// URISyntaxException and also yields false.
			return serverUrl != null && host.equalsIgnoreCase(new URI(serverUrl.trim()).getHost());
		} catch (URISyntaxException e) {
			return false;
		}
	}

	/**
	 * ログインフォームクラス
	 */
	private final class MobileLoginForm extends ExtStatelessForm<Void> {

		/** serialVersionUID. */
		private static final long serialVersionUID = 1L;

		/** Cookieの有効期間(1年). */
		private static final int COOKIE_MAX_AGE = 60 * 60 * 24 * 365;


		/** プロパティ群. */
		private final ValueMap properties = new ValueMap();

		/**
		 * コンストラクタ.
		 *
		 * @param id コンポーネントID
		 */
		public MobileLoginForm(String id) {
			super(id);
			init();
		}

		/**
		 * 初期化.
		 */
		private void init() {
			// Form for the login fields; all inputs bind by property name into the properties map,
			// which the login button reads back.
			ExtImage logo = new ExtImage("logoImage");
			final DocumalWebSession session = DocumalWebSession.getInstance();
			// The logo's alt text is the session's system name.
			logo.add(new IBehavior[]{new AttributeModifier("alt", true, new Model(session.getSystemName()))});
			add(new Component[]{logo});

			ExtFeedbackPanel feedback = new ExtFeedbackPanel("feedback");
			add(new Component[]{feedback});

			ExtTextField<String> companyUrlId = new ExtTextField<String>(
				"companyUrlId", (IModel) new PropertyModel(properties, "companyUrlId"));

			add(new Component[]{companyUrlId});

			// パラメータまたはURLパスから会社IDを取得
			WebRequestCycle wrc = (WebRequestCycle) WebRequestCycle.get();
			WebRequest wr = wrc.getWebRequest();
			// A company ID embedded in the path overrides this parameter.
			String cp = wr.getParameter("cp");
			String companyPath = wr.getPath();

			String prefix = "login";	// companyPathの先頭文字列： "mobile/login" or "login"
			// Chooses the prefix to strip so that both mobile and plain login paths are handled.
			if ( companyPath.startsWith("mobile/login") ) {
				prefix = "mobile/login";
			}
			// Only paths ending in "/" and longer than the prefix qualify; for example
			// "mobile/login/c01/" becomes "c01/" and then cp = "c01". For "login/" the remainder
			// is "" with no slash, so cp keeps the parameter value.
			if (companyPath.lastIndexOf("/")==companyPath.length()-1 && companyPath.length() > prefix.length() && companyPath.startsWith(prefix) ){
				companyPath = companyPath.substring(prefix.length()+1);
				if (companyPath.indexOf("/")>-1){
					companyPath = companyPath.substring(0,companyPath.indexOf("/"));
					cp = companyPath;
				}
			}

			// An explicit company ID wins over the cookie and refreshes it; otherwise the cookie
			// value is URL-decoded into the model.
			if (cp != null) {
				properties.remove("companyUrlId");
				properties.add("companyUrlId", cp);
				setCookieForCompanyUrlId(cp);
			} else {
				// クッキーから会社ID取得
				WebRequest request = (WebRequest) RequestCycle.get().getRequest();
				Cookie cookie = request.getCookie("V4INFO.CP");
				if (cookie != null) {
					properties.remove("companyUrlId");
					try {
						properties.add("companyUrlId", URLDecoder.decode(cookie.getValue(), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						LOGGER.warn(e.getMessage());
						properties.add("companyUrlId", null);
					}
				}
			}

			// When the company ID is already known the input is hidden and the ID is shown as a
			// label instead.
			if (properties.getString("companyUrlId") != null && properties.getString("companyUrlId").length() > 0) {
				companyUrlId.setVisible(false);
			}
			add(new Component[]{new ExtLabel("dispCompanyUrlId", properties.getString("companyUrlId"))});
			// 会社ID不要が指定された場合は隠す
			if (DocumalConfig.getInstance().getBoolean("v4.config.loginid.unique.enabled")) {
				get("dispCompanyUrlId").setVisible(false);
				// With unique login IDs the company ID is dropped from the model, so later lookups
				// and authenticate receive null for it.
				properties.remove("companyUrlId");
			}

			ExtTextField<String> loginId = new ExtTextField<String>(
				"loginId", (IModel) new PropertyModel(properties, "loginId"));
			loginId.add(new IBehavior[]{new ExtFocusOnLoadBehavior()});
			add(new Component[]{loginId});

			add(new Component[]{new ExtPasswordTextField("password", (IModel) new PropertyModel(properties, "password"))});

			// The language selector is shown only when both the selectlang property and the
			// bilingual license are true.
			boolean isSelectedLocale = DocumalProperties.getInstance().getBoolean("/common/login/selectlang", false);

			// ライセンス情報よりバイリンガル判定
			final boolean isBilingual = DocumalLicenseManager.getInstance().isBilingual();
			if (isBilingual && isSelectedLocale) {
				isSelectedLocale = true;
			} else {
				isSelectedLocale = false;
			}

			DocCompanyV4 company = null;
			LoginFacilityController con = new LoginFacilityController();
			boolean isSsoEnabled = false;

			try {
				// 会社ID不要が指定された場合は会社IDを利用しない
				if (!DocumalConfig.getInstance().getBoolean("v4.config.loginid.unique.enabled")) {
					// An unknown company clears the company cookie; a company with neither English
					// nor Chinese enabled hides the selector.
					company = con.getCompanyInfo(properties.getString("companyUrlId"));
					if (company == null) {
						setCookieForCompanyUrlId(null);
					} else if ((isSelectedLocale) && (company != null) && (!company.isEnglishOpEnabled()) && (!company.isChineseOpEnabled())) {
						isSelectedLocale = false;
					}
				}

				// The page title uses the system company's name when it is non-empty, else the
				// configured application name.
				String systemName = DocumalConfig.getInstance().getProperty("v4.config.application.name");
				DocCompanyV4 systemCompany = con.getSystemCompanyInfo();
				if (systemCompany.getCmpSysn() != null && systemCompany.getCmpSysn().length() > 0) {
					systemName = systemCompany.getCmpSysn();
				}

				MobileLoginWebPage.this.get("headTitle").setDefaultModel(new Model(MobileLoginWebPage.this.getFullPageName() + " - " + systemName));

				// Second lookup, made only to learn whether SSO is enabled; in unique-ID mode the
				// model ID was removed, so only a non-empty cp is used.
				if (company == null) {
					String compId = null;
					if (properties.getString("companyUrlId") != null && properties.getString("companyUrlId").length() > 0) {
						compId = properties.getString("companyUrlId");
					} else if (cp != null) {
						if (cp.length() > 0) {
							compId = cp;
						}
					}
					if (compId != null) {
						company = con.getCompanyInfo(compId);
						isSsoEnabled = company != null && company.isSsoEnabled();
					}
				} else {
					isSsoEnabled = company.isSsoEnabled();
				}

			} catch (Exception e) {
				// Lookup failures are logged only at debug level; company can stay null and SSO
				// stays disabled.
				LOGGER.debug("getCompanyOptionInfo error companyUrlId=" + properties.getString("companyUrlId"));
			} finally {
				// The controller is released in finally whether or not the lookups succeed.
				con.destroy();
			}

			// The panel is always added so the login button can read its dropdown, but it is
			// rendered only when isSelectedLocale is true.
			add(new Component[]{new SelectedLocalePanel("selectedLocalePanel", company).setVisible(isSelectedLocale)});

			SubmitLink pc = new SubmitLink("pcLink") {

				private static final long serialVersionUID = 1L;

				/*
				 * (非 Javadoc)
				 * @see org.apache.wicket.markup.html.form.SubmitLink#onSubmit()
				 */
				@Override
				public void onSubmit() {
					// Switches to the standard login page in "pc" mode without a client redirect.
					PageParameters params = new PageParameters();
					params.put("mode", "pc");
					LoginWebPage loginPage = new LoginWebPage(params);

					setResponsePage(loginPage);
					setRedirect(false);
				}
			};
			add(new Component[]{pc});
			// The PC link is hidden when ASP SSO authentication is on.
			if ( DocumalProperties.getInstance().getBoolean("/common/login/aspsso/auth", false) ){
				pc.setVisible(false);
			}

			Button login = new Button("login") {

				/** serialVersionUID. */
				private static final long serialVersionUID = 1L;

				/*
				 * (非 Javadoc)
				 * @see org.apache.wicket.markup.html.form.Button#onSubmit()
				 */
				@Override
				public void onSubmit() {
					final DocumalWebSession session = (DocumalWebSession)getSession();
					// The session is replaced before anything is stored in it, and the chosen
					// language is read only after that.
					session.replaceSession();

					// ログイン言語の取得をsession登録できるタイミングでする
					session.setLoginSelectedLocale(
							new Locale(MobileLoginForm.this.get("selectedLocalePanel:selectedLocale")
								.getDefaultModelObjectAsString()));

					// 言語が未選択(standard)の場合はデフォルトの言語を使用
					Locale locale = session.getLoginSelectedLocale();
					// An unset, "standard" or empty language falls back to the first supported
					// locale.
					if (locale == null || locale.getLanguage().equals("standard") || locale.getLanguage().length() == 0) {
						locale = SupportedLocales.getInstance().get(0);
					}
					session.setLocale(locale);

					// The cookie is written before authenticate, so the company ID is remembered
					// even if the login fails.
					setCookieForCompanyUrlId(properties.getString("companyUrlId"));
					try {
						session.authenticate(properties.getString("companyUrlId"),
								properties.getString("loginId"),
								properties.getString("password"));

						// バイリンガル処理(ライセンス情報よりバイリンガル判定)
						final boolean isSelectedLocale = DocumalProperties.getInstance().getBoolean("/common/login/selectlang", false);
						final boolean isBilingual = DocumalLicenseManager.getInstance().isBilingual();
						// With a bilingual license the account's language overrides the chosen one
						// unless the selector is on and a language was picked; a language not
						// found by containsKeyByLang leaves the earlier locale in place.
						if (isBilingual) {
							String lang = locale.getLanguage();
							if (isSelectedLocale) {
								if (session.getLoginSelectedLocale().getLanguage().equals("standard") ) {
									lang = session.getAccount().getUserLang();
								}
							} else {
								lang = session.getAccount().getUserLang();
							}

							if (SupportedLocales.getInstance().containsKeyByLang(lang)) {
								session.setLocale(new Locale(lang));
							}
						}

						// When the company limits duplicate logins and the memcached check does
						// not pass, the user must confirm a forced login.
						if (session.getAccount().getDocCompanyV4().isLimitDuplicationLoginEnabled() &&
								!DocumalMemcached.getInstance().checkAndSetSessionUser()) {
							setResponsePage(ConfirmCompulsionMobileLoginWebPage.class);
							return;
						}

						// エラー画面にフォワード
						if (session.getAccount().getEnabled() == false) {
							// A disabled account gets the MOB001-E message and is sent back to a
							// fresh login page.
							String errorMsg = new Message("MOB001-E").toString();
							session.error(errorMsg);

							setResponsePage(MobileLoginWebPage.class);
							return;
						}

						// A pending intercepted request takes priority over the cookie redirect
						// and the matter list.
						if (continueToOriginalDestination()) {
							session.setRestartResponse(false);

							return;
						}

						// クッキーにリダイレクトURLがない場合、または自サーバ以外のURLの場合、案件一覧画面に遷移
						String redirectUrl = MobileLoginWebPage.getCookieForRedirectUrl();

						// Missing or foreign redirect URLs fall back to the matter list; a
						// same-site URL is followed by a raw redirect.
						if (null == redirectUrl || !isSameSiteUrl(redirectUrl)) {
							setResponsePage(MatterListMobileWebPage.class);

							return;
						}

						// クッキーにリダイレクトURLがある場合
						RedirectRequestTarget target = new RedirectRequestTarget(redirectUrl);
						getRequestCycle().setRequestTarget(target);

						return;
					} catch (DocumalException e) {
						// Any earlier feedback messages are replaced by the generic error.label
						// text; otherwise error.label is shown only when the exception had a
						// message after s2n.
						DocumalErrorHandler.error(e, this);

						// エラーメッセージを表示
						String msg = UtilString.s2n(e.getMessage());
						String errorMsg = null;
						if (! session.getFeedbackMessages().isEmpty()) {
							errorMsg = UtilStringResource.createString("error.label", MobileLoginForm.this).getObject();
							session.getFeedbackMessages().clear();
							session.error(errorMsg);
						} else if (msg != null) {
							errorMsg = UtilStringResource.createString("error.label", MobileLoginForm.this).getObject();
							session.error(errorMsg);
						}
						setResponsePage(MobileLoginWebPage.class);
					}
				}
			};

			add(new Component[]{login});
			// Runs after the whole form is built, so a company with SSO enabled never sees this
			// form and is sent to the error page.
			if (isSsoEnabled) {
				throw new RestartResponseException(LoginErrorWebPage.class);
			}

		}

		/**
		 * 会社ID保存（クッキー登録）
		 * 引数がnullの場合、クッキーをクリアします。
		 * @param cp 会社ID
		 */
		private void setCookieForCompanyUrlId(String cp) {
			// A null cp clears the cookie; an empty cp still sets the cookie with an empty value
			// and the one-year max age.
			String encCp = "";
			try {
				if ( cp != null && cp.length() > 0 ) {
					encCp = URLEncoder.encode(cp, "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				LOGGER.warn(e.getMessage());
			}
			Cookie c = new Cookie("V4INFO.CP", encCp);
			// The cookie path is the server URL from DocumentDatUrlCreater, and the Secure flag
			// follows whether this request is HTTPS.
			c.setPath(DocumentDatUrlCreater.getServerUrl(false));
			c.setSecure(((WebRequest)RequestCycle.get().getRequest()).getHttpServletRequest().isSecure());
			if ( cp != null ) {
				c.setMaxAge(COOKIE_MAX_AGE);
				((WebResponse)RequestCycle.get().getResponse()).addCookie(c);
			} else {
				((WebResponse)RequestCycle.get().getResponse()).clearCookie(c);
			}
		}

		/**
		 * 言語切り替えパネル
		 */
		private final class SelectedLocalePanel extends ExtPanel<Void> {

			/** serialVersionUID. */
			private static final long serialVersionUID = 1L;

			/**
			 * コンストラクタ
			 *
			 * @param id コンポーネント ID
			 * @param company 会社設定情報
			 */
			public SelectedLocalePanel(String id, DocCompanyV4 company) {
				// Dropdown of login languages, with "standard" as the first choice.
				super(id);
				init(company);
			}

			/**
			 * 初期化メソッド.
			 *
			 * @param company 会社設定情報
			 */
			private void init(DocCompanyV4 company) {
				final SupportedLocales supportedLocales = SupportedLocales.getInstance();

				SupportedLocales compLocales = null;
				// 会社ID不要の場合は、全言語設定可能
				if (!DocumalConfig.getInstance().getBoolean("v4.config.loginid.unique.enabled") &&
						company != null) {
					boolean isEnglishFlag = false;
					boolean isChineseFlag = false;

					isEnglishFlag = company.isEnglishOpEnabled();
					isChineseFlag = company.isChineseOpEnabled();

					compLocales = supportedLocales.getCompanyLang(isEnglishFlag, isChineseFlag);
				} else {
					compLocales = supportedLocales;
				}

				List<Locale> chiosLocaleLists = new ArrayList<Locale>(compLocales);
				// A copy of the locale set is used so the "standard" entry can be inserted at
				// index 0.
				chiosLocaleLists.add(0, new Locale("standard"));

				final IChoiceRenderer<Locale> choiceRenderer = new IChoiceRenderer<Locale>() {
					private static final long serialVersionUID = 1L;

					@Override
					public String getIdValue(Locale locale, int index) {
						// The option value is Locale.toString(); the login button rebuilds a
						// Locale from this string.
						return locale.toString();
					}

					@Override
					public Object getDisplayValue(Locale locale) {
						// supportedLocales.getName supplies the label shown to the user for each
						// option.
						return supportedLocales.getName(locale);
					}
				};

				// Preselects the session's login locale, which init sets to "standard" when it is
				// unset.
				final ExtDropDownChoice<Locale> localeChoice = new ExtDropDownChoice<Locale>(
						"selectedLocale",
						new Model(DocumalWebSession.getInstance().getLoginSelectedLocale()),
						chiosLocaleLists,
						choiceRenderer
				) {
					private static final long serialVersionUID = 1L;
				};
				add(new Component[]{localeChoice});
			}
		}
	}

	/**
	 * 描画後の処理
	 */
	@Override
	protected final void onAfterRender() {
		// After rendering, the session is logged out and invalidated unless a restart response is
		// pending or feedback messages must still be shown.
		super.onAfterRender();
		final DocumalWebSession session = DocumalWebSession.getInstance();

		// 多重ログインの場合、ログイン情報は削除しない
		if (!session.isRestartResponse() && session.getFeedbackMessages().isEmpty()) {
			session.logoutAndClearPageMap();
			session.invalidate();
		}
	}

	/**
	 * SSOによるダイナミック遷移・リダイレクト（SAML）
	 * @param response IHeaderResponse
	 */
	public final void renderHead(IHeaderResponse response) {
		final DocumalWebSession session = (DocumalWebSession)getSession();
		// With ASP SSO on, the page is replaced by a JavaScript redirect to the SSO URL followed
		// by the server URL, unless the session is marked as an SSO no-login URL.
		if ( DocumalProperties.getInstance().getBoolean("/common/login/aspsso/auth",false) ) {
			String aspSsoUrl = DocumalProperties.getInstance().getString("common/login/aspsso/urllogin");
			if ( DocumalWebSession.getInstance().isSsoNologinUrl() ) {
				return;
			}
			String redirectUrl = DocumalProperties.getInstance().getString("server/url");
			if(aspSsoUrl != null && DocumalProperties.getInstance().getBoolean("common/login/aspsso/auth",false) == true ){
				response.renderJavascript("location.href='" + aspSsoUrl + redirectUrl + "'", null);
			}
		} else if (session.isSamlSso()) {
			try {
				LOGGER.debug("Entity ID = " + session.getSamlEntityId());
				if (!UtilSaml.checkEntityID(session.getSamlEntityId())) {
					// EntityID不正
					LOGGER.error(session.getSamlEntityId() + " is invalid Entity ID.");

					// 定型メッセージを設定
					session.error(new Message("SAM010-E").toString());

					throw new RestartResponseAtInterceptPageException(LoginErrorWebPage.class);
				}

				// コンテキストパスの取得
				String cPath = DocumalProperties.getInstance().getString("/server/contextpath");
				// A configured contextpath takes precedence; otherwise the servlet request's
				// context path is used.
				if (cPath == null || cPath.length() == 0) {
					WebRequestCycle wrc = (WebRequestCycle) WebRequestCycle.get();
					WebRequest wr = wrc.getWebRequest();
					HttpServletRequest hsr = wr.getHttpServletRequest();
					cPath = hsr.getContextPath();
				}
				String baseUrl = UtilHtml.addURL(cPath, "/samlssoinit");
				// The browser is sent to the samlssoinit path with the session's entity ID as the
				// idpEntityID parameter.
				response.renderJavascript("location.href='" + baseUrl + "?idpEntityID=" + session.getSamlEntityId() + "'", null);
			} catch (RestartResponseAtInterceptPageException re) {
				// Rethrown so the SAM010-E restart above is not turned into the generic SAM020-E
				// failure below.
				throw re;
			} catch(Exception e) {
				LOGGER.error("Authentication request failed.", e);
				session.error(new Message("SAM020-E").toString());
				throw new RestartResponseAtInterceptPageException(LoginErrorWebPage.class);
			}
		}
	}
}
