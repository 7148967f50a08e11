/*
 * Holds one signed-in user's account state and fills it by one of three routes: LDAP or cookie
 * single sign-on in loginLdap, a database password check in login, or a direct load in
 * setAccountFromDB. loginLdap sets loginId, password and isLdapAuth, and login then reads that
 * flag to skip the password comparison, so when LDAP is used, loginLdap must run before login.
 * login works out the company code from a cookie or company URL id, validates the inputs and scans
 * the matching user rows. It copies the first row that passes into the fields and sets enabled
 * from that row's USR_EFLG. changeNewPassword then relies on the userCode and password left by
 * that load, the admin flags are derived from userAuth, and destroy releases the category objects.
 */
package com.belnonex.pd.doc;

import com.belnonex.pd.svc.group.SvcFacilityGroupV4;
import com.belnonex.pd.svc.user.SvcLdap;
import com.belnonex.pd.svc.user.SvcLdapFactory;
import com.belnonex.pd.svc.user.SvcUser;
import com.belnonex.pd.svc.user.SvcUserFactory;
import com.belnonex.pd.utl.UtlCipher;
import com.belnonex.pd.utl.UtlLDAP;
import com.belnonex.pd.utl.UtlLocale;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;

import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.Cookie;

import org.apache.wicket.RequestCycle;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.protocol.http.WebResponse;

/**
 * Serializable so it can travel with the web session; every field stays at its default until one
 * of the login or load methods, or a setter, fills it.
 */
public class DocAccount implements Serializable, DocConsts {

	private static final long serialVersionUID = 6047290770133391629L;

	/**
	 * Cleared at the start of login and by logout; after a successful login it is true only when
	 * the matched row's USR_EFLG is "1".
	 */
	private boolean enabled = false;

	private String companyUrlId = null;
	private String loginId = null;

	/**
	 * Holds the password the user typed until login succeeds, then is replaced by the stored
	 * USR_PASS value, which changeNewPassword compares new passwords against.
	 */
	private String password = null;

	private String userEflg = null;

	private String userCode = null;
	private String userName = null;
	private String userMail = null;
	private String subUserName = null;

	private String companyCode = null;
	private String sectionCode = null;

	/**
	 * Maps to the admin flags through setUserAuthFlg: "0" sets flgSysAdm, "1" sets flgAdm, and
	 * anything else clears both.
	 */
	private String userAuth = null;
	/**
	 * Read by getUserAuthExp and isMasterManager, where "1" marks a master user.
	 */
	private String mstAuth = null;
	private String bosCode = null;
	private String ageCode = null;

	private String language = null;
	private boolean bilingual = false;
	private UtlLocale locale = null;

	private boolean flgSysAdm = false;
	private boolean flgAdm = false;
	private boolean flgPublicSame = false;

	private String menuType = null;

	/**
	 * Set by loginLdap after LDAP confirms the user; while true, login accepts the first enabled
	 * row without comparing passwords.
	 */
	private boolean isLdapAuth = false;
	private Hashtable<String, Object> ldapUserInfo = null;
	private Vector ldapGroupInfo = null;

	/**
	 * When true, login hashes the stored password with the configured salt and lowercases both
	 * sides before comparing them.
	 */
	private boolean isCookieAuth = false;
	private String cookieLang = null;
	private boolean isSectionManager = false;

	private boolean isGroupManager = false;

	/**
	 * Defaults to the loopback address until setIpAddress replaces it.
	 */
	private String ipAddress = "127.0.0.1";

	private Date lastLoginDate = null;

	private DocCategoryTreeMapV4 categoryTreeMap = null;
	private DocCategoryInformationV4 categoryInformation = null;

	/**
	 * Used by login(context, locale) to decide whether to check the password, except when the
	 * /common/tam property forces that check off.
	 */
	private boolean isPasswordCheck = true;

	private DocCompanyV4 docCompanyV4 = null;

