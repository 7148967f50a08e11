package com.belnonex.pd.v4.view.internal.oth.usersetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.wicket.Page;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;

/**
 * Personal settings (the header's settings window) change the user's password and keep the chosen colour.
 * The user is a row of this test.
 */
public class UserSettingContentPanelTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:userSettingForm";

	@Before
	public void addUser() throws Exception {
		removeUser();
		// password "first" (MD5, security.encryptedpassword = true)
		update("insert into T_USR (USR_CODE, USR_LGCD, USR_PASS, USR_NAMM, USR_NAMS, USR_LANG, USR_AUTH, MST_AUTH,"
			+ " USR_UFLG, USR_EFLG, USR_MTYP, DSP_ORDR, REC_USNM) values ('US99990003', 'settest',"
			+ " '8b04d5e3775d298e78455efc5ca404d5', 'Setting test', 'Setting test', 'en', '2', '0', '1', '1', '0',"
			+ " 99990003, 'test')");
		update("insert into T_GRF (GRP_CODE, USR_CODE, REC_USNM) values ('GR00000051', 'US99990003', 'test'),"
			+ " ('GR00000000', 'US99990003', 'test')");
	}

	@Test
	public void passwordIsChanged() {
		openSettings();
		tester.executeAjaxEvent(FORM + ":passWordContainer:changePassButton", "onclick");
		FormTester form = tester.newFormTester(FORM);
		form.setValue("passWordContainer:changePassWordPanel:changePassword:textField", "second");
		form.setValue("passWordContainer:changePassWordPanel:confirmPassword:textField", "second");
		clickAjax(FORM + ":submitButton:submit:submitButton");
		login("settest", "second");
		tester.assertRenderedPage(MyMenuWebPage.class);
	}

	@Test
	public void colourChoiceStaysInPlaceUntilRegisterSavesIt() {
		openSettings();
		clickAjax(FORM + ":submitButton:submit:submitButton");
		String response = tester.getServletResponse().getDocument();
		assertTrue(response.contains("saveColorCookie()"));
		// the form comes back before that script runs: the choice it reads must not be part of it
		assertFalse(response.contains("V4INFO.COLOR"));
	}

	/** Logs in as the test user and shows the page that the settings window of the header shows. */
	private static void openSettings() {
		login("settest", "first");
		final UserSettingModalWindow window = (UserSettingModalWindow) tester
			.getComponentFromLastRenderedPage("systemPanel:topButtonForm:userSettingModalWindow");
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new UserSettingModalWindow.WebPage(window, window.getModel());
			}
		});
	}

	@After
	public void removeUser() throws Exception {
		update("delete from T_UCN where USR_CODE = 'US99990003'");
		update("delete from T_GRF where USR_CODE = 'US99990003'");
		update("delete from T_USR where USR_CODE = 'US99990003'");
	}
}
