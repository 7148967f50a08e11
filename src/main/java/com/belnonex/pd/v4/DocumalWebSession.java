package com.belnonex.pd.v4;

import com.belnonex.pd.doc.DocCompanyV4;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.controller.basic.utility.Account;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.controller.login.LoginFacilityController;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.utility.UtilString;
import com.belnonex.pd.v4.view.basic.parts.category.ParCategoryTreeMap;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterSearchArgsHolder;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import org.apache.wicket.Request;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.protocol.http.WebRequestCycle;
import org.apache.wicket.protocol.http.WebSession;
import org.apache.wicket.util.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WebSession.
 * <br><br>
 * <b>Description:</b><br>
 * <ul>
 * <li>
 * This class controls the session specific to the business system.<br>
 * セッションを制御する。
 * </li>
 * </ul>
 */
public class DocumalWebSession extends WebSession implements HttpSessionBindingListener {

	// ******************************************************************
	// Constants area.
	// ******************************************************************


	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** logger. */
	private static final Logger LOGGER = LoggerFactory.getLogger(DocumalWebSession.class);


	// ******************************************************************
	// Variables area.
	// ******************************************************************


	/** Account. */
	private Account account = null;
	/** logged in date. */
	private Date loginDate = null;

	/** plate tree category. */
	private ParCategoryTreeMap  categoryTreeMap  = new SessionCategoryTreeMap();
	/** plate psf or psd search arguments holder. */
	private ParFilterSearchArgsHolder searchArgsHolder = new SessionSearchArgsHolder();

	/** session first response will be restart. */
	private boolean isRestartResponse = false;

	private KeyDocument docKey = null;

	/** login selected locale. */
	private Locale loginSelectedLocale = null;
	/** login selected timezone. */
	private TimeZone loginSelectedTimeZone = null;

	/** time zone. */
	private TimeZone timezone;

	private String ssoRequestUrl = null;
	private boolean isSamlSso = false;
	private String samlEntityId = null;

	private boolean isDisplayMobile = false;

	// ******************************************************************
	// Constructor & Destoryer area.
	// ******************************************************************


	/**
	 * Constructor.<br>
	 * <br>
	 * @param argRequest the request cycle
	 */
	public DocumalWebSession(final Request argRequest) {
		// Stores the request so the Wicket session is tied to it before the timeout below is
		// applied to the servlet session.
		super(argRequest);

		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}

