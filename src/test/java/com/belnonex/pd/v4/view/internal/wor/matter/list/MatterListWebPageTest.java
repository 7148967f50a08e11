/*
 * Covers the PC approval lists reached through the global "Approvals" menu. register only loads
 * the fixture and runs the wizard, leaving the current session as it is; open starts from the menu
 * page and optionally clicks a side menu link. Rows are found by subject or flow code with
 * ListTestSupport. Results are checked either in the database or through the panel and row model
 * the page renders.
 */
package com.belnonex.pd.v4.view.internal.wor.matter.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.matter.MatterListBean;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalWebPage;
import com.belnonex.pd.v4.view.internal.wor.flow.cancel.FlowCancelWebPage;

/**
 * The inbox, my requests, the approved list, batch approval and pulling back a request, reached from
 * the global "Approvals" menu and the approval side menu, on documents the fixture flow sends to the administrator.
 */
public class MatterListWebPageTest extends AbstractDocumalTest {

	/**
	 * Root of the PC inbox form; TABLE and checkbox input names are derived from it.
	 */
	private static final String FORM = "contentPanel:matterListForm";

	private static final String TABLE = FORM + ":dataTable";

	private static String register(String title, boolean approve) {
		SharedFixture.load();
		return DocumentWizard.register(title, approve);
	}

	/** Global menu "Approvals" (the inbox), then the side menu link given, if any. */
	private static void open(String sideMenuLink) {
		tester.startPage(MyMenuWebPage.class);
		tester.clickLink("globalMenuPanel:approveLink:menu:menuLink");
		// A null side menu link stays on the inbox that the global menu opens.
		if (sideMenuLink != null) {
			AjaxActions.click("sideMenuPanel:" + sideMenuLink);
		}
		tester.assertRenderedPage(MatterListWebPage.class);
	}

	private static String docStatus(String docCode) throws Exception {
		return ListTestSupport.query("select STA_CLAS from T_DOC where DOC_CODE = ? and COM_EDIN = 1", docCode);
	}

	@Test
	public void inboxOpensTheApprovalPage() throws Exception {
		String title = "MatterListWebPageTest inbox " + System.nanoTime();
		String docCode = register(title, false);
		open(null);
		String row = ListTestSupport.row(TABLE, "RRF_SUBM", title);
		// The page HTML is the failure message, so a missing row shows what was rendered.
		assertNotNull(tester.getServletResponse().getDocument(), row);
		tester.clickLink(row + ":cells:2:cell:subjectlink");
		tester.assertRenderedPage(FlowApprovalWebPage.class);
		AjaxActions.click(DocumentWizard.APPROVAL);
		tester.assertRenderedPage(MatterListWebPage.class);
		assertEquals("90", docStatus(docCode));
		// Once approved, the document's row is gone from the inbox.
		assertNull(ListTestSupport.row(TABLE, "RRF_SUBM", title));
	}

	@Test
	public void batchApprovalApprovesTheCheckedRows() throws Exception {
		String title = "MatterListWebPageTest batch " + System.nanoTime();
		String docCode = register(title, false);
		open(null);
		// The row path without the form prefix, plus the cell 1 checkbox, gives the input name
		// that checks the row.
		String box = ListTestSupport.row(TABLE, "RRF_SUBM", title).substring(FORM.length() + 1) + ":cells:1:cell:rowSelected";
		// Left function 1 of the bottom toolbar opens the batch approval dialog for the checked
		// rows.
		AjaxActions.click(TABLE + ":dataTable:bottomToolbars:3:toolbar:span:leftFunctions:1:submitButton", box, "true");
		AjaxActions.openDialog(FORM + ":batchApprovalWindow");
		tester.assertContains(title);
		AjaxActions.click("contentPanel:approvalForm:approvalButton:submitButton");
		assertEquals("90", docStatus(docCode));
	}

	@Test
	public void requestIsListedAndPulledBack() throws Exception {
		String title = "MatterListWebPageTest request " + System.nanoTime();
		String docCode = register(title, false);
		open("requestmenu");
		String row = ListTestSupport.row(TABLE, "RRF_SUBM", title);
		AjaxActions.click(row + ":cells:1:cell:submitButton");
		tester.assertRenderedPage(FlowCancelWebPage.class);
		AjaxActions.click("contentPanel:cancelForm:commandPanel:cancelOnlyButton:submitButton");
		tester.assertRenderedPage(MatterListWebPage.class);
		// the flow is back in the creator's step: the inbox holds the create step instead of the approval
		String flwCode = ListTestSupport.query("select FLW_CODE from T_BID where DOC_CODE = ?", docCode);
		assertEquals("10", ListTestSupport.query(
			"select STA_CLAS from T_ACT where FLW_CODE = ? and ACB_NUMB = 1 and ACT_NUMB = 1", flwCode));
		open(null);
		// The inbox row for the flow is found by FLW_CODE, and its model bean must report step
		// number 1.
		MatterListBean bean = (MatterListBean) tester.getComponentFromLastRenderedPage(
			ListTestSupport.row(TABLE, "FLW_CODE", flwCode)).getDefaultModelObject();
		assertEquals(1, bean.getAcbNumb().getValue());
	}

	/** The "Inbox" link of the site map and the /inbox URL open the page without a model. */
	@Test
	public void inboxLinkOffersTheApprovedList() {
		// No document is registered, so only the page's own start is tested.
		login("admin", "admin");
		tester.startPage(MatterListWebPage.class);
		AjaxActions.click(TABLE + ":dataTable:bottomToolbars:3:toolbar:span:rightFunctions:1:submitButton");
		// Right function 1 swaps the content panel for MatterListApprovedPanel, while
		// MatterListWebPage stays rendered.
		assertEquals(MatterListApprovedPanel.class, tester.getComponentFromLastRenderedPage("contentPanel").getClass());
	}

	@Test
	public void approvedListShowsWhatIApproved() {
		String title = "MatterListWebPageTest approved " + System.nanoTime();
		register(title, true);
		open(null);
		AjaxActions.click(TABLE + ":dataTable:bottomToolbars:3:toolbar:span:rightFunctions:1:submitButton");
		tester.assertRenderedPage(MatterListWebPage.class);
		assertNotNull(ListTestSupport.row(TABLE, "RRF_SUBM", title));
		assertEquals(MatterListApprovedPanel.class, tester.getComponentFromLastRenderedPage("contentPanel").getClass());
	}
}
