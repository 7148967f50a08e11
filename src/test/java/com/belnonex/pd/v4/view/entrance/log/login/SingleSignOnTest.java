package com.belnonex.pd.v4.view.entrance.log.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.junit.After;
import org.junit.Test;
import org.mockito.Mockito;

import com.belnonex.pd.doc.DocLdapLicense;
import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * Sign-on by what a front end sets (TAM header, fjsso header, ASP-SSO cookie with the directory, auto-login
 * parameters), each switched on by its T_SYS setting; the SAML assertion consumer and the SAML login refuse
 * with the code's messages, since the SAML library is a stand-in (stubs/).
 */
public class SingleSignOnTest extends AbstractDocumalTest {

	private static final String ASP_USER = "ssocookieuser";

	/** Settings changed by a test, with their values before. */
	private final Map<String, String> settings = new HashMap<String, String>();

	private static SltApplication app() {
		return SltApplicationManager.getInstance().getSltApplication();
	}

	private void setting(String path, String value) {
		UtlProperty prop = app().getProperty().getProperty(path);
		if (!settings.containsKey(path)) {
			settings.put(path, prop.getValue());
		}
		prop.setValue(value);
	}

	/** Requests a URL as the browser behind the front end does, with one header and one cookie. */
	private static void request(String url, String header, String value, Cookie cookie) {
		tester.setupRequestAndResponse();
		if (header != null) {
			tester.getServletRequest().addHeader(header, value);
		}
		if (cookie != null) {
			tester.getServletRequest().addCookie(cookie);
		}
		tester.getServletRequest().setURL(url);
		tester.processRequestCycle();
	}

	private static void assertLoggedInAs(String userCode) {
		tester.assertRenderedPage(MyMenuWebPage.class);
		assertEquals(userCode, DocumalWebSession.getInstance().getAccount().getUserCode());
	}

	@Test
	public void tamHeaderLogsInAndItsAbsenceIsRefused() {
		setting("/common/tam", "true");
		setting("/common/tam/headername", "iv-user");
		tester.startPage(LoginWebPage.class);
		request("mymenu", "iv-user", "admin", null);
		assertLoggedInAs("US00000001");
		tester.startPage(LoginWebPage.class);
		request("mymenu", null, null, null);
		tester.assertRenderedPage(LoginErrorWebPage.class);
		assertFalse(DocumalWebSession.getInstance().isLogin());
	}

	@Test
	public void fjssoHeaderLogsInWithoutPassword() {
		setting("/common/fjsso/auth", "true");
		request("?wicket:bookmarkablePage=:" + LoginAutoWebPage.class.getName(), "X-FJ-SSO-CREDENTIAL-UID", "admin", null);
		assertLoggedInAs("US00000001");
	}

	@Test
	public void autoLoginTakesIdAndPasswordFromTheUrl() {
		setting("/common/login/autlogin", "true");
		tester.startPage(LoginWebPage.class);
		request("login?id=admin&pw=admin", null, null, null);
		assertLoggedInAs("US00000001");
		tester.startPage(LoginWebPage.class);
		request("mymenu?id=admin&pw=wrong", null, null, null);
		tester.assertRenderedPage(LoginWebPage.class);
		tester.assertContains("The login ID or password is not correct \\(admin\\)\\.");
	}

	@Test
	public void aspSsoCookieLogsInTheDirectoryUser() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=documal,dc=local");
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
		InMemoryDirectoryServer directory = new InMemoryDirectoryServer(config);
		directory.add("dn: dc=documal,dc=local", "objectClass: domain", "dc: documal");
		directory.add("dn: uid=" + ASP_USER + ",dc=documal,dc=local", "objectClass: inetOrgPerson", "uid: " + ASP_USER,
				"cn: Cookie User", "sn: User", "mail: " + ASP_USER + "@localhost");
		directory.startListening();
		// tests begin behind the licence check: the LDAP option is given here, in test code only
		Object before = swapLicence("ldapLicense",
				Mockito.mock(DocLdapLicense.class, a -> a.getMethod().getReturnType() == boolean.class));
		try {
			setting("/common/login/aspsso/auth", "true");
			setting("/common/login/ad/auth", "true");
			setting("/common/login/ad/url", "ldap://localhost:" + directory.getListenPort());
			setting("/common/login/ad/baseDN", "dc=documal,dc=local");
			tester.startPage(LoginWebPage.class);
			request("mymenu", null, null, new Cookie("V3USERINFO", "DOMAIN%5C" + ASP_USER));
			tester.assertRenderedPage(MyMenuWebPage.class);
			assertEquals("Cookie User", DocumalWebSession.getInstance().getAccount().getUserName());
			// without the cookie: back to the home page
			tester.startPage(LoginWebPage.class);
			request("mymenu", null, null, null);
			tester.assertRenderedPage(LoginWebPage.class);
			assertFalse(DocumalWebSession.getInstance().isLogin());
		} finally {
			swapLicence("ldapLicense", before);
			directory.shutDown(true);
			String user = "(SELECT USR_CODE FROM T_USR WHERE USR_LGCD = '" + ASP_USER + "')";
			update("DELETE FROM T_GRF WHERE USR_CODE IN " + user);
			update("DELETE FROM T_UCN WHERE USR_CODE IN " + user);
			update("DELETE FROM T_USR WHERE USR_LGCD = '" + ASP_USER + "'");
		}
	}

	@Test
	public void samlSignOnIsRefusedWithItsMessages() throws Exception {
		update("UPDATE T_GRC SET CMP_OPTI = '00101000000', CMP_ENID = 'https://idp.example/' WHERE GRP_CODE = 'GR00000051'");
		try {
			// the identity provider posts the assertion for the company of the cookie
			request("samlsso", null, null, new Cookie("V4INFO.CP", "system"));
			tester.assertRenderedPage(LoginErrorWebPage.class);
			tester.assertContains("The single sign-on response could not be verified\\.");
			// the company's login page checks the identity provider first
			request("login/system/", null, null, null);
			tester.assertRenderedPage(LoginErrorWebPage.class);
			tester.assertContains("The single sign-on settings are not valid\\.");
			assertTrue(DocumalWebSession.getInstance().isSamlSso());
		} finally {
			update("UPDATE T_GRC SET CMP_OPTI = '00100000000', CMP_ENID = NULL WHERE GRP_CODE = 'GR00000051'");
			// the test session outlives the invalidation that a browser would see: take back the SAML mark
			DocumalWebSession.getInstance().setSamlSso(false);
			tester.clearCookiesOfThisSession();
		}
	}

	@After
	public void restoreSettings() {
		for (Map.Entry<String, String> e : settings.entrySet()) {
			app().getProperty().getProperty(e.getKey()).setValue(e.getValue());
		}
	}
}
