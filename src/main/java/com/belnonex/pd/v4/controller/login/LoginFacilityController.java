/*
 * Authenticates a user for the web application and records the outcome. authenticate builds a
 * DocAccount from the company URL id, login id and password. It may replace the login id from a
 * sign-on source (a request header or PKI list, or a SAML assertion), then runs the account login
 * and sets locales, company and category data. Failed account checks are logged and, when account
 * locking is on, counted until the user is disabled. Services are fetched from the controller's
 * registry by class name and created on first use. Other public methods write the logout log and
 * resolve a DocCompanyV4 from URL id, document, category or flow codes.
 */
package com.belnonex.pd.v4.controller.login;

import com.belnonex.pd.doc.DocAccount;
import com.belnonex.pd.doc.DocAccountDisabledException;
import com.belnonex.pd.doc.DocAccountException;
import com.belnonex.pd.doc.DocAccountLanguageExceptionV4;
import com.belnonex.pd.doc.DocCategoryInformationV4;
import com.belnonex.pd.doc.DocCompanyV4;
import com.belnonex.pd.doc.DocContext;
import com.belnonex.pd.doc.DocDbTable;
import com.belnonex.pd.doc.DocFormInfoException;
import com.belnonex.pd.doc.DocMessage;
import com.belnonex.pd.doc.DocNotFoundAspCookieException;
import com.belnonex.pd.doc.DocValueInterface;
import com.belnonex.pd.svc.basic.SvcCom;
import com.belnonex.pd.svc.category.SvcFacilityCategoryV4;
import com.belnonex.pd.svc.doc.SvcFacilityDocumentV4;
import com.belnonex.pd.svc.flow.SvcFacilityFlowV4;
import com.belnonex.pd.svc.group.SvcFacilityGroupV4;
import com.belnonex.pd.svc.log.SvcUserAccessLogWriterV4;
import com.belnonex.pd.svc.user.SvcUser;
import com.belnonex.pd.svc.user.SvcUserControll;
import com.belnonex.pd.svc.user.SvcUserControllFactory;
import com.belnonex.pd.svc.user.SvcUserFactory;
import com.belnonex.pd.svc.user.SvcUserProhibitionMail;
import com.belnonex.pd.svc.user.SvcUserProhibitionMailFactory;
import com.belnonex.pd.utl.UtlString;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.AbstractFacilityController;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.controller.basic.utility.SupportedLocales;
import com.sun.identity.saml2.profile.SPACSUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.wicket.protocol.http.MockHttpServletRequest;
import org.apache.wicket.protocol.http.MockHttpServletResponse;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.protocol.http.WebRequestCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The LoginFacilityController class
 *
 */
public class LoginFacilityController extends AbstractFacilityController<SvcCom> {

	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory.getLogger(LoginFacilityController.class);
	/**
	 * Default threshold of failed logins before an account is disabled, used when
	 * /security/login/failedmax is not set; a configured value of zero or less turns counting off
	 * entirely.
	 */
	private static final int LOGIN_FAILED_MAX = 9;

