package com.belnonex.pd.v4.view.entrance.log.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.wicket.util.tester.FormTester;
import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.view.entrance.log.confirmlogin.ConfirmCompulsionMobileLoginWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListMobileWebPage;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListMobileWebPage;

/**
 * MOB-1 (mobile login and its link to the PC login) and MOB-2 (the "log in anyway" page that the duplicate-login
 * limit shows; the memcached check that leads there needs a server, so the page is opened directly).
 */
public class MobileLoginWebPageTest extends AbstractDocumalTest {

	/** Logs in with the mobile login page, as MOB-1 does. */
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
	public void logInAnywayOrCancel() {
		mobileLogin("admin", "admin");
		tester.startPage(ConfirmCompulsionMobileLoginWebPage.class);
		AjaxActions.click("confirmForm:complusionLoginButton:submitButton");
		tester.assertRenderedPage(DocumentSearchListMobileWebPage.class);
		tester.startPage(ConfirmCompulsionMobileLoginWebPage.class);
		AjaxActions.click("confirmForm:cancelButton:linkButton");
		tester.assertRenderedPage(MobileLoginWebPage.class);
		assertFalse(DocumalWebSession.getInstance().isLogin());
	}
}
