package com.belnonex.pd.v4.view.entrance.log.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.wicket.protocol.http.WebRequestCycle;
import org.apache.wicket.protocol.http.request.WebClientInfo;
import org.apache.wicket.util.tester.FormTester;
import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.view.entrance.log.confirmlogin.ConfirmCompulsionMobileLoginWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListMobileWebPage;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListMobileWebPage;
import com.danga.MemCached.MemCachedClient;

/**
 * The mobile login, its link to the PC login, and the PC login by ?mode=pc on a phone; the "log in anyway" page
 * that the duplicate-login limit shows (needs the memcached that the T_SYS setting memcached.servers names).
 */
public class MobileLoginWebPageTest extends AbstractDocumalTest {

	/** The memcached key of the seed administrator's session (DocumalMemcached). */
	private static final String KEY = "S-US-US00000001";

	/** Logs in with the mobile login page. */
	public static void mobileLogin(String loginId, String password) {
		request("mobile/login");
		tester.startPage(tester.getLastRenderedPage());
		FormTester form = tester.newFormTester("mobileLoginForm");
		form.setValue("loginId", loginId);
		form.setValue("password", password);
		form.submit("login");
	}

	/** Leaves the PC display on for the tests that follow. */
	@After
	public void pcLogin() {
		login("admin", "admin");
	}

	@Test
	public void mobileLoginLeadsToTheMobileInbox() {
		mobileLogin("admin", "admin");
		tester.assertRenderedPage(MatterListMobileWebPage.class);
		assertTrue(DocumalWebSession.getInstance().isDisplayMobile());
		mobileLogin("admin", "wrong");
		tester.assertRenderedPage(MobileLoginWebPage.class);
		assertFalse(DocumalWebSession.getInstance().isLogin());
		tester.newFormTester("mobileLoginForm").submitLink("pcLink", false);
		tester.assertRenderedPage(LoginWebPage.class);
	}

	@Test
	public void pcModeOnAMobileBrowserShowsThePcLogin() {
		requestFromPhone("login?mode=pc");
		tester.assertRenderedPage(LoginWebPage.class);
		requestFromPhone("login");
		tester.assertRenderedPage(MobileLoginWebPage.class);
	}

	/** Requests the URL as a phone: its user agent makes the client info that the session holds. */
	private static void requestFromPhone(String url) {
		WebRequestCycle cycle = tester.setupRequestAndResponse();
		tester.getServletRequest().setURL(url);
		cycle.getSession().setClientInfo(
			new WebClientInfo(cycle, "Mozilla/5.0 (iPhone; CPU iPhone OS 16_0 like Mac OS X)"));
		tester.processRequestCycle(cycle);
	}

	@Test
	public void logInAnywayOrCancel() throws Exception {
		// duplicate logins limited (company option), and the administrator logged in elsewhere (memcached)
		update("UPDATE T_GRC SET CMP_OPTI = '00100100000' WHERE GRP_CODE = 'GR00000051'");
		DocumalConfig config = DocumalConfig.getInstance();
		MemCachedClient memcached = new MemCachedClient(
			config.getProperty("v4.config.memcached.pool", config.getProperty("v4.config.ds.name")));
		try {
			assertTrue("memcached (T_SYS memcached.servers) must run", memcached.set(KEY, "other-session"));
			mobileLogin("admin", "admin");
			tester.assertRenderedPage(ConfirmCompulsionMobileLoginWebPage.class);
			AjaxActions.click("confirmForm:complusionLoginButton:submitButton");
			tester.assertRenderedPage(DocumentSearchListMobileWebPage.class);
			assertEquals(DocumalWebSession.getInstance().getId(), memcached.get(KEY));

			memcached.set(KEY, "other-session");
			mobileLogin("admin", "admin");
			tester.assertRenderedPage(ConfirmCompulsionMobileLoginWebPage.class);
			AjaxActions.click("confirmForm:cancelButton:linkButton");
			tester.assertRenderedPage(MobileLoginWebPage.class);
			assertFalse(DocumalWebSession.getInstance().isLogin());
			assertEquals("other-session", memcached.get(KEY));
		} finally {
			update("UPDATE T_GRC SET CMP_OPTI = '00100000000' WHERE GRP_CODE = 'GR00000051'");
			memcached.delete(KEY);
		}
	}
}