	/** CTORs **/
	public DocAccount() {
	}

	public DocAccount(UtlLocale locale) {
		this.locale = locale;
	}

	public DocAccount(String userName) {
		this.userName = userName;
	}

	/**
	 * Passes a null password, so the LDAP lookup serves only to tell whether the user exists;
	 * loginLdap uses it on the cookie path.
	 */
	public final UtlLDAP ldapAuthSimple(DocContext context, String localLoginId) throws Exception {
		return (ldapAuthSimple(context, localLoginId, null));
	}

	/**
	 * The service is destroyed in finally as soon as it has handed over the UtlLDAP, and ldapAuth
	 * runs afterwards on that object alone; callers read isExists or isAuthOk from the returned
	 * object.
	 */
	public final UtlLDAP ldapAuthSimple(DocContext context, String localLoginId, String localPassword) throws Exception {
		UtlLDAP ldap = null;
		SvcLdap svc = SvcLdapFactory.create(context);
		try {
			ldap = svc.getUtlLdap();
		} finally {
			svc.destroy();
		}
		ldap.ldapAuth(localLoginId, localPassword);
		return (ldap);
	}

	public final void loginLdap(DocContext context) throws Exception {

		// Reset first so that every early return below leaves the account marked as not
		// LDAP-authenticated.
		isLdapAuth = false;
		UtlLDAP ldap = null;
		// LDAP 認証
		// Cookie値取得
		String cookieName = context.getProperty().getValue("/common/login/aspsso/cookiename", "V3USERINFO");
		String cookieDomain = context.getProperty().getValue("/common/login/aspsso/cookiedomain", ".docportal.example");
		String cookiePath = context.getProperty().getValue("/common/login/aspsso/cookiepath", "/");

		// Stays empty when cookie single sign-on is off, which sends control to the password
		// branch below.
		String cookieValue = ""; // Cookie値
		// aspのクッキーから取得する
		if (context.getProperty().getBoolean("/common/login/aspsso/auth", false)) {
			Cookie[] cookie = 	((WebRequest) RequestCycle.get().getRequest()).getCookies();
			if (cookie != null) {
				for (int i = 0; i < cookie.length; i++) {
					//設定された名称のクッキーを取得
					if (URLDecoder.decode(cookie[i].getName(), "UTF-8").equals(cookieName) && cookie[i].getMaxAge() != 0) {
						cookieValue = URLDecoder.decode(cookie[i].getValue(), "UTF-8");
						context.getSysLog().debugWrite("aspsso 取得CookieName=" + cookie[i].getName() + "取得CookieValue=" + cookie[i].getValue());
						// ￥以降のユーザ名を取得すれば良い
						cookieValue = cookieValue.substring(cookieValue.indexOf("\\") + 1);
						break;
					}
				}
			}
			// ssoNologinUrlが有効である場合cookieが空の場合のチェックを行わない
			if (!DocumalWebSession.getInstance().isSsoNologinUrl() && !DocumalWebSession.getInstance().isDisplayMobile()) {
				if (cookieValue == null || cookieValue.length() == 0) {
					throw new DocNotFoundAspCookieException();
				}
			}
		}

		context.getSysLog().debugWrite("aspsso CookieValue=" + cookieValue);
		if (cookieValue != null && cookieValue.length() > 0) {
			// Cookieのログインユーザが、context上のユーザと異なる場合
			if (loginId != null && !loginId.equals("") && !cookieValue.equals(loginId)) {
				return;
			}
			// 取得したcookieのユーザコードをログインユーザに設定する
			setLoginId(cookieValue);
			// Gives login a non-null password so its null check passes; login will not compare it,
			// because isLdapAuth becomes true.
			setPassword(cookieValue);

			// LDAPより対象ユーザが存在するか確認
			ldap = ldapAuthSimple(context, loginId);
			if (!ldap.isExists()) {
				return;
			}
			isLdapAuth = true;

		} else {
			// With no cookie and no login id there is nothing to authenticate.
			if (loginId == null || loginId.length() == 0) {
				return;
			}
			//LDAPより認証を行う
			ldap = ldapAuthSimple(context, loginId, password);
			if (!ldap.isAuthOk()) {
				//LDAPに存在するが、パスワードが間違っている場合ログインユーザ名をクリアする
				if (ldap.isExists()) {
					setLoginId("");
				}
				return;
			}

			isLdapAuth = true;
			// cookieの格納する
			if (context.getProperty().getBoolean("/common/login/aspsso/auth", false)) {
				String ntdomain = context.getProperty().getValue("/common/login/aspsso/ntdomain");
				// The cookie is written only when an NT domain is configured; its "domain\loginId"
				// form is what the parsing above strips on the next request.
				if (ntdomain != null && ntdomain.length() > 0) {
					cookieValue = ntdomain + "\\" + loginId;
					Cookie c = new Cookie(URLEncoder.encode(cookieName, "UTF-8"), URLEncoder.encode(cookieValue, "UTF-8"));
					c.setDomain(cookieDomain);
					c.setPath(cookiePath);
					// The Secure flag follows whether the current request arrived over a secure
					// connection.
					c.setSecure(((WebRequest) RequestCycle.get().getRequest()).getHttpServletRequest().isSecure());
					((WebResponse) RequestCycle.get().getResponse()).addCookie(c);
				}
			}
		}

		// ユーザ情報取得
		ldapUserInfo = ldap.getUserInfoParse(ldap.getUserInfo());

		// グループ情報取得
		ldapGroupInfo = ldap.getGroupInfo();

		context.getSysLog().debugWrite("LDAP 認証OK " + ldapUserInfo + ldapGroupInfo);

		// サービス層を利用してユーザーの作成
		SvcLdap svc = SvcLdapFactory.create(context);
		try {
			svc.ldapUserCeate(ldapUserInfo, true);
		} finally {
			svc.destroy();
		}
	}

