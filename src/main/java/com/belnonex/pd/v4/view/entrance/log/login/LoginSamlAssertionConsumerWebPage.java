/*
 * Finishes a single sign-on login by calling the session's authenticate with all three arguments
 * null, then decides where the user goes. A disabled account, a DocumalException or any other
 * failure ends on LoginErrorWebPage. A successful login resumes an intercepted request if there is
 * one. Otherwise it follows a redirect URL stored in a cookie, but only if isSameSiteUrl accepts
 * it. Failing that, it forwards to the user's default menu.
 */
package com.belnonex.pd.v4.view.entrance.log.login;

import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.basic.DocumalException;
import com.belnonex.pd.v4.controller.basic.utility.DocumalProperties;
import com.belnonex.pd.v4.view.basic.ForwardDefaultMenu;
import com.belnonex.pd.v4.view.entrance.log.AbstractLoginWebPage;

import java.net.URI;
import java.net.URISyntaxException;

import javax.servlet.http.HttpServletRequest;

import org.apache.wicket.RequestCycle;
import org.apache.wicket.RestartResponseAtInterceptPageException;
import org.apache.wicket.protocol.http.WebRequest;
import org.apache.wicket.request.target.basic.RedirectRequestTarget;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoginSamlAssertionConsumerWebPage extends LoginWebPage {

	/** ロガー. */
	private static final Logger LOGGER = LoggerFactory.getLogger(LoginSamlAssertionConsumerWebPage.class);

	/**
	 * コンストラクタ
	 */
	public LoginSamlAssertionConsumerWebPage() {
		final DocumalWebSession session = (DocumalWebSession)getSession();
		try {
			// セッションにログイン情報を保存します。
			session.authenticate(null, null, null);

			// エラー画面にフォワード
			if (session.getAccount().getEnabled() == false) {
				// Thrown inside the try, so it passes through the first catch below, which
				// rethrows it unchanged.
				throw new RestartResponseAtInterceptPageException(LoginErrorWebPage.class);
			}

			// リダイレクトを有効にする
			setRedirect(true);

			// 未ログイン状態であるURLアクセス処理
			if (!continueToOriginalDestination()) {
				String redirectUrl = AbstractLoginWebPage.getCookieForRedirectUrl();

				// The cookie URL is used only when it exists and passes isSameSiteUrl; otherwise
				// the user's default menu is applied instead.
				if (null != redirectUrl && isSameSiteUrl(redirectUrl)) {
					// クッキーにリダイレクトURLがある場合
					RedirectRequestTarget target = new RedirectRequestTarget(redirectUrl);
					RequestCycle.get().setRequestTarget(target);
					return;
				}

				// 個人用プロパティが適用します。
				final ForwardDefaultMenu def = new ForwardDefaultMenu(this);
				def.forwardDefaultMenu();
			} else {
				session.setRestartResponse(false);
			}

			return;
		} catch (RestartResponseAtInterceptPageException re) {
			// Must come before the generic Exception catch, or the restart requests thrown above
			// would be swallowed and only logged.
			throw re;
		} catch (DocumalException de) {		// 独自例外もキャッチします。
			LOGGER.error("Single sign-on failed.", de);
			throw new RestartResponseAtInterceptPageException(LoginErrorWebPage.class);
		} catch(Exception e) {
			// Other failures are only logged here; control then falls through to the error-page
			// restart after the try block.
			LOGGER.error("Single sign-on failed.", e);
		}

		// エラー画面にフォワード
		throw new RestartResponseAtInterceptPageException(LoginErrorWebPage.class);

	}

	/**
	 * URLが相対URLまたは自サーバ宛てのURLかを判定します。
	 * @param url URL
	 * @return 相対URLまたは自サーバ宛てのURLの場合true
	 */
	private static boolean isSameSiteUrl(String url) {
		try {
			URI uri = new URI(url.trim());
			// No scheme and no authority means a relative reference: "/doc/list" returns true,
			// while "//other.host/x" has an authority and goes on to the host checks.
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
			return serverUrl != null && host.equalsIgnoreCase(new URI(serverUrl.trim()).getHost());
		} catch (URISyntaxException e) {
			return false;
		}
	}
}
