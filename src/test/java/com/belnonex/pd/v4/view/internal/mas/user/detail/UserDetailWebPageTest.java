/*
 * Before the test, inserts user US99990201 with two memberships, after clearing leftovers with the
 * same cleanup. The test renames the user through the detail form and returns to the list. It then
 * opens the groups tab from cell 8 of the row and adds GR00000041 through the picker dialog. The
 * cleanup deletes the T_UGH row, then the memberships, then the user, so the user row goes last.
 */
package com.belnonex.pd.v4.view.internal.mas.user.detail;

import static org.junit.Assert.assertEquals;

import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.view.internal.mas.user.list.UserListWebPage;

/**
 * A user opened from the user list is renamed, and is made a member of a group chosen in the group picker
 * of its groups tab.
 */
public class UserDetailWebPageTest extends AbstractDocumalTest {

	private static final String TABLE = "contentPanel:userListForm:dataTable";

	@Before
	public void addUser() throws Exception {
		// Reuses the @After cleanup to clear rows left by an earlier failed run.
		removeUser();
		update("insert into T_USR (USR_CODE, USR_LGCD, USR_PASS, USR_NAMM, USR_NAMS, USR_LANG, USR_AUTH, MST_AUTH,"
			+ " USR_UFLG, USR_EFLG, USR_MTYP, DSP_ORDR, REC_USNM) values ('US99990201', 'usrdetailtest', 'x',"
			+ " 'User detail test', 'User detail test', 'en', '2', '0', '1', '1', '0', 99990201, 'test')");
		update("insert into T_GRF (GRP_CODE, USR_CODE, REC_USNM) values ('GR00000051', 'US99990201', 'test'),"
			+ " ('GR00000000', 'US99990201', 'test')");
	}

	@Test
	public void userIsRenamedAndJoinsAGroup() throws Exception {
		login("admin", "admin");
		request("masuserlist");
		tester.clickLink(ListTestSupport.row(TABLE, "USR_CODE", "US99990201") + ":cells:2:cell:rowSelectLink");
		String form = "contentPanel:tabbedPanel:panel:userForm";
		// Only the name changes; every other field keeps the value inserted above.
		tester.newFormTester(form).setValue("usrNamm:textField", "User detail renamed");
		AjaxActions.click(form + ":submitButton:submit:submitButton");
		// Saving leads back to the list page, where the same row is opened again below.
		tester.assertRenderedPage(UserListWebPage.class);
		assertEquals("User detail renamed",
			ListTestSupport.query("select USR_NAMM from T_USR where USR_CODE = 'US99990201'"));

		// the "Groups" column opens the groups tab; its "New" button opens the group picker
		tester.clickLink(ListTestSupport.row(TABLE, "USR_CODE", "US99990201") + ":cells:8:cell:rowSelectLink");
		String button = "contentPanel:tabbedPanel:panel:userGroupListForm:dataTable:dataTable:topToolbars:1:toolbar"
			+ ":span:bottom:bottomFunctions:1";
		AjaxActions.click(button + ":newButton:linkButton");
		// The returned window is passed to closed() to check that this dialog was shut after the
		// choice.
		ModalWindow picker = AjaxActions.openDialog(button + ":selectModalWindow");
		String groups = "contentPanel:tabbedPanel:panel:groupsForm";
		// Ticks the group's row in the picker's own table.
		ListTestSupport.check(groups, groups + ":dataTable", "GRP_CODE", "GR00000041");
		AjaxActions.click(groups + ":selectionButton:submitButton");
		AjaxActions.closed(picker);
		// Text the groups tab is expected to show once the new membership is listed.
		tester.assertContains("Internal control");
		// The query names the group, because the user already has two other memberships that an
		// unfiltered query would return.
		assertEquals("GR00000041", ListTestSupport.query("select GRP_CODE from T_GRF where USR_CODE = 'US99990201'"
			+ " and GRP_CODE = 'GR00000041'"));
	}

	@After
	public void removeUser() throws Exception {
		// Deletes the T_UGH row keyed by the added group and US00000001, the admin account that
		// ran the test.
		update("delete from T_UGH where COM_UGCD = 'GR00000041' and USR_CODE = 'US00000001'");
		update("delete from T_GRF where USR_CODE = 'US99990201'");
		update("delete from T_USR where USR_CODE = 'US99990201'");
	}
}