	/**
	 * Like the other deprecated log wrappers below, it creates a user service, delegates one
	 * logging call to it and destroys the service in finally.
	 */
	@Deprecated
	public void outputUserAccessLogLogin(DocContext context) throws Exception {
		SvcUser svc = SvcUserFactory.create(context);
		try {
			svc.outputUserAccessLogLogin();
		} finally {
			svc.destroy();
		}
	}

	@Deprecated
	public void outputUserAccessLogLogout(DocContext context) throws Exception {
		SvcUser svc = SvcUserFactory.create(context);
		try {
			svc.outputUserAccessLogLogout();
		} finally {
			svc.destroy();
		}
	}

	@Deprecated
	public void outputUserAccessLogProxyLogin(DocContext context) throws Exception {
		SvcUser svc = SvcUserFactory.create(context);
		try {
			svc.outputUserAccessLogProxyLogin();
		} finally {
			svc.destroy();
		}
	}

	@Deprecated
	public void outputUserAccessLogDocument(DocContext context, String docCode, String comEdin, String docName) throws Exception {
		SvcUser svc = SvcUserFactory.create(context);
		try {
			svc.outputUserAccessLogDocument(docCode, comEdin, docName);
		} finally {
			svc.destroy();
		}
	}

	@Deprecated
	public void outputUserAccessLogAttach(DocContext context, String docCode, String comEdin, String docName, String attNumb, String attFnam)
			throws Exception {
		SvcUser svc = SvcUserFactory.create(context);
		try {
			svc.outputUserAccessLogAttach(docCode, comEdin, docName, attNumb, attFnam);
		} finally {
			svc.destroy();
		}
	}

	/**
	 * Chooses whether the password is checked and passes that choice to the full login overload.
	 */
	public void login(DocContext context, Locale locale) throws Exception {
		// tamの場合はパスワードチェックを行わない
		if (context.getProperty().getBoolean("/common/tam")) {
			this.login(context, false, locale);
		} else {
			this.login(context, isPasswordCheck, locale);
		}
	}

