/*
 * Builds the PC sign-in page and its form, and sends mobile user agents to MobileLoginWebPage
 * unless the request asks for mode "pc". Construction logs out the inherited session, checks the
 * session limit and seeds the session's login locale and time zone with the sentinel values
 * "standard" and GMT. The form works out a company identifier from the request path, the "cp"
 * parameter or the V4INFO.CP cookie, looks that company up and decides from it whether to show the
 * language and time zone drop-downs and whether to flag SAML SSO. On submit it turns the sentinels
 * into real settings, authenticates, and forwards the user to the next page. Head rendering then
 * emits a JavaScript redirect for ASP SSO or SAML SSO, and after rendering the session is
 * invalidated unless a restart response was flagged or an ASP SSO redirect was emitted.
 */
package com.belnonex.pd.v4.view.entrance.log.login;

import com.belnonex.pd.doc.DocCompanyV4;
import com.belnonex.pd.utl.UtlWebClientInfo;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.DocumalMemcached;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.DocumalLicenseManager;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.belnonex.pd.v4.controller.basic.utility.SupportedTimeZones;
import com.belnonex.pd.v4.controller.document.DocumentDatUrlCreater;
import com.belnonex.pd.v4.controller.login.LoginFacilityController;
import com.belnonex.pd.v4.utility.UtilHtml;
import com.belnonex.pd.v4.utility.UtilSaml;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.AbstractDocumalInOut;
import com.belnonex.pd.v4.view.basic.DocumalErrorHandler;
import com.belnonex.pd.v4.view.basic.ForwardDefaultMenu;
import com.belnonex.pd.v4.view.entrance.log.AbstractLoginWebPage;
import com.belnonex.pd.v4.view.entrance.log.confirmlogin.ConfirmCompulsionLoginWebPage;
import com.belnonex.pd.v4.view.entrance.log.registerpassword.RegisterPasswordWebPage;
import com.belnonex.pd.v4.view.markup.html.behavior.ExtFocusOnLoadBehavior;
import com.belnonex.pd.v4.view.markup.html.form.ExtDropDownChoice;
import com.belnonex.pd.v4.view.markup.html.form.ExtPasswordTextField;
import com.belnonex.pd.v4.view.markup.html.form.ExtStatelessForm;
import com.belnonex.pd.v4.view.markup.html.form.ExtTextField;
import com.belnonex.pd.v4.view.markup.html.include.ExtIncludeFile;
import com.belnonex.pd.v4.view.markup.html.label.ExtLabel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtFeedbackPanel;
import com.belnonex.pd.v4.view.markup.html.panel.ExtPanel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.wicket.PageParameters;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.ResourceReference;
import org.apache.wicket.RestartResponseAtInterceptPageException;
import org.apache.wicket.RestartResponseException;
import org.apache.wicket.markup.html.IHeaderContributor;
import org.apache.wicket.markup.html.IHeaderResponse;
import org.apache.wicket.markup.html.form.IChoiceRenderer;
import org.apache.wicket.markup.html.image.Image;
import org.apache.wicket.markup.html.link.ExternalLink;
import org.apache.wicket.model.Model;
import org.apache.wicket.model.PropertyModel;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.protocol.http.WebRequestCycle;
import org.apache.wicket.protocol.http.WebResponse;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.apache.wicket.request.target.basic.RedirectRequestTarget;
import org.apache.wicket.util.value.ValueMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PC用サインインWebページ
 *
 */
