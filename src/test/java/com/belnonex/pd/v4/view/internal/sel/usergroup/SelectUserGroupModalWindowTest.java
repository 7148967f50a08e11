/*
 * Tests the user picker opened from the boss field of the user edit form. bossIsChosen picks
 * US00000001, saves, and expects it as BOS_CODE and in a T_UGH row, then reopens the picker and
 * checks the first node of the group tree tab. subSectionUserIsListedOnce adds a section with a
 * sub-section and expects each member listed once. refusedCompanyIsNotInHistory presses a tree
 * function in the groups tab's picker and expects an error and no T_UGH row. The user US99990701
 * is inserted before and deleted after each test, and the last two tests also delete their own
 * added rows in finally blocks.
 */
package com.belnonex.pd.v4.view.internal.sel.usergroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SelectDialogs;

/**
 * The user picker of a user's "Boss" field ("Select") chooses the boss (and remembers the choice); its group
 * tree tab shows the companies.
 */
public class SelectUserGroupModalWindowTest extends AbstractDocumalTest {

	/**
	 * The user edit form inside the tabbed panel; its bosCode field opens the picker.
	 */
	private static final String FORM = "contentPanel:tabbedPanel:panel:userForm";

	@Before
	public void addUser() throws Exception {
		removeUser();
		// The password is never used, since no test logs in as this user.
		update("insert into T_USR (USR_CODE, USR_LGCD, USR_PASS, USR_NAMM, USR_NAMS, USR_LANG, USR_AUTH, MST_AUTH,"
			+ " USR_UFLG, USR_EFLG, USR_MTYP, DSP_ORDR, REC_USNM) values ('US99990701', 'pickertest', 'x',"
			+ " 'Picker test', 'Picker test', 'en', '2', '0', '1', '1', '0', 99990701, 'test')");
		update("insert into T_GRF (GRP_CODE, USR_CODE, REC_USNM) values ('GR00000051', 'US99990701', 'test'),"
			+ " ('GR00000000', 'US99990701', 'test')");
	}

	@Test
	public void bossIsChosen() throws Exception {
		login("admin", "admin");
		request("masuserlist");
		// The row is found by user code; its select link opens the user edit form under FORM.
		tester.clickLink(ListTestSupport.row("contentPanel:userListForm:dataTable", "USR_CODE", "US99990701")
			+ ":cells:2:cell:rowSelectLink");
		tester.assertLabel(FORM + ":bosCode:button:span:selectButton:selectName", "Select");
		AjaxActions.click(FORM + ":bosCode:button:span:selectButton");
		ModalWindow picker = AjaxActions.openDialog(FORM + ":bosCode:button:userGroupModalWindow");
		String users = "contentPanel:tabbedPanel:panel:usersForm";
		// Checks the administrator's row in the picker's user list and submits it as the
		// selection.
		ListTestSupport.check(users, users + ":dataTable", "USR_CODE", "US00000001");
		AjaxActions.click(users + ":selectionButton:submitButton");
		AjaxActions.closed(picker);
		// After the picker closes, the field shows the chosen user's name.
		tester.assertLabel(FORM + ":bosCode:labelField", "System administrator");
		tester.newFormTester(FORM);
		AjaxActions.click(FORM + ":submitButton:submit:submitButton");
		assertEquals("US00000001", ListTestSupport.query("select BOS_CODE from T_USR where USR_CODE = 'US99990701'"));
		// The remembered choice is a T_UGH row of US00000001 whose COM_UGCD is that same code;
		// removeUser deletes it.
		assertEquals("US00000001", ListTestSupport.query("select COM_UGCD from T_UGH where USR_CODE = 'US00000001'"
			+ " and COM_UGCD = 'US00000001'"));

		// Reopens the same user from the list to reach the picker a second time.
		tester.clickLink(ListTestSupport.row("contentPanel:userListForm:dataTable", "USR_CODE", "US99990701")
			+ ":cells:2:cell:rowSelectLink");
		AjaxActions.click(FORM + ":bosCode:button:span:selectButton");
		AjaxActions.openDialog(FORM + ":bosCode:button:userGroupModalWindow");
		tester.newFormTester(users);
		// Tab 1 of the picker is the group tree, and its first item i:1 is expected to read
		// "System company".
		AjaxActions.click("contentPanel:tabbedPanel:tabs-container:tabs:1:link");
		tester.assertLabel("contentPanel:tabbedPanel:panel:treeListForm:tree:tree:i:1:nodeComponent:contentLink"
			+ ":content", "System company");
	}

