/*
 * Runs one flow through the group list as admin. It creates a group through New on the detail page
 * and checks it is stored with class '20'. It then ticks that row and presses the first bottom
 * function to copy it. After reloading the list, it ticks the copy and deletes it with the second
 * function after confirming. Generated codes are read back from T_GRP by name, and @After deletes
 * by a name pattern that covers both the original and the copy.
 */
package com.belnonex.pd.v4.view.internal.mas.group.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.apache.wicket.util.tester.FormTester;
import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.view.internal.mas.group.detail.GroupDetailWebPage;

/**
 * A group made with "New" on the group list is on the list; it is copied and the copy deleted from the list.
 */
public class GroupListWebPageTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:groupListForm";

	private static final String TABLE = FORM + ":dataTable";

	/**
	 * Prefix of the bottom toolbar's left buttons; in this test index 1 copies and index 2
	 * deletes.
	 */
	private static final String FUNCTIONS = TABLE + ":dataTable:bottomToolbars:3:toolbar:span:leftFunctions:";

	@Test
	public void newGroupIsCopiedAndTheCopyDeleted() throws Exception {
		login("admin", "admin");
		request("masgrouplist");
		tester.clickLink(TABLE + ":dataTable:topToolbars:1:toolbar:span:bottom:bottomFunctions:1:linkButton");
		tester.assertRenderedPage(GroupDetailWebPage.class);
		String detail = "contentPanel:tabbedPanel:panel:groupForm";
		FormTester form = tester.newFormTester(detail);
		form.setValue("grpNamm:edit:textField", "Group list test");
		// Index 2 of the class dropdown is expected to store GRP_CLAS '20', which is asserted
		// below.
		form.select("grpClas:edit:dropDownChoice", 2);
		AjaxActions.click(detail + ":submitButton:submit:submitButton");
		tester.assertRenderedPage(GroupListWebPage.class);
		String grpCode = ListTestSupport.query("select GRP_CODE from T_GRP where GRP_NAMM = 'Group list test'");
		assertEquals("20", ListTestSupport.query("select GRP_CLAS from T_GRP where GRP_CODE = ?", grpCode));

		ListTestSupport.check(FORM, TABLE, "GRP_CODE", grpCode);
		AjaxActions.click(FUNCTIONS + "1:submit:submitButton");
		// assertContains takes a regular expression, hence the escaped dot.
		tester.assertContains("Group list test was copied\\.");
		String copy = ListTestSupport.query("select GRP_CODE from T_GRP where GRP_NAMM = '[Copy]Group list test'");
		assertNotNull(copy);

		// The list is requested again so the copy's new row is rendered before it is ticked.
		request("masgrouplist");
		ListTestSupport.check(FORM, TABLE, "GRP_CODE", copy);
		AjaxActions.click(FUNCTIONS + "2:submit:submitButton");
		// The delete runs only after the confirmation is accepted.
		AjaxActions.confirm(FUNCTIONS + "2");
		assertNull(ListTestSupport.query("select GRP_CODE from T_GRP where GRP_CODE = ?", copy));
	}

	@After
	public void removeGroups() throws Exception {
		// T_GRD rows go first, while the T_GRP rows the subselect reads still exist; the leading %
		// also matches '[Copy]Group list test'.
		update("delete from T_GRD where GRP_CODE in (select GRP_CODE from T_GRP where GRP_NAMM like '%Group list test')");
		update("delete from T_GRP where GRP_NAMM like '%Group list test'");
	}
}
