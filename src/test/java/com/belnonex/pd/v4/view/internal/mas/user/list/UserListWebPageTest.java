/*
 * Covers the user list as admin. One test creates a user through New, expects the first save to
 * fail for lack of a company, and saves again after choosing one. It then copies the new row with
 * the first bottom function and deletes the copy with the second after confirming. The other test
 * tries to delete the admin's own row and expects a refusal with the row still present. @After
 * deletes by a login pattern that covers both the user and its copy.
 */
package com.belnonex.pd.v4.view.internal.mas.user.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.apache.wicket.util.tester.FormTester;
import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.view.internal.mas.user.detail.UserDetailWebPage;

/**
 * A user made with "New" on the user list, once the company it needs is chosen, is on the list; it is copied and
 * the copy deleted from the list.
 */
public class UserListWebPageTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:userListForm";

	private static final String TABLE = FORM + ":dataTable";

	/**
	 * Prefix of the list's bottom left buttons: index 1 copies and index 2 deletes.
	 */
	private static final String FUNCTIONS = TABLE + ":dataTable:bottomToolbars:3:toolbar:span:leftFunctions:";

	/**
	 * Path of the detail page's user form, used for both saves.
	 */
	private static final String DETAIL = "contentPanel:tabbedPanel:panel:userForm";

	@Test
	public void newUserIsCopiedAndTheCopyDeleted() throws Exception {
		login("admin", "admin");
		request("masuserlist");
		tester.clickLink(TABLE + ":dataTable:topToolbars:1:toolbar:span:bottom:bottomFunctions:1:linkButton");
		tester.assertRenderedPage(UserDetailWebPage.class);
		FormTester form = tester.newFormTester(DETAIL);
		form.setValue("usrLgcd:edit:textField", "usrlisttest");
		form.setValue("usrPass:textField", "pw");
		form.setValue("usrNamm:textField", "User list test");
		AjaxActions.click(DETAIL + ":submitButton:submit:submitButton");
		// The first save must stay on the detail page with this message, because no company was
		// chosen; the dot is escaped since the check is a regex.
		tester.assertContains("Company code is required\\.");
		// A new form tester is taken after the failed submit; choice 0 is the first company, and
		// the second save is expected to succeed.
		tester.newFormTester(DETAIL).select("cmpCode:item:edit:dropDownChoice", 0);
		AjaxActions.click(DETAIL + ":submitButton:submit:submitButton");
		tester.assertRenderedPage(UserListWebPage.class);
		tester.assertContains("User list test");
		String usrCode = ListTestSupport.query("select USR_CODE from T_USR where USR_LGCD = 'usrlisttest'");
		// The chosen company is expected to show up as a T_GRF row with GR00000051 for the new
		// user.
		assertEquals("GR00000051", ListTestSupport.query("select GRP_CODE from T_GRF where USR_CODE = ? and GRP_CODE"
			+ " = 'GR00000051'", usrCode));

		ListTestSupport.check(FORM, TABLE, "USR_CODE", usrCode);
		AjaxActions.click(FUNCTIONS + "1:submit:submitButton");
		tester.assertContains("User list test was copied\\.");
		// The copy's login is the original with 'COPY ' in front, here 'COPY usrlisttest'.
		String copy = ListTestSupport.query("select USR_CODE from T_USR where USR_LGCD = 'COPY usrlisttest'");
		assertNotNull(copy);

		// The list is requested again so the copy's row is rendered before it is ticked.
		request("masuserlist");
		ListTestSupport.check(FORM, TABLE, "USR_CODE", copy);
		AjaxActions.click(FUNCTIONS + "2:submit:submitButton");
		AjaxActions.confirm(FUNCTIONS + "2");
		assertNull(ListTestSupport.query("select USR_CODE from T_USR where USR_CODE = ?", copy));
	}

	@Test
	public void ownAccountIsNotDeleted() throws Exception {
		login("admin", "admin");
		request("masuserlist");
		// US00000001 is the row of the admin who is logged in.
		ListTestSupport.check(FORM, TABLE, "USR_CODE", "US00000001");
		AjaxActions.click(FUNCTIONS + "2:submit:submitButton");
		AjaxActions.confirm(FUNCTIONS + "2");
		tester.assertContains("You cannot delete or edit your own user account here\\.");
		// After the refusal the row still exists, with its login unchanged.
		assertEquals("admin", ListTestSupport.query("select USR_LGCD from T_USR where USR_CODE = 'US00000001'"));
	}

	@After
	public void removeUsers() throws Exception {
		// '%usrlisttest' matches both 'usrlisttest' and 'COPY usrlisttest'; memberships go first,
		// while the user rows they are found through still exist.
		update("delete from T_GRF where USR_CODE in (select USR_CODE from T_USR where USR_LGCD like '%usrlisttest')");
		update("delete from T_USR where USR_LGCD like '%usrlisttest'");
	}
}