	public void login(DocContext context, boolean isCheckPassword, Locale locale) throws Exception {
		// Cleared first so that any exception below leaves the account disabled.
		enabled = false;

		SvcUser svc = SvcUserFactory.create(context);
		SvcFacilityGroupV4 svcFacilityGroupV4 = new SvcFacilityGroupV4(context);
		try {
			// When login ids are not unique across companies, the company must be resolved before
			// the user lookup.
			if (!DocumalConfig.getInstance().getBoolean("v4.config.loginid.unique.enabled")) {
				// V4のクッキーから企業URL IDを取得
				Cookie cookie = null;
				if (RequestCycle.get() != null) {
					cookie = ((WebRequest) RequestCycle.get().getRequest()).getCookie("V4INFO.CP");
				}
				// The cookie is used only when no company URL id has been set yet. Otherwise, an
				// unset companyCode falls back to the fixed code that isSystemCompany tests for.
				if (cookie != null && companyUrlId == null) {
					companyUrlId = URLDecoder.decode(cookie.getValue(), "UTF-8");
				} else {
					// システム企業に所属しているユーザでログイン
					if (companyCode == null) {
						companyCode = "GR00000051";
					}
				}

				// 企業情報存在確認
				if (companyUrlId != null && companyUrlId.length() > 0) {
					// A malformed URL id is reported as a plain account error rather than a form
					// error.
					DocValueInterface companyUrlIdValue = context.createValue("CMP_AURL", companyUrlId);
					try {
						companyUrlIdValue.check();
					} catch (DocFormInfoException e) {
						throw new DocAccountException(loginId);
					}

					// An unknown URL id yields a null or empty code and is rejected below.
					companyCode = svcFacilityGroupV4.getCompanyInformationByCompanyUrlId(companyUrlId);

					if (companyCode == null || companyCode.length() == 0) {
						throw new DocAccountException(loginId);
					}
					docCompanyV4 = new DocCompanyV4(context, companyCode);
					// 選択している言語と企業の言語再検証
					if (locale.getLanguage().equals("en") && !docCompanyV4.isEnglishOpEnabled()) {
						throw new DocAccountLanguageExceptionV4();
					}
					if (locale.getLanguage().equals("zh") && !docCompanyV4.isChineseOpEnabled()) {
						throw new DocAccountLanguageExceptionV4();
					}
				}
			}

			if (loginId != null && loginId.length() > 0) {
				// A null password is tolerated only when password checking is off.
				if (password == null && isCheckPassword) {
					throw new DocAccountException(loginId);
				}
				DocValueInterface loginIdValue = context.createValue("USR_LGCD", loginId);
				DocValueInterface passwordValue = context.createValue("USR_PASS", password);

				// The password format is validated only when it will be compared; a check failure
				// becomes DocAccountException.
				try {
					loginIdValue.check();
					if (isCheckPassword) {
						passwordValue.check();
					}
				} catch (DocFormInfoException e) {
					throw new DocAccountException(loginId);
				}

				// companyCode can still be null here when unique login ids are enabled.
				DocDbTable svcUser = svc.getUserInfoByLoginCode(loginId, companyCode);

				// Rows whose password does not match are skipped. The first row that passes fills
				// the account and returns, and if none pass, control falls through to the
				// exception after the loop.
				while (!svcUser.isEndOfRow()) {
					String pass = svcUser.getString("USR_PASS");

					// For cookie authentication, the stored password is salted and hashed, and
					// both sides are lowercased so the comparison ignores hex case.
					if (isCookieAuth) {
						pass = UtlCipher.convertMD5(pass, context.getProperty().getValue("/common/login/cookiesso/password/ciper/salt", "SALT"))
								.toLowerCase();
						context.getSysLog().debugWrite("暗号化パスワード = ********");
						password = password.toLowerCase();
					}
					boolean isEncryptedPassword = context.getProperty().getBoolean("/security/encryptedpassword", false);
					String inputPassword = password;
					// With encrypted passwords on, the typed password is hashed without salt
					// before being compared to the stored column.
					if (isEncryptedPassword) {
						inputPassword = UtlCipher.convertMD5(password, null);
					}

					String usereflg = svcUser.getString("USR_EFLG");
					// A disabled row throws before any password comparison, so a wrong password on
					// a disabled account still reports it as disabled.
					if (UtlString.n2s(svcUser.getString("USR_UFLG")).equals("0")) {
						context.getSysLog().debugWrite("DocAccountDisabledException");
						throw new DocAccountDisabledException(loginId);
					}

					if (isCheckPassword) {
						// An LDAP-authenticated user is accepted on the first enabled row whatever
						// the stored password is.
						if (!inputPassword.equals(pass) && !isLdapAuth) {
							svcUser.rowNext();
							continue;
						}
					}
					userCode = UtlString.n2s(svcUser.getString("USR_CODE"));
					userName = UtlString.n2s(svcUser.getString("USR_NAMM"));
					subUserName = UtlString.n2s(svcUser.getString("USR_NAMS"));
					companyCode = UtlString.n2s(svcUser.getString("CMP_CODE"));
					userAuth = UtlString.n2s(svcUser.getString("USR_AUTH"));
					mstAuth = UtlString.n2s(svcUser.getString("MST_AUTH"));
					language = UtlString.n2s(svcUser.getString("USR_LANG"));
					bosCode = UtlString.n2s(svcUser.getString("BOS_CODE"));
					ageCode = UtlString.n2s(svcUser.getString("AGE_CODE"));
					userMail = UtlString.n2s(svcUser.getString("USR_MAIL"));
					// From here on, password holds the stored value, which may be a hash, and no
					// longer the typed text.
					password = UtlString.n2s(svcUser.getString("USR_PASS"));
					userEflg = UtlString.n2s(svcUser.getString("USR_EFLG"));

					enabled = true;
					this.locale = context.getLocale(language);
					sectionCode = UtlString.n2s(svcUser.getString("SEC_CODE"));

					// Must follow the userAuth assignment, since the flags are derived from it.
					setUserAuthFlg();

					flgPublicSame = context.getProperty().getBoolean("/common/adminauth/publicsame", false);

					menuType = UtlString.n2s(svcUser.getString("USR_MTYP"));

					// Returns normally either way: with USR_EFLG "0", the fields are filled but
					// enabled is false, so callers must check getEnabled.
					if (usereflg.equals("1")) {
						enabled = true;
						return;
					} else {
						enabled = false;
						return;
					}
				}
				throw new DocAccountException(loginId);

			} else {
				throw new DocAccountException("");
			}
		} finally {
			svc.destroy();
			svcFacilityGroupV4.destroy();
		}
	}