	/**
	 * Construct.
	 */
	public LoginFacilityController() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * Gets SvcCom.
	 * 
	 * @return SvcCom
	 */
	@Override
	protected final SvcCom getSvc() {
		// Reuses the service registered under this class name; only when none is registered is one
		// built on the current DocContext and registered, so later calls in the same controller
		// get the same instance. Construction failures are rethrown unchecked.
		SvcCom svc = getSvc(SvcCom.class.getName());
		if (svc == null) {
			try {
				svc = new SvcCom(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/**
	 * Gets SvcUser.
	 * 
	 * @return SvcUser
	 */
	protected final SvcUser getSvcUser() {

		// Same lookup-then-register pattern as getSvc, creating the instance through
		// SvcUserFactory.
		SvcUser svc = (SvcUser) getSvc(SvcUser.class.getName());
		if (svc == null) {
			try {
				svc = SvcUserFactory.create(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/**
	 * Gets SvcUserControll.
	 * 
	 * @return SvcUserControll
	 */
	protected final SvcUserControll getSvcUserControll() {

		// Same lookup-then-register pattern, creating the instance through SvcUserControllFactory;
		// used for both failure counting and the post-login counter update.
		SvcUserControll svc = (SvcUserControll) getSvc(SvcUserControll.class.getName());
		if (svc == null) {
			try {
				svc = SvcUserControllFactory.create(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/**
	 * Gets SvcUserProhibitionMail.
	 * @return SvcUserProhibitionMail
	 */
	protected final SvcUserProhibitionMail getSvcUserProhibitionMail() {
		// Same lookup-then-register pattern, creating the mail service through its factory; only
		// the account-lock path uses it.
		SvcUserProhibitionMail svc = (SvcUserProhibitionMail) getSvc(SvcUserProhibitionMail.class.getName());
		if (svc == null) {
			try {
				svc = SvcUserProhibitionMailFactory.create(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/**
	 * Gets SvcUserAccessLogWriterV4.
	 * 
	 * @return SvcUserAccessLogWriterV4
	 */
	protected final SvcUserAccessLogWriterV4 getSvcUserAccessLogWriterV4() {
		// Same lookup-then-register pattern for the access-log writer used by loginAfter and
		// logout.
		SvcUserAccessLogWriterV4 svc = (SvcUserAccessLogWriterV4) getSvc(SvcUserAccessLogWriterV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcUserAccessLogWriterV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/**
	 * Authenticates user.
	 * 
	 * @param companyUrlId
	 *            String
	 * @param loginId
	 *            String
	 * @param password
	 *            String
	 * @return Account
	 * @throws DocumalException
	 */
	public final Account authenticate(String companyUrlId, String loginId, String password) throws DocumalException {

		// The service is opened before any DocContext work; the finally block at the end transfers
		// messages and closes it on every exit path, including thrown exceptions.
		openService();

		DocAccount docAccount = new DocAccount();
		String id = loginId;
		String pw = password;

		// When /common/login/upper is true, both id and password are upper-cased, e.g. "abc"
		// becomes "ABC"; nulls stay null. Later logging, MYSQL checks and account locking all use
		// this converted id.
		if (getDocContext().getProperty().getBoolean("/common/login/upper")) {
			if (id != null) {
				id = id.toUpperCase();
			}
			if (pw != null) {
				pw = pw.toUpperCase();
			}
		}
		try {
			docAccount.setCompanyUrlId(companyUrlId);
			docAccount.setLoginId(id);
			docAccount.setPassword(pw);

			// With /common/fjsso/auth on, fjSsoAuth either takes the login id from a request
			// header and skips the password check, or fails the login through the PKI list.
			if (getDocContext().getProperty().getBoolean("/common/fjsso/auth", false)) {
				fjSsoAuth(id, docAccount);
			}

			DocContext dc = getDocContext();

			// LDAP or AD authentication runs only when the application is in LDAP mode and one of
			// the two properties is true.
			if (SltApplicationManager.getInstance().getSltApplication().isLdap()) {
				if (dc.getProperty().getBoolean("/common/login/ldap/auth", false) || dc.getProperty().getBoolean("/common/login/ad/auth", false)) {
					docAccount.loginLdap(dc);
					// LDAP認証エラーでDB認証も行わない場合はログインIDを空にする
					if (!docAccount.isLdapAuth() && !dc.getProperty().getBoolean("/common/login/dbauth", true)) {
						docAccount.setLoginId("");
					}
				}
			}

			// On MYSQL databases an id with a surrogate pair or a combining character is rejected
			// as a DocAccountException, so it goes through the same failure logging and lock
			// counting as a wrong password.
			if (id != null) {
				if (dc.getDbType().equals("MYSQL")) {
					if (UtlString.isSurrogatePair(id)) {
						throw new DocAccountException(id);
					}
					if (UtlString.isCombiningCharacter(id)) {
						throw new DocAccountException(id);
					}
				}
			}

			// For SAML sessions the login id is replaced by the one in the assertion and the
			// password check is turned off.
			if (DocumalWebSession.getInstance().isSamlSso()) {
				samlSsoAuth(id, docAccount);
			}

			// The account login runs with everything gathered above (login id, password-check
			// flag, LDAP result) and the session locale.
			docAccount.login(dc, DocumalWebSession.getInstance().getLocale());

			// Under ASP SSO (unless the session uses the no-login URL) or with /common/tam on, the
			// session locale is cut down to the account locale's language, e.g. ja_JP becomes ja;
			// both blocks may run and set the same value.
			if (getDocContext().getProperty().getBoolean("/common/login/aspsso/auth", false) && !DocumalWebSession.getInstance().isSsoNologinUrl()) {
				if (docAccount.getLocale() != null) {
					Locale locale = new Locale(docAccount.getLocale().getLanguage());
					DocumalWebSession.getInstance().setLocale(locale);
				}
			}

			if (getDocContext().getProperty().getBoolean("/common/tam", false)) {
				if (docAccount.getLocale() != null) {
					Locale locale = new Locale(docAccount.getLocale().getLanguage());
					DocumalWebSession.getInstance().setLocale(locale);
				}
			}

			docAccount.setIpAddress(DocumalWebSession.getInstance().getClientIpAddress());

			// The account is placed on the DocContext here; loginAfter later reads it back through
			// getAccount().
			getDocContext().setAccount(docAccount);
			docAccount.setDocCompanyV4(new DocCompanyV4(dc, docAccount));

			// A selected language of "standard" means use the account's own language, but only if
			// SupportedLocales lists it; otherwise the resource locale is left as is. Any other
			// selection is used directly, and with no selection the session locale applies. E.g.
			// "standard" with account language "en" sets both resource and session locale to en.
			if (DocumalWebSession.getInstance().getLoginSelectedLocale() != null) {
				if ("standard".equals(DocumalWebSession.getInstance().getLoginSelectedLocale().getLanguage())) {
					if (SupportedLocales.getInstance().containsKeyByLang(docAccount.getLanguage())) {
						Locale locale = new Locale(docAccount.getLanguage());
						getDocContext().setResLocale(locale);
						DocumalWebSession.getInstance().setLocale(locale);
					}
				} else {
					getDocContext().setResLocale(DocumalWebSession.getInstance().getLoginSelectedLocale());
				}
			} else {
				getDocContext().setResLocale(DocumalWebSession.getInstance().getLocale());
			}

			DocCategoryInformationV4 catInfo = new DocCategoryInformationV4(dc);
			docAccount.setCategoryInformation(catInfo);

			// Uses the account's login id, which after SSO can differ from the typed id.
			loginAfter(docAccount.getLoginId(), docAccount.getCompanyCode());

			return new Account(docAccount);
		} catch (DocAccountException ace) {
			loginErrorOutputLog(companyUrlId, id, ace);
			boolean isAccountLock = getDocContext().getProperty().getBoolean("/security/accountlock", false);
			if (isAccountLock) {
				try {
					setupUserAccountLock(id, docAccount.getCompanyCode());
				} catch (Exception e) {
					throw ExceptionConverter.toDocumalException(e);
				}
			}
			throw ExceptionConverter.toDocumalException(ace);
		} catch (DocAccountDisabledException e) {
			loginErrorOutputLog(companyUrlId, id, e);
			throw ExceptionConverter.toDocumalException(e);

		} catch (DocAccountLanguageExceptionV4 e) {
			// A language error resets both the session locale and the login-selected locale to the
			// first supported locale, so the next login screen starts from a known language.
			loginErrorOutputLog(companyUrlId, id, e);
			DocumalWebSession.getInstance().setLocale(SupportedLocales.getInstance().get(0));
			DocumalWebSession.getInstance().setLoginSelectedLocale(SupportedLocales.getInstance().get(0));
			throw ExceptionConverter.toDocumalException(e);

		} catch (DocNotFoundAspCookieException e) {
			// Rethrown unchanged so callers can handle the missing cookie case separately.
			throw (e);
		} catch (Exception e) {
			// Any other failure becomes an unchecked DocumalException.
			throw ExceptionConverter.toDocumalRuntimeException(e);
		} finally {
			transferMessages();
			closeService();
		}
	}

	/**
	 * loginErrorOutputLog
	 */
	private void loginErrorOutputLog(String companyUrlId, String loginId, Exception e) {
		// Produces, for example, "login failed ( companyUrlId = c1 loginId = U1 IPAddress =
		// <client ip>) DocAccountException"; the password is never included.
		if (LOGGER.isWarnEnabled()) {
			LOGGER.warn(new StringBuilder("login failed ( companyUrlId = ")
					.append(companyUrlId)
					.append(" loginId = ")
					.append(loginId)
					.append(" IPAddress = ")
					.append(DocumalWebSession.getInstance().getClientIpAddress())
					.append(") ")
					.append(e.getClass().getSimpleName())
					.toString());
		}
	}

	/**
	 * fjSsoAuth
	 */
	private void fjSsoAuth(String id, DocAccount docAccount) throws DocAccountException {
		// リクエストを取得する。
		WebRequestCycle wrc = (WebRequestCycle) WebRequestCycle.get();
		WebRequest wr = wrc.getWebRequest();
		// リクエストからヘッダーをチェックして、ヘッダーにユーザーIDが入っていたらユーザーIDチェック
		HttpServletRequest req = wr.getHttpServletRequest();
		// A non-empty X-FJ-SSO-CREDENTIAL-UID header is taken as the user's identity; its absence
		// or an empty value leads to the PKI list check instead.
		String fjSsoUserId = req.getHeader("X-FJ-SSO-CREDENTIAL-UID");
		if (fjSsoUserId == null || fjSsoUserId.length() == 0) {
			LOGGER.debug("FujitsuSSO PKICheck");
			// ヘッダーにユーザーIDが入っていなかったら
			// PKIリストファイルにログイン画面からの入力値が含まれるかチェック
			FileReader file = null;
			BufferedReader buff = null;
			try {
				// The list file named by /common/fjsso/pkilist is scanned line by line; a trimmed
				// line equal to the id ends the scan and fails the login with PKI010-E. An id not
				// in the list keeps the password check on.
				String pkilist = getDocContext().getProperty().getValue("/common/fjsso/pkilist", null);
				file = new FileReader(pkilist);
				buff = new BufferedReader(file);
				String foundId = "";
				String line;
				while ((line = buff.readLine()) != null) {
					if (line.trim().equals(id)) {
						foundId = id;
						break;
					}
				}
				buff.close();

				// リストに入力値が含まれていたらエラー
				if (foundId != "") {
					getDocContext().addMessage(new DocMessage("PKI010-E"));
					throw new DocAccountException(id);
				}
				docAccount.setPasswordCheck(true);
			} catch (IOException e) {
				// A read error fails the login with PKI020-E rather than letting it through.
				getDocContext().addMessage(new DocMessage("PKI020-E"));
				throw new DocAccountException(id);
			} finally {
				// Both readers are closed here whatever happened; close errors are only traced.
				if (buff != null) {
					try {
						buff.close();
					} catch (IOException ioe) {
						LOGGER.trace("buff close error", ioe);
					}
				}
				if (file != null) {
					try {
						file.close();
					} catch (IOException ioe) {
						LOGGER.trace("file close error", ioe);
					}
				}
			}
		} else {
			// ヘッダーにユーザーIDが入っていたら、それを使って通常の処理を行う。
			docAccount.setLoginId(fjSsoUserId);
			docAccount.setPasswordCheck(false);
		}
	}

	/**
	 * samlSsoAuth
	 */
	private void samlSsoAuth(String id, DocAccount docAccount) throws DocAccountException {
		// リクエストを取得する。
		WebRequestCycle wrc = (WebRequestCycle) WebRequestCycle.get();
		WebRequest wrq = wrc.getWebRequest();
		HttpServletRequest req = wrq.getHttpServletRequest();

		DocumalApplication app = DocumalApplication.getInstance();
		// SPACSUtils.processResponseForFedlet needs a response object; a Wicket mock response
		// built on the current session is passed in place of the live servlet response.
		MockHttpServletRequest mockReq = new MockHttpServletRequest(app, req.getSession(), app.getServletContext());
		MockHttpServletResponse mockRes = new MockHttpServletResponse(mockReq);

		String loginId = null;
		try {
			Map<?, ?> map = SPACSUtils.processResponseForFedlet(req, mockRes);
			// Attribute values are expected as HashSet instances keyed by attribute name.
			Map<?, ?> attrs = (Map<?, ?>) map.get("attributeMap");
			if (attrs != null) {
				// At debug level every value of every attribute is written to the log.
				if (LOGGER.isDebugEnabled()) {
					for (Map.Entry<?, ?> entry : attrs.entrySet()) {
						HashSet<?> attrVals = (HashSet<?>) attrs.get(entry.getKey());
						if (attrVals != null && !attrVals.isEmpty()) {
							Iterator<?> it = attrVals.iterator();
							while (it.hasNext()) {
								LOGGER.debug(entry.getKey() + "=" + it.next());
							}
						}
					}
				}
				// The login id comes from the documal_uid attribute; if it holds several values,
				// the one iterated last is kept.
				HashSet<?> uidVals = (HashSet<?>) attrs.get("documal_uid");
				if (uidVals != null && !uidVals.isEmpty()) {
					Iterator<?> uidIt = uidVals.iterator();
					while (uidIt.hasNext()) {
						loginId = (String) uidIt.next();
						LOGGER.debug(new StringBuilder("loginId = ").append(loginId).toString());
					}
				}
			}
		} catch (Exception e) {
			// Any error while processing the assertion fails the login with SAM030-E.
			LOGGER.error("Assertion Failed processing.", e);
			getDocContext().addMessage(new DocMessage("SAM030-E"));
			throw new DocAccountException(id);
		}
		if (loginId == null) {
			// ユーザーIDが取れなかった場合ログイン失敗。
			LOGGER.error("Could not get login ID from the assertion.");
			getDocContext().addMessage(new DocMessage("SAM030-E"));
			throw new DocAccountException(id);
		}
		docAccount.setLoginId(loginId);
		docAccount.setPasswordCheck(false);
	}

	/**
	 * User account lock
	 * @param loginId
	 */
	private void setupUserAccountLock(String loginId, String companyCode) throws Exception {

		// With the default of 9, the lock triggers once the count returned by addErrorCount
		// reaches 9 or more.
		int failedMax = getDocContext().getProperty().getInteger("/security/login/failedmax", LOGIN_FAILED_MAX);

		if (failedMax <= 0) {
			// error count disable
			return;
		}
		try {
			// Counting and locking share one transaction, committed at the end and rolled back on
			// any exception.
			beginTransaction();
			int loginErrCnt = getSvcUserControll().addErrorCount(loginId, companyCode);
			if (loginErrCnt >= failedMax) {
				// lock account
				getDocContext().getAccount().setAccountFromDBusrLgcd(loginId, companyCode, getDocContext());
				getDocContext().getAccount().setIpAddress(DocumalWebSession.getInstance().getClientIpAddress());
				getDocContext().getAccount().setDocCompanyV4(new DocCompanyV4(getDocContext(), getDocContext().getAccount()));
				String chgReason = "/str/log/reason/usrdisabled";
				DocDbTable usrUpdateTable = new DocDbTable(getDocContext(), "T_USR");
				DocValueInterface usrCodeValue = getDocContext().createValue("USR_CODE", getDocContext().getAccount().getUserCode());
				this.getSvcUser().getUserInfoByUserCode(usrUpdateTable, usrCodeValue);
				// Only a user whose USR_UFLG is "1" is disabled, by writing "0" to that single
				// column with the usrdisabled reason; an already disabled user gets no mail,
				// message or counter update.
				if (usrUpdateTable.getString("USR_UFLG").equals("1")) {
					usrUpdateTable.setString("USR_UFLG", "0");
					String[] updateCols = new String[] { "USR_UFLG" };
					this.getSvcUser().updateUser(usrUpdateTable, chgReason, true, updateCols);
					// In SaaS mode the prohibition mail is sent only when the company has a mail
					// address, and the SYS013-E message carrying the count is not added; otherwise
					// both always happen.
					if (DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
						if (getDocContext().getAccount()!=null && getDocContext().getAccount().getDocCompanyV4()!=null &&
								getDocContext().getAccount().getDocCompanyV4().getCmpMail() != null) {
							getSvcUserProhibitionMail().sendMail();
						}
					} else {
						getSvcUserProhibitionMail().sendMail();
					}

					if (!DocumalConfig.getInstance().getBoolean("v4.config.saas.enabled")) {
						Object[] params = new Object[] { String.valueOf(loginErrCnt) };
						getDocContext().addMessage(new DocMessage("SYS013-E", params));
					}
					if (LOGGER.isWarnEnabled()) {
						LOGGER.warn(new StringBuilder("lock account ( loginId = ")
								.append(loginId)
								.append(" errorCount = ")
								.append(loginErrCnt)
								.append(" ) ")
								.toString());
					}
					// After disabling, the same counter update that loginAfter makes on success is
					// applied.
					getSvcUserControll().updateLoginErrorCount(loginId, companyCode);
				}
			}
			commitTransaction();
		} catch (DocumalException e) {
			rollbackTransaction();
			throw e;
		} catch (Exception e) {
			rollbackTransaction();
			throw ExceptionConverter.toDocumalException(e);
		}
	}

	/**
	 * After login.
	 * 
	 * @param loginId
	 *            String loginId
	 * @param companyCode
	 *            String companyCode
	 * @throws Exception
	 */
	private void loginAfter(String loginId, String companyCode) throws Exception {
		try {
			// The counter update and the access log share one transaction.
			beginTransaction();

			SvcUserControll svcUserCtrl = getSvcUserControll();
			svcUserCtrl.updateLoginErrorCount(loginId, companyCode);
			// The counter is updated for every successful login, but the access log is written
			// only for enabled accounts.
			if (this.getDocContext().getAccount().getEnabled()) {
				getSvcUserAccessLogWriterV4().writeLogin();
				if (LOGGER.isTraceEnabled()) {
					LOGGER.trace("login succeeded.");
				}
			}
			commitTransaction();
		} catch (DocumalException e) {
			rollbackTransaction();
			throw e;
		} catch (Exception e) {
			rollbackTransaction();
			throw ExceptionConverter.toDocumalException(e);
		}
	}

	/**
	 * Outputs the logout access log.
	 */
	public final void outputUserAccessLogLogout() {
		try {
			// Opens and closes its own service, so it does not depend on authenticate having run
			// in this request.
			openService();
			beginTransaction();

			getSvcUserAccessLogWriterV4().writeLogout();

			commitTransaction();
		} catch (Exception e) {
			// ログアウト時は例外が発生してもロールバックのみ行い終了する。
			rollbackTransaction();
		} finally {
			closeService();
		}
	}

	/**
	 * 企業情報を取得する
	 * @param companyUrlId
	 * @return 企業情報V4
	 * @throws Exception
	 */
	public final DocCompanyV4 getCompanyInfo(String companyUrlId) throws Exception {
		// A null or empty URL id returns null without touching the database.
		if (companyUrlId != null && companyUrlId.length() > 0) {

			// companyUrlId
			DocValueInterface companyUrlIdValue = getDocContext().createValue("CMP_AURL", companyUrlId);
			try {
				// Validates the id against the CMP_AURL field rules; a DocFormInfoException
				// reaches the caller unchanged.
				companyUrlIdValue.check();
			} catch (DocFormInfoException e) {
				throw e;
			}

			SvcFacilityGroupV4 svc = new SvcFacilityGroupV4(getDocContext());
			try {
				// An unknown URL id yields a null group code and so a null result; the service is
				// destroyed on both paths.
				String grpCode = svc.getCompanyInformationByCompanyUrlId(companyUrlId);
				if (grpCode == null) {
					return null;
				}
				return new DocCompanyV4(getDocContext(), grpCode);
			} finally {
				svc.destroy();
			}
		}
		return null;
	}

	/**
	 * システム企業情報を取得する
	 * @return 企業情報V4
	 * @throws Exception
	 */
	public final DocCompanyV4 getSystemCompanyInfo() throws Exception {
		// Always built from the same fixed group code.
		return new DocCompanyV4(getDocContext(), "GR00000051");
	}

	/**
	 * 企業情報を取得する
	 * @param docCode
	 * @param comEdin
	 * @param catCode
	 * @param flwCode
	 * @return 企業情報V4
	 * @throws Exception
	 */
	public final DocCompanyV4 getCompanyInfoWithParam(String docCode, String comEdin, String catCode, String flwCode) throws Exception {
		String grpCode = null;
		DocCompanyV4 comp = null;

		// Only the first non-null code is used, in the order document, category, flow; comEdin
		// matters only with docCode. E.g. docCode null, catCode "C1", flwCode "F1" looks up the
		// category only.
		if (docCode != null) {
			SvcFacilityDocumentV4 svc = new SvcFacilityDocumentV4(getDocContext());
			try {
				grpCode = svc.getCompanyCode(docCode, comEdin);
			} finally {
				svc.destroy();
			}
		} else if (catCode != null) {
			SvcFacilityCategoryV4 svc = new SvcFacilityCategoryV4(getDocContext());
			try {
				grpCode = svc.getGrpCgcd(catCode);
			} finally {
				svc.destroy();
			}
		}else if (flwCode != null) {
			SvcFacilityFlowV4 svc = new SvcFacilityFlowV4(getDocContext());
			try {
				grpCode = svc.getCompanyCode(flwCode);
			} finally {
				svc.destroy();
			}
		}

		// With all codes null, or no group found, the method returns null.
		if (grpCode != null) {
			comp = new DocCompanyV4(getDocContext(), grpCode);
		}
		return comp;
	}
}
