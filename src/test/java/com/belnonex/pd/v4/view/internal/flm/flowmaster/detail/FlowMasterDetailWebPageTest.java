package com.belnonex.pd.v4.view.internal.flm.flowmaster.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.wicket.Page;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

/**
 * A new flow master named on the basic tab gets an approval step with its approver on the route tab, and a
 * user for its create step chosen in the user picker ("Select"); it is stored with all three.
 */
public class FlowMasterDetailWebPageTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:flowMasterForm";

	private static final String SETTING = FORM + ":tabbedPanel:panel:settingPanel";

	@Test
	public void newFlowIsStoredWithItsApprovalStep() throws Exception {
		String step = "FlowMasterDetailWebPageTest step " + System.nanoTime();
		addApprovalStep("tabbedPanel:panel:comNamm:edit:textField", "FlowMasterDetailWebPageTest");
		saveApprovalStep(step, 3);

		addCreateStepMaster();
		AjaxActions.click(SETTING + ":detailButton:submitButton");
		String user = SETTING + ":dataTable:body:rows:1:cells:4:cell:userGroupSelectionPanel:button";
		tester.assertLabel(user + ":span:selectButton:selectName", "Select");
		AjaxActions.click(user + ":span:selectButton");
		ModalWindow picker = AjaxActions.openDialog(user + ":userGroupModalWindow");
		String users = "contentPanel:tabbedPanel:panel:usersForm";
		ListTestSupport.check(users, users + ":dataTable", "USR_CODE", "US00000011");
		AjaxActions.click(users + ":selectionButton:submitButton");
		AjaxActions.closed(picker);
		AjaxActions.click(SETTING + ":saveButton:submitButton");

		register();

		String flwCode = ListTestSupport.query("select FLW_CODE from T_ACB where ACB_NAMM = ?", step);
		assertEquals("3", ListTestSupport.query("select count(*) from T_ACB where FLW_CODE = ?", flwCode));
		assertEquals("US00000001", ListTestSupport.query("select COM_UCD1 from T_PAP where FLW_CODE = ?", flwCode));
		assertEquals("US00000011", ListTestSupport.query("select USR_CODE from T_PCR where FLW_CODE = ?", flwCode));
		assertEquals("FlowMasterDetailWebPageTest",
			ListTestSupport.query("select COM_NAMM from T_FLW where FLW_CODE = ?", flwCode));
	}

	/**
	 * The approval condition changed after a route row exists rebuilds the route table; its rows must reach the
	 * browser, whose row "Select" then opens the user picker.
	 */
	@Test
	public void approvalConditionChangeRepaintsTheRouteRows() throws Exception {
		addApprovalStep();

		AjaxActions.fire(SETTING + ":cmbPraClas:dropDownChoice", "onchange",
			"tabbedPanel:panel:settingPanel:cmbPraClas:dropDownChoice", "2");
		String user = SETTING + ":dataTable:body:rows:1:cells:3:cell:userGroupSelectionPanel:button";
		assertTrue(tester.getServletResponse().getDocument().contains(
			"dataTable:body:rows:1:cells:3:cell:userGroupSelectionPanel:button:span:selectButton"));
		AjaxActions.click(user + ":span:selectButton");
		AjaxActions.openDialog(user + ":userGroupModalWindow");
		tester.assertVisible("contentPanel:tabbedPanel:panel:usersForm");
	}

	/**
	 * "All, in turn" gives the route rows a flow master column, whose "Select" picks a sub flow master for the
	 * row; the step is stored with the condition and the row's flow master and approver, and shows that flow master
	 * when the flow master is opened again.
	 */
	@Test
	public void allInTurnStoresTheSubFlowMasterOfTheRow() throws Exception {
		String sub = "FlowMasterDetailWebPageTest sub " + System.nanoTime();
		String subCode = registerSubFlow(sub);
		String step = "FlowMasterDetailWebPageTest in turn " + System.nanoTime();
		addApprovalStep();
		// the route rows are emptied on the change to "All, in turn"; add one again
		AjaxActions.fire(SETTING + ":cmbPraClas:dropDownChoice", "onchange",
			"tabbedPanel:panel:settingPanel:cmbPraClas:dropDownChoice", "3");
		AjaxActions.click(SETTING + ":addButton:submitButton");
		String flow = SETTING + ":dataTable:body:rows:1:cells:2:cell:flowMasterSelectionPanel:button";
		tester.assertLabel(flow + ":span:selectButton:selectName", "Select");
		AjaxActions.click(flow + ":span:selectButton");
		ModalWindow picker = AjaxActions.openDialog(flow + ":flowMasterModalWindow");
		// earlier runs leave sub flows of their own; search this run's
		ListTestSupport.search(
			"contentPanel:flowForm:dataTable:dataTable:topToolbars:1:toolbar:span:top:centerFunctions:1", sub);
		ListTestSupport.check("contentPanel:flowForm", "contentPanel:flowForm:dataTable", "FLW_CODE", subCode);
		AjaxActions.click("contentPanel:flowForm:selectionButton:submitButton");
		AjaxActions.closed(picker);
		tester.assertLabel(SETTING + ":dataTable:body:rows:1:cells:2:cell:flowMasterSelectionPanel:labelField", sub);
		saveApprovalStep(step, 4);
		addCreateStepMaster();
		AjaxActions.click(SETTING + ":saveButton:submitButton");
		register();

		String flwCode = ListTestSupport.query("select FLW_CODE from T_ACB where ACB_NAMM = ?", step);
		assertEquals("3", ListTestSupport.query("select PRA_CLAS from T_ACB where ACB_NAMM = ?", step));
		assertEquals(subCode, ListTestSupport.query("select FLW_MCOD from T_PAP where FLW_CODE = ?", flwCode));
		assertEquals("US00000001", ListTestSupport.query("select COM_UCD1 from T_PAP where FLW_CODE = ?", flwCode));

		// opened again, the row shows the sub flow master that was picked
		open(FlowMasterDetailInOut.create(EnumDocumalProcessingMode.EDIT,
			FlowMasterDetailInOut.TAB_INDEX_RFLMF020_FLOWSETTING, flwCode));
		AjaxActions.click(SETTING + ":actionBoxListPanel:actionBoxListView:1:actionBox:setting:submitButton");
		tester.assertLabel(SETTING + ":dataTable:body:rows:1:cells:2:cell:flowMasterSelectionPanel:labelField", sub);
	}

	/** Registers a sub flow master of the name, whose create step makes the first document master; returns its code. */
	private String registerSubFlow(String name) throws Exception {
		openRouteTab("tabbedPanel:panel:comNamm:edit:textField", name, "tabbedPanel:panel:sufFlag:radioChoice", "1");
		addCreateStepMaster();
		AjaxActions.click(SETTING + ":saveButton:submitButton");
		register();
		assertEquals("1", ListTestSupport.query("select SUF_FLAG from T_FLW where COM_NAMM = ?", name));
		return ListTestSupport.query("select FLW_CODE from T_FLW where COM_NAMM = ?", name);
	}

	/** Shows the flow master page of the input. */
	private void open(final FlowMasterDetailInOut inOut) {
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new FlowMasterDetailWebPage(new Model<FlowMasterDetailInOut>(inOut));
			}
		});
	}

	/**
	 * Saves the approval step under the name, with the administrator as the approver of its first route row (whose user
	 * column is the cell given).
	 */
	private void saveApprovalStep(String step, int userCell) {
		AjaxActions.click(SETTING + ":saveButton:submitButton",
			"tabbedPanel:panel:settingPanel:multiLangList:singleLangTextBox:textField", step,
			"tabbedPanel:panel:settingPanel:dataTable:body:rows:1:cells:" + userCell
				+ ":cell:userGroupSelectionPanel:fieldListView:0:hiddenField:hiddenField", "US00000001");
	}

	/** Registers the flow master and confirms it. */
	private void register() {
		AjaxActions.click(FORM + ":submitButton:submit:submitButton");
		AjaxActions.confirm(FORM + ":submitButton");
	}

	/** Opens the create step's settings and gives it the first document master of the picker. */
	private void addCreateStepMaster() {
		AjaxActions.click(SETTING + ":actionBoxListPanel:actionBoxListView:0:actionBox:setting:submitButton");
		AjaxActions.click(SETTING + ":addButton:submitButton");
		ModalWindow masters = AjaxActions.openDialog(SETTING + ":documentMasterModalWindow");
		AjaxActions.click("contentPanel:documentForm:selectionButton:submitButton",
			"dataTable:dataTable:body:rows:1:cells:1:cell:rowSelected", "true");
		AjaxActions.closed(masters);
	}

	/** Opens a new flow master's route tab, with the pairs of input name and value given on the basic tab. */
	private void openRouteTab(String... basicTabValues) {
		SharedFixture.load();
		login("admin", "admin");
		open(FlowMasterDetailInOut.create(EnumDocumalProcessingMode.NEW, FlowMasterDetailInOut.TAB_INDEX_RFLMF020_BASIC));
		AjaxActions.click(FORM + ":tabbedPanel:tabs-container:tabs:2:link", basicTabValues);
	}

	/** Opens a new flow master's route tab and adds an approval step with one route row. */
	private void addApprovalStep(String... basicTabValues) {
		openRouteTab(basicTabValues);
		// the route holds create and storage; add an approval step between them
		String interval = SETTING + ":actionBoxListPanel:actionBoxListView:0:interval";
		AjaxActions.click(interval + ":linkAdd:linkButton");
		ModalWindow boxes = AjaxActions.openDialog(interval + ":actionBoxModalWindow");
		AjaxActions.click("contentPanel:actionBoxForm:selectionButton:submitButton", "acbClas:radioChoice", "20");
		AjaxActions.closed(boxes);
		AjaxActions.click(SETTING + ":addButton:submitButton");
	}
}
