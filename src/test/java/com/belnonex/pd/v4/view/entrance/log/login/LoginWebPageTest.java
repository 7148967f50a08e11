/*
 * Checks the main login with the seed administrator, the error message that echoes the entered
 * login ID, and that requesting the login error page ends a login that succeeded.
 */
package com.belnonex.pd.v4.view.entrance.log.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;

/**
 * The login with the seed administrator, the login errors, and the login error pages.
 */
public class LoginWebPageTest extends AbstractDocumalTest {

	@Test
	public void loginLeadsToMyMenu() {
		tester.startPage(LoginWebPage.class);
		tester.assertRenderedPage(LoginWebPage.class);
		login("admin", "admin");
		tester.assertRenderedPage(MyMenuWebPage.class);
		assertTrue(DocumalWebSession.getInstance().isLogin());
		tester.assertLabel("systemPanel:topButtonForm:loginUser", "System administrator");
	}

	@Test
	public void wrongPasswordOrEmptyLoginIdShowsTheError() {
		login("admin", "wrong");
		tester.assertRenderedPage(LoginWebPage.class);
		// The message repeats the entered login ID in parentheses; parentheses and dot are escaped
		// because assertContains takes a regular expression.
		tester.assertContains("The login ID or password is not correct \\(admin\\)\\.");
		login("", "admin");
		tester.assertRenderedPage(LoginWebPage.class);
		// An empty login ID still gets the same message, with nothing between the parentheses.
		tester.assertContains("The login ID or password is not correct \\(\\)\\.");
	}

	@Test
	public void loginErrorPagesLogOut() {
		login("admin", "admin");
		// The session was logged in just before, so the isLogin check below shows that this page
		// logs out.
		request("loginerror");
		tester.assertRenderedPage(LoginErrorWebPage.class);
		tester.assertContains("Login failed\\.");
		assertFalse(DocumalWebSession.getInstance().isLogin());
		// The limit error page is started directly, as no login is needed to reach it.
		tester.startPage(LoginLimitErrorWebPage.class);
		tester.assertContains("has reached its limit");
	}
}
