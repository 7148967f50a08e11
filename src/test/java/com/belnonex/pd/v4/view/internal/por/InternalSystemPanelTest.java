package com.belnonex.pd.v4.view.internal.por;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.DocumalWebSession;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.view.entrance.log.login.LoginWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;

/**
 * LOG-8: logout from the header of an internal page; LOG-12: the help button opens the online manual
 * (common.manual.url) at the function code of the page.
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
		UtlProperty url = SltApplicationManager.getInstance().getSltApplication().getProperty().getProperty("/common/manual/url");
		String before = url.getValue();
		url.setValue("http://manual.example/index.html");
		try {
			login("admin", "admin");
			tester.assertRenderedPage(MyMenuWebPage.class);
			tester.assertContains("manualOpen\\('http://manual.example/index.html#RPORF030'\\)");
			clickAjax("systemPanel:topButtonForm:helpButton");
			tester.assertRenderedPage(MyMenuWebPage.class);
		} finally {
			url.setValue(before);
		}
	}
}