	public final void changeNewPassword(DocContext ctx, String argNewPassword, String czPassword) throws Exception {
		String newPassword = argNewPassword;
		// An empty new password or confirmation gives PWD010-E, a mismatch gives PWD020-E, and
		// reuse of the current password gives PWD030-E.
		if (newPassword == null || newPassword.length() <= 0) {
			throw new DocAccountPasswordException("PWD010-E");
		}
		if (czPassword == null || czPassword.length() <= 0) {
			throw new DocAccountPasswordException("PWD010-E");
		}
		if (!newPassword.equals(czPassword)) {
			throw new DocAccountPasswordException("PWD020-E");
		}
		// password holds the stored value, so reuse is caught both as plain text and as its
		// unsalted hash.
		if (newPassword.equals(password) || (ctx.getProperty().getBoolean("/security/encryptedpassword", false)
				&& UtlCipher.convertMD5(newPassword, null).equals(password))) {
			throw new DocAccountPasswordException("PWD030-E");
		}

		if (DocumalProperties.getInstance().getBoolean("/common/login/upper")) {
			newPassword = newPassword.toUpperCase();
		}
		boolean isCheckPassword = ctx.getProperty().getBoolean("/security/user/checkpass", false);
		// The password policy applies only when checkpass is on and the application is not
		// LDAP-linked.
		if (isCheckPassword) {
			// LDAP連携している場合はPW規約チェックはしない
			if (!SltApplicationManager.getInstance().getSltApplication().isLdap()) {
				// パスワードポリシーのチェック
				DocPasswordRuleChecker.checkAll(ctx, newPassword);
			}
		}

		boolean isEncryptedPassword = ctx.getProperty().getBoolean("/security/encryptedpassword", false);

		DocValueInterface oUSR_CODE = ctx.createValue("USR_CODE");
		DocValueInterface oUSR_PASS = ctx.createValue("USR_PASS");
		DocValueInterface oUSR_EFLG = ctx.createValue("USR_EFLG");

		oUSR_CODE.setString(userCode);

		// check validates the plain new password, so length and format rules apply to what the
		// user typed. The saved column length is then written back before the final, possibly
		// hashed, value is set.
		int dbPassLength = oUSR_PASS.getTypeInfo().getLength();
		oUSR_PASS.setString(newPassword);
		oUSR_PASS.check();
		oUSR_PASS.getTypeInfo().setLength(dbPassLength);
		if (isEncryptedPassword) {
			oUSR_PASS.setString(UtlCipher.convertMD5(newPassword, null));
		} else {
			oUSR_PASS.setString(newPassword);
		}

		// Set to "1" so the next login will mark the account enabled.
		oUSR_EFLG.setString("1");

		SvcUser svc = SvcUserFactory.create(ctx);

		try {
			DocDbTable poTUsr = new DocDbTable(ctx, "T_USR");

			svc.getUserInfoByUserCode(poTUsr, oUSR_CODE);

			// No row for this user code raises VAL900-E and nothing is written.
			if (poTUsr.getRowCount() <= 0) {
				throw new DocNoDataExceptionV4("VAL900-E");
			} else {
				poTUsr.setDocValue(oUSR_PASS);
				poTUsr.setDocValue(oUSR_EFLG);
				String chgReason = "/str/log/reason/chgnewpwd";
				String[] updateCols = { "USR_PASS", "USR_EFLG" };
				// Only USR_PASS and USR_EFLG are updated, with the change-new-password reason key.
				svc.updateUser(poTUsr, chgReason, true, updateCols);
				ctx.getSysLog().debugWrite("Change New Password. User Code = " + oUSR_CODE.getString());

				// メッセージのセット
				ctx.addMessage(new DocMessage("PWD040-I"));
			}
		} finally {
			svc.destroy();
		}
	}

