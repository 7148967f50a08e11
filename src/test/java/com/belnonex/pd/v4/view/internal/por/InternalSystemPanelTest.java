package com.belnonex.pd.v4.view.internal.por;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.view.entrance.log.login.LoginWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;

/**
 * LOG-8: logout from the header of an internal page.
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
}
