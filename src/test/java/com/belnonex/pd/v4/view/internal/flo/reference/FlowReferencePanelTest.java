/*
 * Tests editing a document's flow route on its flow tab. addDistribution registers and approves a
 * document, opens its flow tab and presses the add-distribution link under the storage step.
 * distribute goes on to fill and save the new step for a user, submit the flow, check the stored
 * step number 4, and send it. The tests build on these helpers to check cancelling, the sent
 * distribution, and approval by a proxy. After each Ajax click the kept page instance is started
 * again, so the later lookups read a full render of it.
 */
package com.belnonex.pd.v4.view.internal.flo.reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.markup.html.list.ListView;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailInOut;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailWebPage;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalWebPage;
import com.belnonex.pd.v4.view.internal.wor.flow.approvalmenu.FlowApprovalMenuWebPage;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListWebPage;

/**
 * Editing the route of a flow on the document's flow tab (a distribution step after the storage), sending the added
 * distribution, and the proxy approving the distribution of the user it acts for.
 */
public class FlowReferencePanelTest extends AbstractDocumalTest {

	private static final String FLOW = "contentPanel:tabbedPanel:panel:flowTabForm:";

	private static final String STEP = FLOW + "settingPanel:";

	/**
	 * The step boxes of the route view; the storage step sits at index 2, and the route has three
	 * boxes before a step is added.
	 */
	private static final String STEPS = STEP + "flowView:actionBoxListPanel:actionBoxListView";

	/**
	 * Registers and approves a document, opens its flow tab and presses "Add distribution" after the storage step
	 * (shown below it); returns the document code.
	 */
	private static String addDistribution(String title) throws Exception {
		SharedFixture.load();
		// The nanoTime suffix gives each run's document its own title.
		final String docCode = DocumentWizard.register(title + " " + System.nanoTime(), true);
		tester.startPage(new ITestPageSource() {
			private static final long serialVersionUID = 1L;

			public Page getTestPage() {
				return new DocumentDetailWebPage(new Model<DocumentDetailInOut>(DocumentDetailInOut.create(docCode, 1)));
			}
		});
		// The page is kept so that it can be rendered whole again after Ajax clicks, whose
		// responses hold only the parts that changed.
		Page page = tester.getLastRenderedPage();
		AjaxActions.click("contentPanel:tabbedPanel:tabs-container:tabs:1:link");
		tester.startPage(page);
		// Path prefix of the storage step, the third box, counted from 0.
		String storage = STEPS + ":2:";
		String html = tester.getServletResponse().getDocument();
		String box = tester.getComponentFromLastRenderedPage(storage + "actionBox").getMarkupId();
		String link = tester.getComponentFromLastRenderedPage(storage + "interval:linkDistributeAdd:submitButton")
			.getMarkupId();
		// The storage box's markup id must come before its add-distribution link in the HTML,
		// which places the link below the step.
		assertTrue(html.indexOf("id=\"" + box + "\"") < html.indexOf("id=\"" + link + "\""));
		AjaxActions.click(storage + "interval:linkDistributeAdd:submitButton");
		tester.startPage(page);
		return docCode;
	}

	/**
	 * Adds on a new document's flow tab a distribution step to the user (reading required) and sends it with "Add
	 * distribution"; returns the flow code. The new step is number 4.
	 */
	private static String distribute(String title, String usrCode) throws Exception {
		String docCode = addDistribution(title);
		Page page = tester.getLastRenderedPage();
		// one row of the new step's table
		AjaxActions.click(STEP + "addButton:submitButton");
		tester.startPage(page);
		// The save sets the user in the user column (cells:3) of row 2 of the step's table and
		// sets the reading-required radio to "1".
		AjaxActions.click(STEP + "saveButton:submitButton", "settingPanel:dataTable:body:rows:2:cells:3:cell"
			+ ":userGroupSelectionPanel:fieldListView:0:hiddenField:hiddenField", usrCode,
			"settingPanel:rdoAcbPflg:radioChoice", "1");
		tester.startPage(page);
		AjaxActions.click(FLOW + "submitFlowButton:submitButton");
		// The flow is found through the document's row in T_BID. Step 4 must then be of class 30
		// in T_ACB and hold the user in T_PDI.
		String flwCode = ListTestSupport.query("select FLW_CODE from T_BID where DOC_CODE = ?", docCode);
		assertEquals("30", ListTestSupport.query(
			"select ACB_CLAS from T_ACB where FLW_CODE = ? and ACB_NUMB = 4", flwCode));
		assertEquals(usrCode, ListTestSupport.query(
			"select COM_UCD1 from T_PDI where FLW_CODE = ? and ACB_NUMB = 4", flwCode));
		tester.startPage(page);
		// "Add distribution" on the request form sends the step that was just stored.
		AjaxActions.click("contentPanel:requestForm:commandPanel:addDistributeButton:submitButton");
		return flwCode;
	}