public class LoginWebPage extends AbstractLoginWebPage<AbstractDocumalInOut<?, ?>>
implements IHeaderContributor {

    /** ロガー */
    private static final Logger LOGGER = LoggerFactory.getLogger(LoginWebPage.class);

    /** PCモード */
    private static final String DISPLAY_MODE_PC = "pc";

    /**
     * パラメータで渡される表示モードを格納する。
     */
    private String paramsDisplayMode = null;

    /**
     * ASPのSSOリダイレクトかを判定するフラグ
     */
    private boolean isAspSsoUnderRedirect = false;

    /**
     * コンストラクタ。
     */
    public LoginWebPage(PageParameters params) {
        // A "mode" entry in the PageParameters wins; without one, the raw request parameter "mode"
        // is used as the default. This constructor is the one onSubmit uses to rebuild the page
        // with mode "pc" after a failed login.
        paramsDisplayMode = params.getString("mode", getRequest().getParameter("mode"));
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        // init reads paramsDisplayMode, so the field must be set before this call.
        init();
    }

    /**
     * コンストラクタ。
     */
    public LoginWebPage() {
        // Without PageParameters, only the request parameter "mode" can select PC display.
        paramsDisplayMode = getRequest().getParameter("mode");
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Construct.");
        }
        init();
    }

    /**
     * 初期化。
     */
    private void init() {
        // セッションの初期化（引き継いだセッションを破棄）
        DocumalWebSession session = DocumalWebSession.getInstance();
        // Whatever login state the session carried is dropped before any component is built, so
        // the page always starts from a signed-out session.
        session.logout();

        // 同時アクセス数上限のチェック
        checkLimitSession();

        // The language "standard" is a sentinel meaning "no explicit choice". autoLogin and
        // onSubmit replace it with the first supported locale, and the locale drop-down lists it
        // as its first entry.
        if (session.getLoginSelectedLocale() == null) {
            session.setLoginSelectedLocale(new Locale("standard"));
        }
        if (session.getLoginSelectedTimeZone() == null) {
            // GMT plays the same sentinel role for the time zone; it is mapped to the first
            // supported time zone and is also the first entry of the time zone drop-down.
            session.setLoginSelectedTimeZone(TimeZone.getTimeZone("GMT"));
        }

        // フィードバック情報パネル生成・追加。
        ExtFeedbackPanel feedback = new ExtFeedbackPanel("feedback");
        add(feedback);

        // サインインフォーム生成・追加。
        add(new LoginForm("loginForm"));

        //情報ファイルから情報表示
        add(new ExtIncludeFile("loginInfoHtml", SltApplicationManager.getInstance().getSltApplication().getAbsolutePath("../loginInfo.html")));

        // Only the exact value "pc" skips device detection. A missing mode or any other value
        // falls through to the user-agent check.
        if (paramsDisplayMode != null && DISPLAY_MODE_PC.equals(paramsDisplayMode)) {
            session.setDisplayMobile(false);
        } else {
            //Mobile用画面への切り替え
            String userAgent = ((WebClientInfo) getRequestCycle().getClientInfo()).getUserAgent();
            LOGGER.debug("UserAgent: " + userAgent);

            UtlWebClientInfo uwb = new UtlWebClientInfo(userAgent);
            if (uwb.isMobileDevice()) {
                // setResponsePage does not stop construction: the rest of this page is still
                // built, but the mobile page is the one that gets rendered.
                setResponsePage(MobileLoginWebPage.class);
            } else {
                session.setDisplayMobile(false);
            }
        }
    }

    /**
     * 自動ログイン処理を行う。
     * @param loginId ログインID
     * @param loginPw ログインパスワード
     */
    @SuppressWarnings("deprecation")
    protected final void autoLogin(String loginId, String loginPw) {
        // Performs the same sign-in steps as onSubmit, but without a company identifier and
        // without the duplicate-login and LDAP checks. replaceSession runs first so that the
        // locale and time zone below are set on the new session.
        DocumalWebSession session = (DocumalWebSession) getSession();
        session.replaceSession();

        Locale locale = session.getLoginSelectedLocale();
        // Example: a stored Locale("standard") has language "standard", so the first entry of
        // SupportedLocales is used instead.
        if (locale == null || locale.getLanguage().equals("standard")) {
            locale = SupportedLocales.getInstance().get(0);
        }
        session.setLocale(locale);
        TimeZone timezone = session.getLoginSelectedTimeZone();
        // A missing zone, or the GMT sentinel, falls back to the first supported time zone.
        if (timezone == null || timezone.getID().equals("GMT")) {
            timezone = SupportedTimeZones.getInstance().get(0);
        }
        session.setTimeZone(timezone);

        // authenticate is passed null for the company identifier. A DocumalException thrown by it
        // or by the steps after it goes to the error handler at the end of the method.
        try {
            // 認証。
            session.authenticate(null, loginId, loginPw);

            //System Option
            boolean isSelectedLocale = DocumalProperties.getInstance().getBoolean("/common/login/selectlang", false);
            //Licence Option
            boolean isBilingual = DocumalLicenseManager.getInstance().isBilingual();

            // With the bilingual license, the account's own language replaces the chosen one in
            // two cases: when language selection is off, or when it is on but "standard" was
            // chosen. The result is applied only if SupportedLocales knows that language;
            // otherwise the locale set above stays.
            if (isBilingual) {
                String lang = locale.getLanguage();
                if (isSelectedLocale) {
                    if (session.getLoginSelectedLocale().getLanguage().equals("standard")) {
                        lang = session.getAccount().getUserLang();
                    }
                } else {
                    lang = session.getAccount().getUserLang();
                }
                if (SupportedLocales.getInstance().containsKeyByLang(lang)) {
                    session.setLocale(new Locale(lang));
                }
            }
            // Accounts that are not yet enabled are sent to password registration instead of the
            // menu.
            if (!session.getAccount().getEnabled()) {
                // 未登録ユーザーページに遷移。
                setResponsePage(RegisterPasswordWebPage.class);
                return;
            }
            // When an intercepted target page is resumed, the restart flag is cleared;
            // onAfterRender checks that flag to decide whether to invalidate the session.
            if (continueToOriginalDestination()) {
                session.setRestartResponse(false);
                return;
            }

            // Without a redirect URL from getCookieForRedirectUrl, the default menu forwarding
            // decides the next page.
            String redirectUrl = getCookieForRedirectUrl();
            if (redirectUrl == null) {
                // デフォルト遷移URLが指定されていない場合
                ForwardDefaultMenu def = new ForwardDefaultMenu(this);
                def.forwardDefaultMenu();
                return;
            } else {
                // 指定されたURLに遷移。
                RedirectRequestTarget target = new RedirectRequestTarget(redirectUrl);
                // Replacing the request target turns the response into a redirect to the stored
                // URL.
                getRequestCycle().setRequestTarget(target);
                return;
            }
        } catch (DocumalException e) {
            // The error is reported through DocumalErrorHandler against this page, and the user
            // stays signed out.
            DocumalErrorHandler.error(e, this);
            return;
        }
    }

    /** {@inheritDoc} */
    @Override
    public final String getFunctionCode() {
        // Function code that identifies this screen.
        return "RLOGF010";
    }

    /** サインインフォーム。 */
    private final class LoginForm extends ExtStatelessForm<Void> {

        /** シリアルバージョン UID。 */
        private static final long serialVersionUID = 1L;

        /** cookie有効期限（秒） */
        private static final int COOKIE_MAX_AGE = (365 * 24 * 60 * 60);

        /** プロパティ。 */
        private final ValueMap properties;

        /** コンストラクタ。 */
        @SuppressWarnings("unchecked")
        public LoginForm(String id) {
            // properties must exist before init, because init binds every PropertyModel of the
            // form to this map.
            super(id);
            this.properties = new ValueMap();
            init();
        }

        /** 初期化。 */
        @SuppressWarnings({"unchecked", "deprecation" })
        private void init() {
            // The external SSO link always points at the configured URL, which is empty by
            // default, but it is shown only when "/common/fjsso/auth" is true.
            boolean auth = DocumalProperties.getInstance().getBoolean("/common/fjsso/auth", false);
            String href = DocumalProperties.getInstance().getString("/common/fjsso/url", "");
            ExternalLink link = new ExternalLink("link", href);
            link.add(new Image("image", new ResourceReference(LoginWebPage.class, "res/sso.gif")));
            add(link.setVisible(auth));

            ExtTextField<String> companyUrlId = new ExtTextField<String>(
                    "companyUrlId", new PropertyModel<String>(this.properties, "companyUrlId"));
            add(companyUrlId);

            //URLからの情報取得に対応する
            WebRequestCycle wrc = (WebRequestCycle)WebRequestCycle.get();
            WebRequest wr = wrc.getWebRequest();
            // A company identifier in the request path, found below, overrides this "cp"
            // parameter.
            String cp = wr.getParameter("cp");
            String companyPath = wr.getPath();
            // Only paths ending in "/" and longer than "login" are parsed. Example: "login/acme/"
            // has 11 characters and ends in "/", so substring(6) gives "acme/" and cp becomes
            // "acme". For "login/" the remainder "" has no "/", so cp keeps its parameter value.
            if (companyPath.lastIndexOf("/") == companyPath.length() - 1 && companyPath.length() > "login".length()) {
                companyPath = companyPath.substring("login".length() + 1);
                if (companyPath.indexOf("/") > -1) {
                    companyPath = companyPath.substring(0, companyPath.indexOf("/"));
                    cp = companyPath;
                }
            }

            // Wicket's ValueMap.add joins values when the key already exists, so the key is
            // removed first to keep a single value. An identifier taken from the request also
            // refreshes the cookie.
            if (cp != null) {
                properties.remove("companyUrlId");
                properties.add("companyUrlId", cp);
                setCookieForCompanyUrlId(cp);
            } else {
                // Without a "cp" value from the request, the identifier saved in the V4INFO.CP
                // cookie is URL-decoded and used.
                Cookie cookie = ((WebRequest) RequestCycle.get().getRequest()).getCookie("V4INFO.CP");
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

            //識別子がある場合は、入力欄を表示しない
            if (properties.getString("companyUrlId") != null && properties.getString("companyUrlId").length() > 0) {
                // When the identifier is known, the input field is hidden and the value is only
                // shown through the label added next.
                companyUrlId.setVisible(false);
            }
            //表示用
            add(new ExtLabel("dispCompanyUrlId", properties.getString("companyUrlId")));

            //LoginIDの一意設定がtrueの場合は、
            //companyUrlIdは使用しない
            if (DocumalConfig.getInstance().getBoolean("v4.config.loginid.unique.enabled")) {
                get("dispCompanyUrlId").setVisible(false);
                // With unique login IDs enabled, the identifier is dropped after the label was
                // built. That label is hidden, the first company lookup is skipped, and onSubmit
                // authenticates with a null identifier.
                properties.remove("companyUrlId");
            }

            ExtTextField<String> loginId = new ExtTextField<String>(
                    "loginId", new PropertyModel<String>(this.properties, "loginId"));
            // Puts the cursor in the login ID field when the page loads.
            loginId.add(new ExtFocusOnLoadBehavior());
            add(loginId);
            add(new ExtPasswordTextField("password", new PropertyModel<String>(this.properties, "password")));

            //System Option
            boolean isSelectedLocale = DocumalProperties.getInstance().getBoolean("/common/login/selectlang", false);
            //Licence Option
            boolean isBilingual = DocumalLicenseManager.getInstance().isBilingual();

            // Collapses to isBilingual && selectlang, so the drop-downs can be offered only when
            // both the license and the system option allow it.
            if (isBilingual && isSelectedLocale) {
                isSelectedLocale = true;
            } else {
                isSelectedLocale = false;
            }

            DocCompanyV4 company = null;

            // The controller is released in the finally block whether or not a lookup throws.
            LoginFacilityController con = new LoginFacilityController();
            boolean isSsoEnabled = false;
            String entityId = null;
            try {
                if (!DocumalConfig.getInstance().getBoolean("v4.config.loginid.unique.enabled")) {
                    //LoginIDの一意設定がfalseの場合のみ
                    company = con.getCompanyInfo(properties.getString("companyUrlId"));
                    // An identifier that matches no company clears the cookie, so it is not
                    // offered again on the next visit.
                    if (company == null) {
                      setCookieForCompanyUrlId(null);
                    } else {
                        // A company with neither the English nor the Chinese option gets no
                        // language or time zone drop-down.
                        if (isSelectedLocale) {
                            if (company != null && !company.isEnglishOpEnabled() && !company.isChineseOpEnabled()) {
                               isSelectedLocale = false;
                            }
                        }
                    }
                }

                // The title reads "<page name> - <system name>". A non-empty system name on the
                // system company overrides the application name from the configuration.
                String systemName = DocumalConfig.getInstance().getProperty("v4.config.application.name");
                DocCompanyV4 systemCompany = con.getSystemCompanyInfo();
                if (systemCompany.getCmpSysn() != null && systemCompany.getCmpSysn().length() > 0) {
                    systemName = systemCompany.getCmpSysn();
                }
                //<title>編集
                LoginWebPage.this.get("headTitle").setDefaultModel(new Model((getFullPageName() + " - " + systemName)));

                // When no company was found, a second lookup tries the stored identifier and,
                // failing that, the raw "cp" value. This is how SSO settings are still read when
                // unique login IDs removed the identifier from the form.
                if (company == null) {
                    String compId = null;
                    //企業情報が取得できない場合
                    if (properties.getString("companyUrlId") != null && properties.getString("companyUrlId").length() > 0) {
                        compId = properties.getString("companyUrlId");
                    } else if (cp != null && cp.length() > 0) {
                        compId = cp;
                    }

                    if (compId != null) {
                        company = con.getCompanyInfo(compId);
                        if (company != null) {
                            isSsoEnabled = company.isSsoEnabled();
                            entityId = company.getCmpEnid();
                        }
                    }
                } else {
                    // SSO settings come from the company that was found earlier.
                    isSsoEnabled = company.isSsoEnabled();
                    entityId = company.getCmpEnid();
                }
            } catch (Exception e) {
                // Any lookup failure is only logged at debug level. SSO then stays off, and the
                // company may be null for the language panel.
                LOGGER.debug("getCompanyOptionInfo error companyUrlId=" + properties.getString("companyUrlId"));
            } finally {
                con.destroy();
            }

            // Both panels are always added, even when hidden, because onSubmit reads their models
            // by component path. The time zone panel also needs more than one supported zone to be
            // visible.
            add(new SelectedLocalePanel("selectedLocalePanel", company).setVisible(isSelectedLocale));
            add(new SelectedTimeZonePanel("selectedTimeZonePanel").setVisible(isSelectedLocale && SupportedTimeZones.getInstance().size() != 1));

            // SAML SSO is flagged only when an entity ID is present. setRestartResponse(true)
            // keeps onAfterRender from invalidating the session that addrenderHead reads these
            // values from.
            if (isSsoEnabled) {
                DocumalWebSession session = DocumalWebSession.getInstance();
                if (entityId != null && entityId.length() > 0) {
                    session.setSamlSso(isSsoEnabled);
                    session.setSamlEntityId(entityId);
                    session.setRestartResponse(true);
                }
            }
        }

        /**
         * Saves the identifier URL-encoded in UTF-8. A null or empty identifier becomes an empty
         * cookie value.
         */
        private void setCookieForCompanyUrlId(String cp) {
            String encCp = "";
            try {
                if (cp != null && cp.length() > 0) {
                    encCp = URLEncoder.encode(cp, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                LOGGER.warn(e.getMessage());
            }

            Cookie c = new Cookie("V4INFO.CP", encCp);
            // The cookie path is the server URL, and the cookie is marked secure only when the
            // current request arrived over a secure connection.
            c.setPath(DocumentDatUrlCreater.getServerUrl(false));
            c.setSecure(((WebRequest) RequestCycle.get().getRequest()).getHttpServletRequest().isSecure());

            // Null deletes the cookie; any other value, including "", is kept for 365*24*60*60 =
            // 31,536,000 seconds, which is one year.
            if (cp != null) {
                c.setMaxAge(COOKIE_MAX_AGE);
                ((WebResponse) RequestCycle.get().getResponse()).addCookie(c);
            } else {
                ((WebResponse) RequestCycle.get().getResponse()).clearCookie(c);
            }
        }

        /** 送信されたときの処理。 */
        @SuppressWarnings("deprecation")
        public void onSubmit() {
            // replaceSession comes before any setting, so the language, time zone and
            // authentication below apply to the new session.
            DocumalWebSession session = (DocumalWebSession) getSession();
            session.replaceSession();

            //Language
            session.setLoginSelectedLocale(new Locale(get("selectedLocalePanel:selectedLocale").getDefaultModelObjectAsString()));
            // The drop-down's value is rebuilt as a Locale; for example "ja" gives Locale("ja"). A
            // "standard" or empty value falls back to the first supported locale.
            Locale locale = session.getLoginSelectedLocale();
            if (locale == null || locale.getLanguage().equals("standard") || locale.getLanguage().length() == 0) {
                locale = SupportedLocales.getInstance().get(0);
            }
            session.setLocale(locale);

            // TimeZone
            TimeZone selectedTimeZone = (TimeZone) get("selectedTimeZonePanel:selectedTimeZone").getDefaultModelObject();
            // A hidden time zone panel still holds the session value it was built with, so this
            // read also works when the drop-down is not shown.
            session.setLoginSelectedTimeZone(selectedTimeZone);
            TimeZone timezone = session.getLoginSelectedTimeZone();
            // The GMT sentinel, a null zone or an empty zone ID all fall back to the first
            // supported time zone.
            if (timezone == null || timezone.getID().equals("GMT") || timezone.getID().length() == 0) {
                timezone = SupportedTimeZones.getInstance().get(0);
            }
            session.setTimeZone(timezone);

            // The cookie is written before authentication, so the identifier is remembered even
            // when sign-in fails.
            setCookieForCompanyUrlId(properties.getString("companyUrlId"));

            try {
                // 認証。
                session.authenticate(properties.getString("companyUrlId"), properties.getString("loginId"), properties.getString("password"));

                //System Option
                boolean isSelectedLocale = DocumalProperties.getInstance().getBoolean("/common/login/selectlang", false);
                //Licence Option
                boolean isBilingual = DocumalLicenseManager.getInstance().isBilingual();
                // Applies the same bilingual language rule as autoLogin, based on the selection
                // stored just above.
                if (isBilingual) {
                    String lang = locale.getLanguage();
                    if (isSelectedLocale) {
                        if (session.getLoginSelectedLocale().getLanguage().equals("standard")) {
                            lang = session.getAccount().getUserLang();
                        }
                    } else {
                        lang = session.getAccount().getUserLang();
                    }
                    if (SupportedLocales.getInstance().containsKeyByLang(lang)) {
                        session.setLocale(new Locale(lang));
                    }
                }


                // When the company limits duplicate logins and the Memcached check reports another
                // active session, the user is asked to confirm a forced login.
                if (session.getAccount().getDocCompanyV4().isLimitDuplicationLoginEnabled()
                  && !DocumalMemcached.getInstance().checkAndSetSessionUser()) {
                    setResponsePage(ConfirmCompulsionLoginWebPage.class);
                    return;
                }

                // This check runs before the general enabled check, so an LDAP account that is not
                // enabled gets the error page rather than password registration.
                if (session.getAccount().isLdapAuth() && !session.getAccount().getEnabled()) {
                    //LDAP認証が可能なのに、当該ユーザーが存在しない場合。
                    setResponsePage(LoginErrorWebPage.class);
                    return;
                }

                if (!session.getAccount().getEnabled()) {
                    // 未登録ユーザーページに遷移。
                    setResponsePage(RegisterPasswordWebPage.class);
                    return;
                }
                // A pending intercepted page takes priority over both the cookie redirect and the
                // default menu.
                if (continueToOriginalDestination()) {
                    session.setRestartResponse(false);
                    return;
                }

                String redirectUrl = getCookieForRedirectUrl();
                if (redirectUrl == null) {
                    // デフォルト遷移URLが指定されていない場合
                    ForwardDefaultMenu def = new ForwardDefaultMenu(this);
                    def.forwardDefaultMenu();
                    return;
                } else {
                    // 指定されたURLに遷移。
                    RedirectRequestTarget target = new RedirectRequestTarget(redirectUrl);
                    getRequestCycle().setRequestTarget(target);
                    return;
                }
            } catch (DocumalException e) {
                // In PC mode a fresh LoginWebPage with mode "pc" is built and the response
                // restarts with it, so the page stays in PC mode. Otherwise the message, when s2n
                // returns one, is stored on the session before going to the home page.
                DocumalErrorHandler.error(e, this);
                if (paramsDisplayMode != null && DISPLAY_MODE_PC.equals(paramsDisplayMode)) {
                    PageParameters params = new PageParameters();
                    params.put("mode", DISPLAY_MODE_PC);
                    LoginWebPage loginPage = new LoginWebPage(params);
                    throw new RestartResponseException(loginPage);
                } else {
                    String msg = UtilString.s2n(e.getMessage());
                    if (msg != null) {
                        session.error(msg);
                    }
                    setResponsePage(DocumalApplication.getInstance().getHomePage());
                }
                return;
            }
        }

        // ドロップダウンリスト。
        private final class SelectedLocalePanel extends ExtPanel<Void> {

            /** シリアルバージョン UID。 */
            private static final long serialVersionUID = 1L;

            public SelectedLocalePanel(String id, DocCompanyV4 company) {
                super(id);
                init(company);
            }

            /**
             * With unique login IDs disabled and a known company, the list is narrowed by the
             * company's English and Chinese options; otherwise every supported locale is offered.
             */
            private void init(DocCompanyV4 company) {
                SupportedLocales supportedLocales = SupportedLocales.getInstance();
                SupportedLocales compLocales = null;

                if (!DocumalConfig.getInstance().getBoolean("v4.config.loginid.unique.enabled") && company != null) {
                boolean isEnglishFlag = false;
                boolean isChineseFlag = false;
                isEnglishFlag = company.isEnglishOpEnabled();
                isChineseFlag = company.isChineseOpEnabled();
                compLocales = supportedLocales.getCompanyLang(isEnglishFlag, isChineseFlag);
                } else {
                    compLocales = supportedLocales;
                }

                List<Locale> chiosLocaleLists = new ArrayList<Locale>(compLocales);
                // "standard" is placed first, so the no-choice sentinel is always the first
                // option.
                chiosLocaleLists.add(0, new Locale("standard"));

                IChoiceRenderer<Locale> choiceRenderer = new IChoiceRenderer<Locale>() {

                    private static final long serialVersionUID = 1L;

                    // The option value is Locale.toString(), for example "ja" or "standard", and
                    // onSubmit turns it back into a Locale. The shown text comes from
                    // SupportedLocales.getName.
                    public String getIdValue(Locale locale, int index) {
                        return locale.toString();
                    }

                    public Object getDisplayValue(Locale locale) {
                        return supportedLocales.getName(locale);
                    }
                };

                // The initial selection is the session's login locale, which is "standard" unless
                // a value was stored earlier.
                ExtDropDownChoice<Locale> localeChoice = new ExtDropDownChoice<Locale>(
                        "selectedLocale",
                        new Model<Locale>(DocumalWebSession.getInstance().getLoginSelectedLocale()),
                        chiosLocaleLists,
                        choiceRenderer) {

                    private static final long serialVersionUID = 1L;
                };

                add(localeChoice);
            }
        }

        // ドロップダウンリスト(TimeZone)。
        private final class SelectedTimeZonePanel extends ExtPanel<Void> {

            /** シリアルバージョン UID。 */
            private static final long serialVersionUID = 1L;

            public SelectedTimeZonePanel(String id) {
                super(id);
                init();
            }

            private void init() {
                SupportedTimeZones supportedTimeZones = SupportedTimeZones.getInstance();

                List<TimeZone> chiosTimeZoneLists = new ArrayList<TimeZone>(supportedTimeZones);
                // GMT is added as the first option, so it is offered even when it is not a
                // supported zone, and it stands for "no choice".
                chiosTimeZoneLists.add(0, TimeZone.getTimeZone("GMT"));

                IChoiceRenderer<TimeZone> choiceRenderer = new IChoiceRenderer<TimeZone>() {

                    private static final long serialVersionUID = 1L;

                    // The option value is the zone ID, for example "GMT".
                    public String getIdValue(TimeZone timezone, int index) {
                        return timezone.getID();
                    }

                    public Object getDisplayValue(TimeZone timezone) {
                        return supportedTimeZones.getName(timezone);
                    }
                };

                ExtDropDownChoice<TimeZone> timezoneChoice = new ExtDropDownChoice<TimeZone>(
                        "selectedTimeZone", new Model<TimeZone>(DocumalWebSession.getInstance().getLoginSelectedTimeZone()), chiosTimeZoneLists, choiceRenderer) {

                    private static final long serialVersionUID = 1L;

                    /** 選択変更時のサーバ通知を行わないようにオーバーライド */
                    @Override
                    protected boolean wantOnSelectionChangedNotifications() {
                        // Returning false turns off change notifications, so a new selection
                        // normally reaches the session only through onSubmit.
                        return false;
                    }

                    /** 選択値が変更されたら、セッションを更新する。 */
                    @Override
                    protected void onSelectionChanged(TimeZone newSelection) {
                        // GMT is mapped to the first supported time zone here too, matching the
                        // handling in onSubmit.
                        DocumalWebSession.getInstance().setLoginSelectedTimeZone(newSelection);
                        if (newSelection.getID().equals("GMT")) {
                            DocumalWebSession.getInstance().setTimeZone(SupportedTimeZones.getInstance().get(0));
                        } else {
                            DocumalWebSession.getInstance().setTimeZone(newSelection);
                        }
                    }
                };
                add(timezoneChoice);
            }
        }
    }

    /** {@inheritDoc} **/
    @Override
    protected final void onAfterRender() {
        super.onAfterRender();
        DocumalWebSession session = DocumalWebSession.getInstance();
        // The session is destroyed after rendering unless a restart response is pending, for
        // example for SAML SSO. An emitted ASP SSO redirect forces destruction either way.
        if (!session.isRestartResponse()
                || isAspSsoUnderRedirect) { //SSO再ログイン
            session.logoutAndClearPageMap();
            session.invalidate();
        }
    }

    /**
     * {@inheritDoc} SSOのリダイレクト処理を行う。
     */
    @Override
    public final void addrenderHead(IHeaderResponse response) {
        DocumalWebSession session = (DocumalWebSession) getSession();

        // The ASP SSO branch takes priority over SAML. The redirect also needs
        // "common/login/aspsso/auth", without the leading slash, to be true, and the login URL to
        // be set.
        if (DocumalProperties.getInstance().getBoolean("/common/login/aspsso/auth", false)) {
            String aspSsoUrl = DocumalProperties.getInstance().getString("common/login/aspsso/urllogin");

            // A session flagged with the SSO no-login URL gets no redirect.
            if (DocumalWebSession.getInstance().isSsoNologinUrl()) {
                return;
            }

            //ASP SSOのログイン画面へリダイレクトする
            String redirectUrl = DocumalProperties.getInstance().getString("server/url");

            if (aspSsoUrl != null
                    && DocumalProperties.getInstance().getBoolean("common/login/aspsso/auth", false)) {
                // The target is the ASP SSO login URL followed directly by the configured server
                // URL. The flag makes onAfterRender invalidate the session.
                response.renderJavascript("location.href='" + aspSsoUrl + redirectUrl + "'", null);

                isAspSsoUnderRedirect = true;
            }
        } else if (session.isSamlSso()) {
            try {
                LOGGER.debug("Entity ID = " + session.getSamlEntityId());
                // An entity ID rejected by UtilSaml stores message SAM010-E on the session and
                // restarts the response at the login error page.
                if (!UtilSaml.checkEntityID(session.getSamlEntityId())) {
                    LOGGER.error(session.getSamlEntityId() + " is invalid Entity ID.");
                    //エラーを出してエラーページに遷移させる。
                    session.error(new Message("SAM010-E").toString());
                    throw new RestartResponseAtInterceptPageException(LoginErrorWebPage.class);
                }

                // The configured context path is used when set; otherwise the servlet request's
                // own context path is used.
                String cPath = DocumalProperties.getInstance().getString("/server/contextpath");
                if (cPath == null || cPath.length() == 0) {
                    WebRequestCycle wrc = (WebRequestCycle)WebRequestCycle.get();
                    WebRequest wr = wrc.getWebRequest();
                    HttpServletRequest hsr = wr.getHttpServletRequest();
                    cPath = hsr.getContextPath();
                }
                String baseUrl = UtilHtml.addURL(cPath, "/samlssoinit");
                // The browser is sent to the SAML start URL with the entity ID appended as the
                // idpEntityID query value.
                response.renderJavascript("location.href='" + baseUrl + "?idpEntityID=" + session.getSamlEntityId() + "'", null);

            } catch (RestartResponseAtInterceptPageException re) {
                // Re-thrown as is, so the generic handler below does not replace SAM010-E with
                // SAM020-E.
                throw re;
            } catch (Exception e) {
                // Any other failure while building the redirect is logged, stores SAM020-E and
                // restarts at the login error page.
                LOGGER.error("Authentication request failed.", e);
                session.error(new Message("SAM020-E").toString());
                throw new RestartResponseAtInterceptPageException(LoginErrorWebPage.class);
            }
        }
    }
}
