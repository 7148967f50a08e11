/*
 * Drives the group screens through the Wicket tester as admin. The test creates a group with the
 * list's New button and reads its generated code back by name. It saves a company field on the
 * detail page's third tab and checks T_GRC. It then inserts a section row with a fixed code and
 * adds a user to it through the picker dialog, checking T_GRF. The @After method removes the rows
 * the test adds, and runs even when the test stops midway.
 */
package com.belnonex.pd.v4.view.internal.mas.group.detail;

import static org.junit.Assert.assertEquals;

import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.util.tester.FormTester;
import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;

/**
 * A new company group gets its company information on the company tab; a section gets a member chosen in
 * the user picker of its users tab (a company's users tab only lists them).
 */
public class GroupDetailWebPageTest extends AbstractDocumalTest {

	/**
	 * Wicket path of the group list table; the New link and the row lookups are built on it.
	 */
	private static final String TABLE = "contentPanel:groupListForm:dataTable";

	private static final String TABS = "contentPanel:tabbedPanel:tabs-container:tabs:";

	@Test
	public void companyGetsItsInformationAndAMember() throws Exception {
		login("admin", "admin");
		request("masgrouplist");
		tester.clickLink(TABLE + ":dataTable:topToolbars:1:toolbar:span:bottom:bottomFunctions:1:linkButton");
		String detail = "contentPanel:tabbedPanel:panel:groupForm";
		FormTester form = tester.newFormTester(detail);
		form.setValue("grpNamm:edit:textField", "Group detail test");
		// Picks the second class entry by position, so the test depends on the order of the
		// dropdown's choices.
		form.select("grpClas:edit:dropDownChoice", 1);
		AjaxActions.click(detail + ":submitButton:submit:submitButton");
		// The code is generated on save, so it is found through the test name set above.
		String grpCode = ListTestSupport.query("select GRP_CODE from T_GRP where GRP_NAMM = 'Group detail test'");

		// details, users, company
		tester.clickLink(ListTestSupport.row(TABLE, "GRP_CODE", grpCode) + ":cells:2:cell:rowSelectLink");
		// Fails early if the detail form is not rendered before the tab is switched.
		tester.newFormTester(detail);
		// Tab indexes start at 0, so 2 is the third tab in the order listed above.
		AjaxActions.click(TABS + "2:link");
		String company = "contentPanel:tabbedPanel:panel:companyForm";
		tester.newFormTester(company).setValue("cmpSysn:edit:textField", "Group detail system");
		AjaxActions.click(company + ":submitButton:submit:submitButton");
		assertEquals("Group detail system", ListTestSupport.query("select CMP_SYSN from T_GRC where GRP_CODE = ?",
			grpCode));

		// Inserted directly with a fixed code, so the cleanup can delete it by that code; DSP_ORDR
		// reuses the code's digits.
		update("insert into T_GRP (GRP_CODE, GRP_CLAS, GRP_NAMM, GRP_NAMS, GRP_CGCD, DSP_ORDR, REC_USNM) values"
			+ " ('GR99990601', '20', 'Group detail section', 'Group detail section', 'GR00000051', 99990601, 'test')");
		request("masgrouplist");
		tester.clickLink(ListTestSupport.row(TABLE, "GRP_CODE", "GR99990601") + ":cells:8:cell:rowSelectLink");
		String button = "contentPanel:tabbedPanel:panel:usersForm:dataTable:dataTable:topToolbars:1:toolbar:span"
			+ ":bottom:bottomFunctions:1";
		AjaxActions.click(button + ":newButton:linkButton");
		// The returned window is passed to closed() below, to check that this same dialog was shut
		// after the choice.
		ModalWindow picker = AjaxActions.openDialog(button + ":selectModalWindow");
		String users = "contentPanel:tabbedPanel:panel:usersForm";
		ListTestSupport.check(users, users + ":dataTable", "USR_CODE", "US00000020");
		AjaxActions.click(users + ":selectionButton:submitButton");
		AjaxActions.closed(picker);
		// Text the users tab is expected to show once the chosen member is listed.
		tester.assertContains("PDF check");
		assertEquals("US00000020", ListTestSupport.query("select USR_CODE from T_GRF where GRP_CODE = 'GR99990601'"));
	}

	@After
	public void removeGroups() throws Exception {
		// Deletes the T_UGH row keyed by the picked user and US00000001, the admin account that
		// ran the test.
		update("delete from T_UGH where COM_UGCD = 'US00000020' and USR_CODE = 'US00000001'");
		// Membership rows go before the group row they name.
		update("delete from T_GRF where GRP_CODE = 'GR99990601'");
		update("delete from T_GRP where GRP_CODE = 'GR99990601'");
		// The created group has no fixed code, so it is looked up by name again; the null check
		// covers a run that stopped before the save.
		String grpCode = ListTestSupport.query("select GRP_CODE from T_GRP where GRP_NAMM = 'Group detail test'");
		if (grpCode != null) {
			// Detail and company rows go before the group row itself.
			update("delete from T_GRD where GRP_CODE = '" + grpCode + "'");
			update("delete from T_GRC where GRP_CODE = '" + grpCode + "'");
			update("delete from T_GRP where GRP_CODE = '" + grpCode + "'");
		}
	}
}
