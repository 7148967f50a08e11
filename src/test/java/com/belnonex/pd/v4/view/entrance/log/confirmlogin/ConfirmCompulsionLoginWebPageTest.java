package com.belnonex.pd.v4.view.entrance.log.confirmlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.config.DocumalConfig;
import com.belnonex.pd.v4.view.entrance.log.login.LoginWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;
import com.danga.MemCached.MemCachedClient;

/**
 * With duplicate logins limited (company option), a login of a user whom another session holds in memcached
 * asks to log in anyway. Needs the memcached that the T_SYS setting memcached.servers names.
 */
public class ConfirmCompulsionLoginWebPageTest extends AbstractDocumalTest {

	/** The memcached key of the seed administrator's session (DocumalMemcached). */
	private static final String KEY = "S-US-US00000001";

	private MemCachedClient memcached;

	@Before
	public void limitDuplicateLogins() throws Exception {
		update("UPDATE T_GRC SET CMP_OPTI = '00100100000' WHERE GRP_CODE = 'GR00000051'");
		DocumalConfig config = DocumalConfig.getInstance();
		memcached = new MemCachedClient(config.getProperty("v4.config.memcached.pool", config.getProperty("v4.config.ds.name")));
		// the administrator is logged in elsewhere
		assertTrue("memcached (T_SYS memcached.servers) must run", memcached.set(KEY, "other-session"));
	}

	@Test
	public void loginAnywayTakesOverAndTheOtherSessionEnds() {
		login("admin", "admin");
		tester.assertRenderedPage(ConfirmCompulsionLoginWebPage.class);
		tester.assertContains("already logged in elsewhere");
		clickAjax("confirmForm:complusionLoginButton:submitButton");
		tester.assertRenderedPage(MyMenuWebPage.class);
		assertEquals(DocumalWebSession.getInstance().getId(), memcached.get(KEY));

		// a login elsewhere takes the user over: this session ends at its next request
		memcached.set(KEY, "third-session");
		request("mymenu");
		tester.assertRenderedPage(LoginWebPage.class);
		tester.assertContains("Your session has ended");
		assertFalse(DocumalWebSession.getInstance().isLogin());
	}

	@Test
	public void cancelLogsOutAndLeavesTheOtherSession() {
		login("admin", "admin");
		tester.assertRenderedPage(ConfirmCompulsionLoginWebPage.class);
		clickAjax("confirmForm:cancelButton:linkButton");
		tester.assertRenderedPage(LoginWebPage.class);
		assertFalse(DocumalWebSession.getInstance().isLogin());
		assertEquals("other-session", memcached.get(KEY));
	}

	@After
	public void restore() throws Exception {
		try {
			tester.startPage(LoginWebPage.class);
		} finally {
			update("UPDATE T_GRC SET CMP_OPTI = '00100000000' WHERE GRP_CODE = 'GR00000051'");
			memcached.delete(KEY);
		}
	}
}