		// The constructor and replaceSession both apply the timeout, so every new HTTP session
		// behind this object gets the configured value rather than the container default.
		setSessionTimeout();
	}


	// ******************************************************************
	// Public methods area.
	// ******************************************************************


	/**
	 * DocumalWebSessionのインスタンスを取得する.
	 * <br><br>
	 * @return DocumalWebSessionのインスタンス
	 */
	public static DocumalWebSession getInstance() {
		// The current Wicket session for this thread; the cast throws ClassCastException if the
		// application creates another session type.
		return (DocumalWebSession) get();
	}


	/**
	 * ユーザー認証をする.
	 * <br><br>
	 * @param companyUrlId ユーザー認証時の企業ID。
	 * @param loginId ユーザー認証時のユーザーID。
	 * @param password ユーザー認証時のパスワード。
	 * @throws DocumalException 認証処理の異常をラップ。
	 */
	public final void authenticate(final String companyUrlId, final String loginId, final String password) throws DocumalException {

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("login check loginId = "
					+ loginId);
		}

		// Clears any earlier login first, so a rejected attempt leaves the session logged out,
		// with no previous account, folder tree or search arguments.
		logout();

		//認証処理をする.
		authenticateImpl(companyUrlId, loginId, password);

		//AccountがセットされていればログインＯＫ.
		if (LOGGER.isDebugEnabled()) {
			// isLogin is true here only if authenticateImpl stored an account; a null result from
			// the controller means the login was refused.
			LOGGER.debug(new StringBuilder().append("login check result Account = ").append(
							getAccount()).append(" isLogin = ").append(isLogin()).toString());
		}
	}


	/**
	 * ユーザー認証をする.
	 * <br><br>
	 * @param companyUrlId ユーザー認証時の企業ID。
	 * @param loginId ユーザー認証時のユーザーID。
	 * @param password ユーザー認証時のパスワード。
	 * @throws DocumalException 認証処理の異常をラップ。
	 */
	protected final void authenticateImpl(final String companyUrlId, final String loginId, final String password) throws DocumalException {

		// The controller is created per call and always destroyed in the finally block, even when
		// authenticate throws.
		LoginFacilityController loginFacilityController = null;
		try {

			//ログインファシリティの作成.
			loginFacilityController = new LoginFacilityController();
			//認証処理をする.
			Account authenticatedAccount = loginFacilityController.authenticate(companyUrlId, loginId, password);
			//認証が通った場合.
			if (authenticatedAccount != null) {
				//クライアント IP アドレスの覚え込み.
				authenticatedAccount.setClientIpAddress(getClientIpAddress());
				//Accountをセットする.
				setAccount(authenticatedAccount);
				//ログイン日付をセットする.
				setLoginDate(new Date());

			}
		}
		finally {
			if (loginFacilityController != null) {
				loginFacilityController.destroy();
			}
		}
	}


	/**
	 * ログアウトし、PageMapをクリアする.
	 * <br><br>
	 */
	public final void logoutAndClearPageMap() {

		//ログアウトする.
		logout();

		//セッション変数をクリアする.
		clear();
	}


	/**
	 * ログアウトする.
	 * <br><br>
	 */
	public final void logout() {

		// 重複ログイン制限が有効の場合
		if (account != null && account.getDocCompanyV4() != null
				&& account.getDocCompanyV4().isLimitDuplicationLoginEnabled()) {
			// Must run before setAccount(null), because the company setting is read through the
			// account that is about to be cleared.
			DocumalMemcached.getInstance().removeSessionUser();
		}
		// Clearing the account also destroys it, so callers must not keep using an Account
		// obtained before logout.
		setAccount(null);
		//ログイン日付をクリアする.
		setLoginDate(null);

		//プレートフォルダをクリアする.
		if (categoryTreeMap != null) {
			// Both holders are cleared in place, so references obtained earlier through the
			// getters also see empty contents.
			categoryTreeMap.clear();
		}

		//基本検索をクリアする.
		searchArgsHolder.clear();
	}


	/**
	 * ログインしているかどうかを返す.
	 * <br><br>
	 * @return ログインしている場合、true。<br>
	 */
	public final boolean isLogin() {

		// Login state rests only on the account; loginDate is set and cleared alongside it.
		if (account != null) {
			return true;
		}
		return false;
	}


	/**
	 * Accountを取得する.
	 * <br><br>
	 * @return Account。
	 */
	public final Account getAccount() {
		//返す.
		return account;
	}


	/**
	 * Accountをセットする.
	 * <br><br>
	 * @param argAccount セットするAccount。
	 */
	private void setAccount(final Account argAccount) {
		//null指定の場合既存Accountのリソースを解放する.
		if (argAccount == null && account != null) {
			// Only clearing destroys the old account; the authenticate path always logs out first,
			// so it never overwrites a live account.
			account.destroy();
		}
		//セットする.
		account = argAccount;
	}


	/**
	 * ログイン日付を取得する.
	 * <br><br>
	 * @return ログイン日付のコピー。
	 */
	public final Date getLoginDate() {
		// Returns a copy so callers cannot change the stored time; valid only while logged in, as
		// loginDate is null otherwise.
		return new Date(loginDate.getTime());
	}


	/**
	 * ログイン日付をセットする.
	 * <br><br>
	 * @param argLoginDate ログイン日付。
	 */
	private void setLoginDate(final Date argLoginDate) {
		//セットする.
		loginDate = argLoginDate;
	}


	/**
	 * クライアント IP アドレスを取得する.
	 * <br><br>
	 * @return クライアント IP アドレス（nullの場合は空文字）。
	 */
	public final String getClientIpAddress() {
		// Needs an active Wicket web request cycle on this thread; outside a request there is no
		// address to read.
		WebRequestCycle wrc = (WebRequestCycle) WebRequestCycle.get();
		WebRequest wr = wrc.getWebRequest();
		HttpServletRequest hsr = wr.getHttpServletRequest();
		// Address of the immediate peer of the servlet request, taken at login time by
		// authenticateImpl.
		return UtilString.n2s(hsr.getRemoteAddr());
	}


	/**
	 * プレートツリーフォルダを取得する.
	 * <br><br>
	 * @return プレートツリーフォルダ。
	 */
	public final ParCategoryTreeMap getCategoryTreeMap() {
		// The live session object, not a copy; logout empties it.
		return categoryTreeMap;
	}


	/**
	 * プレート基本検索条件を取得する.
	 * <br><br>
	 * @return プレートfsf or fsd検索条件。
	 */
	public final ParFilterSearchArgsHolder getSearchArgsHolder() {
		// The live session object, not a copy; logout empties it.
		return searchArgsHolder;
	}


	/**
	 * 文書詳細画面のキーを取得する.
	 * <br><br>
	 * @return 文書詳細画面のキー。
	 */
	public final KeyDocument getDocKey() {
		return docKey;
	}


	/**
	 * 文書詳細画面のキーをセットする(文書詳細画面を表示する前に).
	 * <br><br>
	 * @param argDocKey 文書詳細画面のキー。
	 */
	public final void setDocKey(final KeyDocument argDocKey) {
		docKey = argDocKey;
	}


	// ******************************************************************
	// Inner class area.
	// ******************************************************************


	/**
	 * ParCategoryTreeMapのセッション変種.
	 *
	 */
	private static class SessionCategoryTreeMap extends ParCategoryTreeMap {

		/** SerialVersionUID. */
		private static final long serialVersionUID = 1L;

		/**
		 * Default Constructor.
		 */
		SessionCategoryTreeMap(){
			super();
		}
	}


	/**
	 * ParFilterSearchArgsHolderのセッション変種.
	 *
	 */
	private static class SessionSearchArgsHolder extends ParFilterSearchArgsHolder {

		/** SerialVersionUID. */
		private static final long serialVersionUID = 1L;

		/**
		 * Default Constructor.
		 */
		SessionSearchArgsHolder(){
			super();
		}
	}


	// ******************************************************************
	// Interface Implement methods area.(javax.servlet.http.HttpSessionBindingListener)
	// ******************************************************************


	/**
	 * httpセッションにbindingされた時に実行される（インターフェイスの実装）.
	 * インターフェイス ： javax.servlet.http.HttpSessionBindingListener.valueBound(HttpSessionBindingEvent)<br>
	 * <br><br>
	 * @param event 検知のイベント。
	 */
	public final void valueBound(final HttpSessionBindingEvent event) {
		// アクティブセッション数を増やす
		DocumalServerInformation.getInstance().getAndIncrementActiveSessions();
	}


	/**
	 * httpセッションがunbindingの時に実行される（インターフェイスの実装）.
	 * インターフェイス : javax.servlet.http.HttpSessionBindingListener.valueUnbound(HttpSessionBindingEvent)<br>
	 * <br><br>
	 * @param event 検知のイベント。
	 */
	public final void valueUnbound(final HttpSessionBindingEvent event) {
		// アクティブセッション数を減らす
		DocumalServerInformation.getInstance().getAndDecrementActiveSessions();
	}

	// ******************************************************************
	// Public methods area.
	// ******************************************************************


	/**
	 * seession first repsonse will be restart.
	 *
	 * @return session first repsonse will be restart
	 */
	public final boolean isRestartResponse() {
		return isRestartResponse;
	}


	/**
	 * seession first repsonse will be restart.
	 *
	 * @param argIsRestartResponse session first repsonse will be restart
	 */
	public final void setRestartResponse(final boolean argIsRestartResponse) {
		this.isRestartResponse = argIsRestartResponse;
	}


	/**
	 * login selected locale.
	 *
	 * @return login selected locale
	 */
	public final Locale getLoginSelectedLocale() {
		return loginSelectedLocale;
	}


	/**
	 * login selected locale.
	 *
	 * @param argLoginSelectedLocale login selected locale
	 */
	public final void setLoginSelectedLocale(final Locale argLoginSelectedLocale) {
		this.loginSelectedLocale = argLoginSelectedLocale;
	}


	/**
	 * login selected timezone.
	 *
	 * @return login selected timezone
	 */
	public final TimeZone getLoginSelectedTimeZone() {
		return loginSelectedTimeZone;
	}


	/**
	 * login selected timezone.
	 *
	 * @param argLoginSelectedTimeZone login selected timezone
	 */
	public final void setLoginSelectedTimeZone(final TimeZone argLoginSelectedTimeZone) {
		this.loginSelectedTimeZone = argLoginSelectedTimeZone;
	}


	/**
	 * timezone.(セッションのタイムゾーン取得)
	 *
	 * @return timezone
	 */
	public final TimeZone getTimeZone() {
		return timezone;
	}


	/**
	 * timezone.(セッションのタイムゾーン設定)
	 *
	 * @param argTimezone timezone
	 */
	public final void setTimeZone(final TimeZone argTimezone) {
		// A null zone is rejected, so getTimeZone returns null only before the first call.
		if(argTimezone == null) {
			throw new IllegalArgumentException("Parameter 'timezone' must not be null");
		}
		this.timezone = argTimezone;
		// Marks the session as changed so Wicket stores the new time zone at the end of the
		// request.
		dirty();
	}


	/**
	 * sso request url.
	 * <br><br>
	 * @return sso request url
	 * @deprecated
	 */
	@Deprecated
	public final String getSsoRequestUrl() {
		return ssoRequestUrl;
	}

	/**
	 * sso request url.
	 * <br><br>
	 * @param argSsoRequestUrl sso request url
	 */
	public final void setSsoRequestUrl(final String argSsoRequestUrl) {
		this.ssoRequestUrl = argSsoRequestUrl;
	}

	/**
	 * SSO要求URLが"/login/nologin"を含むURLかどうか判定する.<br>
	 * @return 含む場合はtrue、そうでない場合はfalse
	 */
	public final boolean isSsoNologinUrl() {
		if (ssoRequestUrl != null && ssoRequestUrl.toLowerCase().lastIndexOf("/login/nologin") >= 0) {
			return true;
		}
		return false;
	}

	/**
	 * システム名を取得する（企業のシステム名が未設定の場合はアプリケーション名）.
	 * @return システム名
	 */
	public final String getSystemName() {
		// The company system name is used only when logged in and non-empty; otherwise the
		// application name from configuration is returned.
		if (account != null && account.getDocCompanyV4() != null) {
			String cmpSysn = account.getDocCompanyV4().getCmpSysn();
			if (cmpSysn != null && cmpSysn.length() > 0) {
				return cmpSysn;
			}
		}
		return DocumalConfig.getInstance().getProperty("v4.config.application.name");
	}


	/**
	 * (non-Javadoc)
	 * @see org.apache.wicket.Session#replaceSession()
	 */
	@Override
	public final void replaceSession() {
		super.replaceSession();

		// replaceSession gives a new HTTP session, which starts with the container timeout, so the
		// configured value is applied again.
		setSessionTimeout();
	}


	/**
	 * セッションのタイムアウト時間を設定する.
	 */
	private void setSessionTimeout() {

		// Minutes. For example, a setting of 30 gives 30 × 60 = 1800 seconds as the max inactive
		// interval.
		int defaultTimeOut = 15;

		//セッションタイムアウト値を取得.
		int timeOut = DocumalProperties.getInstance().getInteger("/http/session/timeout", defaultTimeOut);

		// Without a request cycle there is no servlet session to set, and the container default
		// stays in effect.
		if (RequestCycle.get() != null) {
			//セッションタイムアウトを設定する.
			((WebRequest) RequestCycle.get().getRequest()).getHttpServletRequest().getSession().setMaxInactiveInterval(
					(int) Duration.minutes(timeOut).seconds());
		}
	}


	/**
	 * @return isSamlSso
	 */
	public final boolean isSamlSso() {
		return isSamlSso;
	}
	/**
	 * @param argSamlSso セットする samlSso
	 */
	public final void setSamlSso(final boolean argSamlSso) {
		this.isSamlSso = argSamlSso;
	}

	/**
	 * @return samlEntityId
	 */
	public final String getSamlEntityId() {
		return samlEntityId;
	}
	/**
	 * @param argSamlEntityId セットする samlEntityId
	 */
	public final void setSamlEntityId(final String argSamlEntityId) {
		this.samlEntityId = argSamlEntityId;
	}


	/**
	 * パラメータから企業情報を取得し、SAML SSOの設定をセッションに反映する.
	 */
	public final void checkSamlSsoEnabled(final String docCode, final String comEdin, final String catCode, final String flwCode)
			throws Exception {
		LoginFacilityController loginFacilityController = null;
		try {
			loginFacilityController = new LoginFacilityController();
			DocCompanyV4 cmp = loginFacilityController.getCompanyInfoWithParam(docCode, comEdin, catCode, flwCode);
			// If no company matches the parameters, the previous SAML flag and entity ID stay
			// unchanged.
			if (cmp != null) {
				setSamlSso(cmp.isSsoEnabled());
				setSamlEntityId(cmp.getCmpEnid());
			}
		}
		finally {
			if (loginFacilityController != null) {
				loginFacilityController.destroy();
			}
		}
	}

	/**
	 * @return isDisplayMobile
	 */
	public final boolean isDisplayMobile() {
		return isDisplayMobile;
	}

	/**
	 * @param argIsDisplayMobile セットする isDisplayMobile
	 */
	public final void setDisplayMobile(final boolean argIsDisplayMobile) {
		this.isDisplayMobile = argIsDisplayMobile;
	}

}