	/**
	 * Looks the user up by login code within the given company.
	 */
	public void setAccountFromDBusrLgcd(String findUserLgcd, String findCompanyCode, DocContext context) throws Exception {
		setAccountFromDB(null, findUserLgcd, findCompanyCode, context);
	}

	/**
	 * Looks the user up by login code with no company filter.
	 */
	public void setAccountFromDBusrLgcd(String findUserLgcd, DocContext context) throws Exception {
		setAccountFromDB(null, findUserLgcd, null, context);
	}

	/**
	 * Looks the user up by user code.
	 */
	public void setAccountFromDB(String usercode, DocContext context) throws Exception {
		setAccountFromDB(usercode, null, null, context);
	}

	@Deprecated
	private void setAccountFromDB(String findUserCode, String findUserLgcd, String findCompanyCode, DocContext context) throws Exception {

		if (findUserLgcd == null) { // ユーザーコードを利用する場合
			if (findUserCode == null || findUserCode.length() <= 0) {
				throw new DocAccountException(" USER CODE = " + findUserCode);
			}
		} else { // ログインコードを利用してユーザーを使用する場合
			if (findUserLgcd.length() <= 0) {
				throw new DocAccountException(" USER LGCD = " + findUserLgcd);
			}
		}

		SvcUser svc = SvcUserFactory.create(context);
		try {

			DocDbTable usrTable = new DocDbTable(context, "V_USRLST");
			DocValueInterface findUsrCode = context.createValue("USR_CODE");

			if (findUserLgcd == null) { // ユーザーコードを利用する場合
				findUsrCode.setString(findUserCode);
				svc.getUserInfoByUserCode(usrTable, findUsrCode);
			} else { // ログインコードを利用してユーザーを使用する場合
				usrTable = svc.getUserInfoByLoginCode(findUserLgcd, findCompanyCode);
			}

			if (usrTable.getRowCount() <= 0) {
				// The message uses the current loginId field, not the search key that failed.
				throw new DocAccountException(loginId);
			} else {
				// Only the first row is used when several match.
				usrTable.rowFirst();
				loginId = UtlString.n2s(usrTable.getString("USR_LGCD"));
				password = UtlString.n2s(usrTable.getString("USR_PASS"));
				userCode = UtlString.n2s(usrTable.getString("USR_CODE"));
				userName = UtlString.n2s(usrTable.getString("USR_NAMM"));
				subUserName = UtlString.n2s(usrTable.getString("USR_NAMS"));
				companyCode = UtlString.n2s(usrTable.getString("CMP_CODE"));
				userAuth = UtlString.n2s(usrTable.getString("USR_AUTH"));
				mstAuth = UtlString.n2s(usrTable.getString("MST_AUTH"));
				language = UtlString.n2s(usrTable.getString("USR_LANG"));
				bosCode = UtlString.n2s(usrTable.getString("BOS_CODE"));
				ageCode = UtlString.n2s(usrTable.getString("AGE_CODE"));
				userMail = UtlString.n2s(usrTable.getString("USR_MAIL"));
				userEflg = UtlString.n2s(usrTable.getString("USR_EFLG"));

				sectionCode = UtlString.n2s(usrTable.getString("SEC_CODE"));
				locale = context.getLocale(language);

				setUserAuthFlg();
			}
		} finally {
			svc.destroy();
		}
	}