	/**
	 * The column name is pasted into the SQL, so only fixed column names from these tests are
	 * passed.
	 */
	private static String step4(String column, String flwCode) throws Exception {
		return ListTestSupport.query("select " + column + " from T_ACT where FLW_CODE = ? and ACB_NUMB = 4", flwCode);
	}

	@Test
	public void cancelledNewStepLeavesTheFlowAsItWas() throws Exception {
		addDistribution("FlowReferencePanelTest cancel");
		Page page = tester.getLastRenderedPage();
		AjaxActions.click(STEP + "cancelButton:linkButton");
		tester.startPage(page);
		tester.assertNoErrorMessage();
		// After cancelling, the route still has its three boxes and the storage step keeps its
		// add-distribution link.
		assertEquals(3, ((ListView<?>) tester.getComponentFromLastRenderedPage(STEPS)).size());
		tester.assertComponent(STEPS + ":2:interval:linkDistributeAdd:submitButton", Component.class);
	}

	@Test
	public void addedDistributionIsSentToItsUser() throws Exception {
		String flwCode = distribute("FlowReferencePanelTest distribution", "US00000001");
		// Once sent, step 4 has STA_CLAS 10, and T_RRF holds a row for the user with RRS_CLAS '1'
		// and PRO_FLAG '0'.
		assertEquals("10", step4("STA_CLAS", flwCode));
		assertEquals("US00000001", ListTestSupport.query("select USR_CODE from T_RRF where FLW_CODE = ? and"
			+ " ACB_NUMB = 4 and RRS_CLAS = '1' and PRO_FLAG = '0'", flwCode));
	}

	@Test
	public void proxyApprovesForTheUserItActsFor() throws Exception {
		// the seed user "System agent" names the administrator as its proxy for this test
		update("update T_USR set AGE_CODE = 'US00000001' where USR_CODE = 'US00000011'");
		// The finally clears AGE_CODE even when an assertion fails, so later tests do not see the
		// proxy.
		try {
			String flwCode = distribute("FlowReferencePanelTest proxy", "US00000011");
			tester.startPage(FlowApprovalMenuWebPage.class);
			// Choosing US00000011 in the proxy box opens the matter list on that user's behalf,
			// which the page marks with "for System agent".
			AjaxActions.click("contentPanel:approvalMenuForm:containerProxy:executeButton:submitButton",
				"containerProxy:cmbProxy:dropDownChoice", "US00000011");
			tester.assertRenderedPage(MatterListWebPage.class);
			tester.assertContains("for System agent");
			String row = ListTestSupport.row("contentPanel:matterListForm:dataTable", "FLW_CODE", flwCode);
			// A null row means the distribution is not in the proxied user's matter list.
			assertNotNull(row);
			tester.clickLink(row + ":cells:2:cell:subjectlink");
			tester.assertRenderedPage(FlowApprovalWebPage.class);
			AjaxActions.click(DocumentWizard.APPROVAL);
			// The proxy's approval sets step 4 to STA_CLAS 11 and marks it with PRX_FLAG 1.
			assertEquals("11", step4("STA_CLAS", flwCode));
			assertEquals("1", step4("PRX_FLAG", flwCode));
		} finally {
			update("update T_USR set AGE_CODE = NULL where USR_CODE = 'US00000011'");
		}
	}
}