	/** A user of a sub-section is listed once when the section above it is clicked in the section tree. */
	@Test
	public void subSectionUserIsListedOnce() throws Exception {
		try {
			// GR99990711 is a section whose parent is GR00000051, and GR99990712 is a sub-section
			// whose parent is GR99990711.
			update("insert into T_GRP (GRP_CODE, GRP_CLAS, GRP_NAMM, GRP_NAMS, GRP_CGCD, PAR_GRCD, DSP_ORDR, REC_USNM)"
				+ " values ('GR99990711', '20', 'Picker section', 'Picker section', 'GR00000051', 'GR00000051', 1, 'test'),"
				+ " ('GR99990712', '20', 'Picker sub-section', 'Picker sub', 'GR00000051', 'GR99990711', 1, 'test')");
			// Pairs each new group with itself and the section with its sub-section.
			update("insert into T_GRD (GRP_CODE, DEV_GRCD, REC_USNM) values ('GR99990711', 'GR99990711', 'test'),"
				+ " ('GR99990711', 'GR99990712', 'test'), ('GR99990712', 'GR99990712', 'test')");
			// US00000011 is put in the section and the test user in the sub-section.
			update("insert into T_GRF (GRP_CODE, USR_CODE, REC_USNM) values ('GR99990711', 'US00000011', 'test'),"
				+ " ('GR99990712', 'US99990701', 'test')");
			login("admin", "admin");
			request("masuserlist");
			tester.clickLink(ListTestSupport.row("contentPanel:userListForm:dataTable", "USR_CODE", "US99990701")
				+ ":cells:2:cell:rowSelectLink");
			AjaxActions.click(FORM + ":bosCode:button:span:selectButton");
			AjaxActions.openDialog(FORM + ":bosCode:button:userGroupModalWindow");
			tester.newFormTester("contentPanel:tabbedPanel:panel:usersForm");
			AjaxActions.click("contentPanel:tabbedPanel:tabs-container:tabs:1:link");
			// Expands the first tree item so the section's node is rendered before it is clicked
			// by the path from SelectDialogs.categoryNode.
			AjaxActions.click("contentPanel:tabbedPanel:panel:treeListForm:tree:tree:i:1:junctionLink");
			AjaxActions.click(SelectDialogs.categoryNode("GR99990711") + ":nodeComponent:contentLink");
			// the section's user and, once, the sub-section's user
			String table = "contentPanel:tabbedPanel:panel:treeListForm:dataTable";
			// Exactly two rows, one for each member; listing the sub-section's user twice would
			// give three.
			assertEquals(2, ((MarkupContainer) tester.getComponentFromLastRenderedPage(table + ":dataTable:body:rows"))
				.size());
			assertNotNull(ListTestSupport.row(table, "USR_CODE", "US99990701"));
		} finally {
			// Rows are deleted in the reverse of the insert order: memberships, group pairs, then
			// groups.
			update("delete from T_GRF where GRP_CODE in ('GR99990711', 'GR99990712')");
			update("delete from T_GRD where GRP_CODE in ('GR99990711', 'GR99990712')");
			update("delete from T_GRP where GRP_CODE in ('GR99990711', 'GR99990712')");
		}
	}

	/** A company group refused in the group tree of a user's groups (no company selection) is kept out of the history. */
	@Test
	public void refusedCompanyIsNotInHistory() throws Exception {
		try {
			login("admin", "admin");
			request("masuserlist");
			tester.clickLink(ListTestSupport.row("contentPanel:userListForm:dataTable", "USR_CODE", "US99990701")
				+ ":cells:2:cell:rowSelectLink");
			// Tab 1 here belongs to the user edit form, not to the picker.
			AjaxActions.click("contentPanel:tabbedPanel:tabs-container:tabs:1:link");
			String add = "contentPanel:tabbedPanel:panel:userGroupListForm:dataTable:dataTable:topToolbars:1:toolbar"
				+ ":span:bottom:bottomFunctions:1:";
			// The new button opens a select dialog; the click after it switches that dialog to its
			// tree tab.
			AjaxActions.click(add + "newButton:linkButton");
			AjaxActions.openDialog(add + "selectModalWindow");
			AjaxActions.click("contentPanel:tabbedPanel:tabs-container:tabs:1:link");
			// the tree opens on the administrator's company
			AjaxActions.click("contentPanel:tabbedPanel:panel:treeListForm:tree:head:top:topLeftFunctions:1"
				+ ":submitButton");
			// Instead of a saved choice, the page shows this error, and no T_UGH row of the
			// administrator with COM_UGCD GR00000051 exists.
			tester.assertContains("Too many users are selected.");
			assertEquals("0", ListTestSupport.query("select count(*) from T_UGH where USR_CODE = 'US00000001'"
				+ " and COM_UGCD = 'GR00000051'"));
		} finally {
			// Deletes such a row in case the check above failed after one was written.
			update("delete from T_UGH where USR_CODE = 'US00000001' and COM_UGCD = 'GR00000051'");
		}
	}

	@After
	public void removeUser() throws Exception {
		// Removes the row bossIsChosen makes for its chosen boss, then the test user's group rows
		// and user row.
		update("delete from T_UGH where USR_CODE = 'US00000001' and COM_UGCD = 'US00000001'");
		update("delete from T_GRF where USR_CODE = 'US99990701'");
		update("delete from T_USR where USR_CODE = 'US99990701'");
	}
}