	public void logout(DocContext context) throws Exception {

		// Only clears enabled; every other field keeps the loaded user's values.
		enabled = false;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setCompanyUrlId(String companyUrlId) {
		this.companyUrlId = companyUrlId;
	}

	@Deprecated
	public String getCompanyUrlId() {
		return companyUrlId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userNaMm) {
		this.userName = userNaMm;
	}

	public String getSubUserName() {
		return subUserName;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public String getUserAuth() {
		return userAuth;
	}

	public void setUserAuth(String userAuth) {
		this.userAuth = userAuth;

		setUserAuthFlg();
	}

	public void setUserAuthFlg() {

		// Expects userAuth to be non-null. For example, "1" gives isAdm true and isSysAdm false,
		// while "2" clears both flags.
		if (userAuth.equals("0")) {
			flgAdm = false;
			flgSysAdm = true;

		} else if (userAuth.equals("1")) {
			flgAdm = true;
			flgSysAdm = false;

		} else {
			flgAdm = false;
			flgSysAdm = false;
		}
	}

	public boolean isSysAdm() {
		return flgSysAdm;
	}

	public boolean isAdm() {
		return flgAdm;
	}

	public final boolean isPublicSame() {
		return flgPublicSame;
	}

	/**
	 * Returns the master authority value that isMasterManager tests.
	 */
	public String getUserAuthExp() {
		return mstAuth;
	}

	public String getLanguage() {
		return language;
	}

	public UtlLocale getLocale() {
		return locale;
	}

	public boolean getBilingual() {
		return bilingual;
	}

	public String getBosCode() {
		return bosCode;
	}

	public String getAgeCode() {
		return ageCode;
	}

	public String getUserMail() {
		return userMail;
	}

	public final void setLanguage(String argLanguage) {
		this.language = argLanguage;
	}

	public final void setUserMail(String argUserMail) {
		this.userMail = argUserMail;
	}

	public final void setBosCode(String argBosCode) {
		this.bosCode = argBosCode;
	}

	public final void setAgeCode(String argAgeCode) {
		this.ageCode = argAgeCode;
	}

	public final void setLocale(UtlLocale argLocale) {
		this.locale = argLocale;
	}

	public boolean isLdapAuth() {
		return isLdapAuth;
	}

	public void setLdapAuth(boolean ldapAuth) {
		isLdapAuth = ldapAuth;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserEflg() {
		return userEflg;
	}

	public void setUserEflg(String userEflg) {
		this.userEflg = userEflg;
	}

	public boolean isCookieAuth() {
		return isCookieAuth;
	}

	public String getCookieLang() {
		return cookieLang;
	}

	public void setSectionManager(boolean flag) {
		this.isSectionManager = flag;
	}

	public void setGroupManager(boolean flag) {
		this.isGroupManager = flag;
	}

	public boolean isSectionManager() {
		return isSectionManager;
	}

	public boolean isGroupManager() {
		return isGroupManager;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public final boolean isSystemCompany() {
		// Compares against the same fixed code that login assigns when it has no company.
		return this.getCompanyCode().equals("GR00000051");
	}

	public final String getSectionCode() {
		return this.sectionCode;
	}

	public final Date getLastLoginDate() {
		// Returns a copy so callers cannot change the stored date.
		if (lastLoginDate == null) {
			return null;
		} else {
			return (Date) lastLoginDate.clone();
		}
	}

	public final void setLastLoginDate(Date argLastLoginDate) {
		// A null argument is ignored, so an earlier date is kept.
		if (argLastLoginDate != null) {
			this.lastLoginDate = (Date) argLastLoginDate.clone();
		}
	}

	public final DocCategoryTreeMapV4 getCategoryTreeMap() {
		return categoryTreeMap;
	}

	public final void setCategoryTreeMap(DocCategoryTreeMapV4 argCategoryTreeMap) {
		this.categoryTreeMap = argCategoryTreeMap;
	}

	public final DocCategoryInformationV4 getCategoryInformation() {
		return categoryInformation;
	}

	public final void setCategoryInformation(DocCategoryInformationV4 argCategoryInformation) {
		this.categoryInformation = argCategoryInformation;
	}

	public final boolean getPasswordCheck() {
		return isPasswordCheck;
	}

	public final void setPasswordCheck(boolean passwordcheck) {
		isPasswordCheck = passwordcheck;
	}

	/**
	 * @return メニューパターン番号
	 */
	public final String getMenuType() {
		return menuType;
	}

	/**
	 * DocAccount破棄時に関連オブジェクトの破棄を行う
	 */
	public final void destroy() {
		// Releases only the category objects and drops their references; the account fields are
		// left intact.
		if (categoryTreeMap != null) {
			categoryTreeMap.destroy();
		}
		if (categoryInformation != null) {
			categoryInformation.destroy();
		}
		categoryTreeMap = null;
		categoryInformation = null;
	}

	public final DocCompanyV4 getDocCompanyV4() {
		return docCompanyV4;
	}

	public final void setDocCompanyV4(DocCompanyV4 argDocCompanyV4) {
		this.docCompanyV4 = argDocCompanyV4;
	}

	/**
	 * マスタユーザか
	 *
	 * @return ただしい場合は true
	 */
	public final boolean isMasterManager() {
		// Writing the constant first makes a null mstAuth simply return false.
		return "1".equals(getUserAuthExp());
	}

}
