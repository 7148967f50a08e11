/*
 * Drives each widget's own login page with WicketTester. A widget URL, or its login_ URL, renders
 * that widget's login page; a submission through submit then either renders the widget itself with
 * the session logged in, or renders the widget error page.
 */
package com.belnonex.pd.v4.view.entrance.log.login;

import static org.junit.Assert.assertTrue;

import org.apache.wicket.util.tester.FormTester;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.view.internal.tor.approval_wait.list.ApprovalWaitWebPage;
import com.belnonex.pd.v4.view.internal.tor.newlyarriveddocumentcount.list.NewlyArrivedDocumentCountWebPage;

/**
 * A portal widget asks for a login on its own small login page and comes back after it.
 */
public class BrickLoginWebPageTest extends AbstractDocumalTest {

	/**
	 * Fills and submits the form "loginForm" of the last rendered page, so each call must follow
	 * the rendering of a widget login page that has this form.
	 */
	private static void submit(String loginId, String password) {
		FormTester form = tester.newFormTester("loginForm");
		form.setValue("loginId", loginId);
		form.setValue("password", password);
		form.submit();
	}

	@Test
	public void widgetLoginReturnsToTheWidget() {
		tester.startPage(LoginWebPage.class);
		// The session is not logged in here, so the widget URL renders the widget's login page and
		// not the widget.
		request("approvalwaitcount");
		tester.assertRenderedPage(LoginApprovalWaitWebPage.class);
		submit("admin", "admin");
		tester.assertRenderedPage(ApprovalWaitWebPage.class);
		assertTrue(DocumalWebSession.getInstance().isLogin());

		// the widget's login URL leads to its widget
		request("login_newlyarrivalcount");
		tester.assertRenderedPage(LoginNewlyArrivedDocumentCountWebPage.class);
		submit("admin", "admin");
		tester.assertRenderedPage(NewlyArrivedDocumentCountWebPage.class);
	}

	@Test
	public void wrongPasswordShowsTheWidgetErrorPage() {
		request("login_registeredsearch");
		tester.assertRenderedPage(LoginRegisteredDocumentSearchWebPage.class);
		// A wrong password leads to the widget's own error page, not back to its login form.
		submit("admin", "wrong");
		tester.assertRenderedPage(BrickLoginErrorWebPage.class);
		// assertContains matches a regular expression, so the full stop is escaped.
		tester.assertContains("The login ID or the password is wrong\\.");
	}
}
