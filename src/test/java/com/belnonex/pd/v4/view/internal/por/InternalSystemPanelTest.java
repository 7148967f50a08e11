package com.belnonex.pd.v4.view.internal.por;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.view.entrance.log.login.LoginWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;

/**
 * Logout from the header of an internal page; the help button opens the online manual
 * (common.manual.url) at the function code of the page; the header's logo.
 */
public class InternalSystemPanelTest extends AbstractDocumalTest {

	@Test
	public void logoutEndsTheSession() {
		login("admin", "admin");
		tester.assertRenderedPage(MyMenuWebPage.class);
		tester.clickLink("systemPanel:topButtonForm:logoutButton", true);
		tester.assertRenderedPage(LoginWebPage.class);
		assertFalse(DocumalWebSession.getInstance().isLogin());
		request("mymenu");
		tester.assertRenderedPage(LoginWebPage.class);
	}

	@Test
	public void helpOpensTheManualAtThePage() {
		login("admin", "admin");
		tester.assertRenderedPage(MyMenuWebPage.class);
		// the seeded manual URL: the placeholder manual that the webapp ships
		tester.assertContains("manualOpen\\('/documal/manual/index.html#RPORF030'\\)");
		assertTrue(new File(WEBAPP, "manual/index.html").isFile());
		clickAjax("systemPanel:topButtonForm:helpButton");
		tester.assertRenderedPage(MyMenuWebPage.class);
	}

	@Test
	public void logoIsAnImageThatTheWebappShips() {
		login("admin", "admin");
		tester.assertContains("<img [^>]*src=\"/documal/img/logo.gif\"");
		assertTrue(new File(WEBAPP, "img/logo.gif").isFile());
	}
}
