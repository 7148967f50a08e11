/*
 * Registers documents through DocumentWizard, looks up each document's flow code in T_BID, and
 * drives FlowApprovalWebPage for step 2, action 1 of that flow, as the inbox would. Results are
 * then checked on T_ACT columns read straight from the database. setting() changes settings loaded
 * from T_SYS in memory and keeps each first original value, so restore() can put them back after
 * every test. choose() sends a radio or select change as the Ajax request its behaviour would
 * send, and modal dialogs are checked as closed only after their parent page is rendered again.
 */
package com.belnonex.pd.v4.view.internal.wor.flow.approval;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.wicket.Component;
import org.apache.wicket.Page;
import org.apache.wicket.ajax.AbstractDefaultAjaxBehavior;
import org.apache.wicket.behavior.IBehavior;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.model.Model;
import org.apache.wicket.protocol.http.WebRequestCycle;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;

/**
 * Rejecting (to a chosen step), information-approving and re-entering the password on the approval page,
 * and the mail link /workflow/FLW_CODE,ACB_NUMB,ACT_NUMB of an unknown flow or without its step; the approve path
 * itself runs in DocumentWizard (through the mail link) and the inbox test.
 */
public class FlowApprovalWebPageTest extends AbstractDocumalTest {

	private static final String COMMANDS = "contentPanel:approvalForm:commandPanel:";

	/**
	 * Original values keyed by setting path; JUnit creates a new test instance for each test
	 * method, so the map starts empty every time.
	 */
	private final Map<String, String> settings = new HashMap<String, String>();

	/** Registers a document that waits in the approval step, opens its approval page; returns the flow code. */
	private static String openApproval(String title) throws Exception {
		SharedFixture.load();
		// System.nanoTime() keeps titles unique across tests and reruns, so each registration
		// creates a new document.
		String docCode = DocumentWizard.register(title + " " + System.nanoTime(), false);
		String flwCode = ListTestSupport.query("select FLW_CODE from T_BID where DOC_CODE = ?", docCode);
		open(flwCode);
		return flwCode;
	}

	/** The approval page of the flow's approval step, as the inbox opens it. */
	private static Page open(final String flwCode) {
		tester.startPage(new ITestPageSource() {
			private static final long serialVersionUID = 1L;

			public Page getTestPage() {
				// Step 2, action 1, the same numbers that the mail link /workflow/FLW_CODE,2,1
				// carries.
				return new FlowApprovalWebPage(new Model<FlowApprovalInOut>(FlowApprovalInOut.create(flwCode, 2, 1)));
			}
		});
		tester.assertRenderedPage(FlowApprovalWebPage.class);
		return tester.getLastRenderedPage();
	}

	private static String action(String column, String flwCode, int acbNumb) throws Exception {
		// The flow code is bound as a parameter and the step number is joined into the SQL; the
		// action number is always 1.
		return ListTestSupport.query("select " + column + " from T_ACT where FLW_CODE = ? and ACB_NUMB = "
			+ acbNumb + " and ACT_NUMB = 1", flwCode);
	}

	/** Sets a system setting (T_SYS as loaded at start) for this test; {@link #restore()} puts it back. */
	private void setting(String path, String value) {
		UtlProperty prop = SltApplicationManager.getInstance().getSltApplication().getProperty().getProperty(path);
		// Only the first change to a path records its value, so a second change cannot overwrite
		// the true original.
		if (!settings.containsKey(path)) {
			settings.put(path, prop.getValue());
		}
		prop.setValue(value);
	}

	@After
	public void restore() {
		for (Map.Entry<String, String> e : settings.entrySet()) {
			SltApplicationManager.getInstance().getSltApplication().getProperty().getProperty(e.getKey())
				.setValue(e.getValue());
		}
	}

	/** The browser's choice in a field whose Ajax behaviour reports each change (radio group, select). */
	private static void choose(String path, String value) {
		Component component = tester.getComponentFromLastRenderedPage(path);
		// Only the first AbstractDefaultAjaxBehavior found is fired; a component without one sends
		// nothing.
		for (IBehavior behavior : component.getBehaviors()) {
			if (behavior instanceof AbstractDefaultAjaxBehavior) {
				String url = ((AbstractDefaultAjaxBehavior) behavior).getCallbackUrl(false).toString();
				// The request is marked as Ajax and made of the behaviour's callback URL plus one
				// value under the component's input name, as the browser's change call would send
				// it.
				WebRequestCycle cycle = tester.setupRequestAndResponse(true);
				tester.getServletRequest().setRequestToRedirectString(url);
				Map<String, String[]> values = new HashMap<String, String[]>();
				values.put(((FormComponent<?>) component).getInputName(), new String[] {value});
				tester.getServletRequest().setParameters(values);
				tester.processRequestCycle(cycle);
				return;
			}
		}
	}

	@Test
	public void rejectReturnsToTheChosenStep() throws Exception {
		String flwCode = openApproval("FlowApprovalWebPageTest reject");
		Page page = tester.getLastRenderedPage();
		// This opens the step selection dialog; the rejection itself runs from the dialog's
		// execute button.
		AjaxActions.click(COMMANDS + "rejectButton:span:selflowButton");
		ModalWindow window = AjaxActions.openDialog(COMMANDS + "rejectButton:flowSelectModalWindow");
		tester.assertContains("Send back");
		// the radios' Ajax call is sent only when the group's own element is on the page
		tester.assertContains("id=\"" + tester.getComponentFromLastRenderedPage(
			"contentPanel:flowSelectForm:flowSelectPanel:rejectRdoGrp").getMarkupId() + "\"");
		// radio0 is the first choice in the group; the assertions below show that it sends the
		// flow back to step 1.
		choose("contentPanel:flowSelectForm:flowSelectPanel:rejectRdoGrp", "radio0");
		AjaxActions.click("contentPanel:flowSelectForm:executeButton:submitButton");
		// The parent page is rendered again after the dialog's request so that the window can be
		// checked as closed.
		tester.startPage(page);
		AjaxActions.closed(window);
		// Step 2 ends at STA_CLAS 50 with ACT_APCL 41, and step 1 is back at 10.
		assertEquals("50", action("STA_CLAS", flwCode, 2));
		assertEquals("41", action("ACT_APCL", flwCode, 2));
		assertEquals("10", action("STA_CLAS", flwCode, 1));
	}

	@Test
	public void informationApprovalNeedsAComment() throws Exception {
		// With /flow/cond on, the first click without a comment must fail and leave step 2 at 10.
		setting("/flow/cond", "true");
		String flwCode = openApproval("FlowApprovalWebPageTest notice");
		AjaxActions.click(COMMANDS + "noticeApprovalButton:submitButton");
		tester.assertContains("Comment is required");
		assertEquals("10", action("STA_CLAS", flwCode, 2));
		// Clears the first click's error so the second click's result is not mixed with it.
		tester.getWicketSession().cleanupFeedbackMessages();
		AjaxActions.click(COMMANDS + "noticeApprovalButton:submitButton", "commentPanel:commentField:comment:textArea:textArea",
			"seen");
		assertEquals("11", action("STA_CLAS", flwCode, 2));
		// The stored memo is the comment with the [Notice] prefix added.
		assertEquals("[Notice] seen", action("ACT_MEMM", flwCode, 2));
	}

	@Test
	public void approvalAsksForThePassword() throws Exception {
		// Account lock and the password check at approval are both switched on in memory;
		// restore() puts them back.
		setting("/security/accountlock", "true");
		setting("/security/approve/checkpassword/enabled", "true");
		SharedFixture.load();
		String docCode = DocumentWizard.register("FlowApprovalWebPageTest password " + System.nanoTime(), false);
		String flwCode = ListTestSupport.query("select FLW_CODE from T_BID where DOC_CODE = ?", docCode);
		// the step asks for it (ACB_PWFG, set on the flow master's step; here on this flow's own row)
		update("update T_ACB set ACB_PWFG = '1' where FLW_CODE = '" + flwCode + "' and ACB_NUMB = 2");
		Page page = open(flwCode);
		AjaxActions.click(DocumentWizard.APPROVAL);
		ModalWindow window = AjaxActions.openDialog(COMMANDS + "checkPasswordWindow");
		// A wrong password leaves the dialog showing an error; the admin password then completes
		// the approval.
		AjaxActions.click("contentPanel:passwordForm:approvalButton:submitButton", "password:textField", "wrong");
		tester.assertContains("The password is not correct");
		AjaxActions.click("contentPanel:passwordForm:approvalButton:submitButton", "password:textField", "admin");
		// Right after the correct password the step still reads 10; it reads 11 only once the
		// parent page has been rendered again and the window is closed.
		assertEquals("10", action("STA_CLAS", flwCode, 2));
		tester.startPage(page);
		AjaxActions.closed(window);
		assertEquals("11", action("STA_CLAS", flwCode, 2));
	}

	@Test
	public void approvalStandsWhenTheAfterApprovalScriptFails() throws Exception {
		File dir = new File(DocumalApplication.getDataRootDirAbsolutePath("/data/script/dir"));
		dir.mkdirs();
		// The before hook returns 'ok' and the after hook returns null; the file is then named on
		// the flow's T_FLW row.
		FileOutputStream out = new FileOutputStream(new File(dir, "flowapprovaltest.js"));
		out.write(("function flowBeforeApproval(user, message, document, flow) { return 'ok'; }"
			+ " function flowAfterApproval(user, message, document, flow) { return null; }").getBytes("UTF-8"));
		out.close();
		SharedFixture.load();
		String docCode = DocumentWizard.register("FlowApprovalWebPageTest script " + System.nanoTime(), false);
		String flwCode = ListTestSupport.query("select FLW_CODE from T_BID where DOC_CODE = ?", docCode);
		update("update T_FLW set SCR_FNAM = 'flowapprovaltest.js' where FLW_CODE = '" + flwCode + "'");
		open(flwCode);
		AjaxActions.click(DocumentWizard.APPROVAL);
		// A null from the after-approval hook must show no error and leave the approval in place
		// at 11.
		tester.assertNoErrorMessage();
		assertEquals("11", action("STA_CLAS", flwCode, 2));
	}

	@Test
	public void linkWithoutStepShowsTheError() throws Exception {
		SharedFixture.load();
		String docCode = DocumentWizard.register("FlowApprovalWebPageTest no step " + System.nanoTime(), false);
		// The link carries the flow code alone, without ",ACB_NUMB,ACT_NUMB".
		request("workflow/" + ListTestSupport.query("select FLW_CODE from T_BID where DOC_CODE = ?", docCode));
		tester.assertRenderedPage(MyMenuWebPage.class);
		tester.assertContains("The workflow step was not found");
		tester.startPage(tester.getLastRenderedPage());
	}

	@Test
	public void unknownWorkflowShowsTheError() {
		SharedFixture.load();
		// No flow has this code, so the request lands on the menu page with the error.
		request("workflow/FF999999999999,2,1");
		tester.assertRenderedPage(MyMenuWebPage.class);
		tester.assertContains("The workflow does not exist");
		// render it again from the application root, so that later Ajax URLs have no "../"
		tester.startPage(tester.getLastRenderedPage());
	}
}
