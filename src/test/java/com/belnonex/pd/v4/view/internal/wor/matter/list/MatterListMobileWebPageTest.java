/*
 * Drives the mobile screens through the Wicket tester and checks each outcome with database
 * queries. Each test registers its own document under a title made unique by System.nanoTime,
 * using register, which loads the shared fixture, runs the document wizard and then logs in on the
 * mobile login page. openFromInbox serves the approval tests. openCategoryList, selected and
 * execute serve the list test, whose copy, move, my-list and delete steps run in that order on the
 * same two documents. After every test, pcLogin calls the base class login as admin again.
 */
package com.belnonex.pd.v4.view.internal.wor.matter.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.apache.wicket.Page;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.entrance.log.login.MobileLoginWebPageTest;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailMobileWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListInOut;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListMobileWebPage;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalMobileWebPage;

/**
 * The mobile inbox, approving and rejecting with the mobile step picker, the mobile document list with its copy,
 * move, my list and delete, and the mobile document detail, after the mobile login.
 */
public class MatterListMobileWebPageTest extends AbstractDocumalTest {

	/**
	 * Component path prefix of the buttons in the command panel of the mobile approval form.
	 */
	private static final String COMMANDS = "contentPanel:approvalForm:commandPanel:";

	/**
	 * Root of the mobile document list form; selected cuts this prefix and its colon off row paths
	 * to get input names relative to the form.
	 */
	private static final String LIST = "contentPanel:documentSearchListMobileForm";

	/** The list functions: 2 copy, 3 move, 4 delete, 5 add to my list. */
	private static final String FUNCTIONS = LIST
		+ ":dataTable:dataTable:topToolbars:1:toolbar:span:bottom:bottomFunctions:";

	/** Registers a document (approved or waiting for the administrator), then logs in on the mobile page. */
	private static String register(String title, boolean approve) {
		SharedFixture.load();
		String docCode = DocumentWizard.register(title, approve);
		// The mobile login comes after registration, so the tests go on from the page it renders.
		MobileLoginWebPageTest.mobileLogin("admin", "admin");
		return docCode;
	}

	/** From the mobile inbox, opens the approval page of the row with the subject. */
	private static void openFromInbox(String title) {
		tester.assertRenderedPage(MatterListMobileWebPage.class);
		// Finds the inbox row whose RRF_SUBM column holds the title; the title is unique, so rows
		// left by earlier tests cannot match.
		String row = ListTestSupport.row("contentPanel:matterListMobileForm:dataTable", "RRF_SUBM", title);
		// On the mobile inbox the subject link sits in cell 1, while the PC inbox puts it in cell
		// 2.
		tester.clickLink(row + ":cells:1:cell:subjectlink");
		tester.assertRenderedPage(FlowApprovalMobileWebPage.class);
	}

	private static String query(String sql, String docCode) throws Exception {
		return ListTestSupport.query(sql, docCode);
	}

	/** Opens the mobile list in edit mode (as its mount does for page parameters) on the category made current. */
	private static void openCategoryList() {
		// The category request must come first, because the edit page parameters from
		// createEditPageParameters carry no category of their own.
		request("category/" + SharedFixture.getCatCode());
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new DocumentSearchListMobileWebPage(DocumentSearchListInOut.createEditPageParameters());
			}
		});
	}

	/** The input name and value that check the row of the document on the mobile list. */
	private static String[] selected(String docCode) {
		String row = ListTestSupport.row(LIST + ":dataTable", "DOC_CODE", docCode);
		// For a row path LIST + ":dataTable:R", the input name is
		// "dataTable:R:cells:1:cell:rowSelected", paired with the value "true" that checks the
		// box.
		return new String[] {row.substring(LIST.length() + 1) + ":cells:1:cell:rowSelected", "true"};
	}

	/** Sets the target category on the copy or move page shown, as its category dialog does, and executes. */
	private static void execute(String form, String catCode) {
		// The target category goes into the hidden "to" field; its input name is read from the
		// rendered component rather than written out by hand.
		FormComponent<?> to = (FormComponent<?>) tester.getComponentFromLastRenderedPage(form + ":to:hiddenField");
		AjaxActions.click(form + ":executeButton", to.getInputName(), catCode);
		tester.assertContains("The documents were processed.");
	}

	/**
	 * Runs after every test, whether it passed or failed.
	 */
	@After
	public void pcLogin() {
		login("admin", "admin");
	}

	@Test
	public void inboxRowIsApproved() throws Exception {
		String title = "MatterListMobileWebPageTest approve " + System.nanoTime();
		String docCode = register(title, false);
		openFromInbox(title);
		// Approving returns to the mobile inbox, and the document's status is then read from its
		// T_DOC row with COM_EDIN = 1.
		AjaxActions.click(COMMANDS + "approvalButton:submitButton");
		tester.assertRenderedPage(MatterListMobileWebPage.class);
		assertEquals("90", query("select STA_CLAS from T_DOC where DOC_CODE = ? and COM_EDIN = 1", docCode));
	}

	@Test
	public void rejectWithTheStepPicker() throws Exception {
		String title = "MatterListMobileWebPageTest reject " + System.nanoTime();
		String docCode = register(title, false);
		openFromInbox(title);
		// Kept because the dialog's submit does not leave this page rendered; it is started again
		// so that closed(window) can run on it, and the inbox is expected afterwards.
		Page page = tester.getLastRenderedPage();
		AjaxActions.click(COMMANDS + "rejectButton:span:selflowButton");
		ModalWindow window = AjaxActions.openDialog(COMMANDS + "rejectButton:flowSelectModalWindow");
		// "Return to" step 1 (the creator's step), then "Reject"
		AjaxActions.fire("contentPanel:flowSelectForm:cmbRegDest:dropDownChoice", "onchange", "cmbRegDest:dropDownChoice",
			"1");
		AjaxActions.click("contentPanel:flowSelectForm:executeButton:submitButton", "cmbRegDest:dropDownChoice", "1");
		tester.startPage(page);
		AjaxActions.closed(window);
		tester.assertRenderedPage(MatterListMobileWebPage.class);
		// The flow code from T_BID is then used to check the T_ACT rows of step 2 and step 1 of
		// that flow.
		String flwCode = query("select FLW_CODE from T_BID where DOC_CODE = ?", docCode);
		assertEquals("41", query("select ACT_APCL from T_ACT where FLW_CODE = ? and ACB_NUMB = 2", flwCode));
		assertEquals("10", query("select STA_CLAS from T_ACT where FLW_CODE = ? and ACB_NUMB = 1", flwCode));
	}

	@Test
	public void documentListOpensTheDetail() {
		String title = "MatterListMobileWebPageTest document " + System.nanoTime();
		register(title, true);
		// Both documents are registered as approved (true), so the document list finds them by
		// their COM_NAMM column.
		AjaxActions.click("documentSearchListLink");
		tester.assertRenderedPage(DocumentSearchListMobileWebPage.class);
		String row = ListTestSupport.row("contentPanel:documentSearchListMobileForm:dataTable", "COM_NAMM", title);
		assertNotNull(row);
		AjaxActions.click(row + ":cells:1:cell:documentLinkSimple:linkButton");
		tester.assertRenderedPage(DocumentDetailMobileWebPage.class);
		tester.assertContains(title);
	}

	@Test
	public void documentListCopiesMovesAddsToMyListAndDeletes() throws Exception {
		String first = register("MatterListMobileWebPageTest first " + System.nanoTime(), true);
		String second = register("MatterListMobileWebPageTest second " + System.nanoTime(), true);
		// Creates a separate target category, so the copy and move counts do not mix with the
		// fixture category.
		String target = SharedFixture.category("00000000000000", "MatterListMobileWebPageTest target");

		// Function 2 is clicked with nothing checked, which must only show the selection message.
		openCategoryList();
		AjaxActions.click(FUNCTIONS + "2:submitButton");
		tester.assertContains("Select at least one row.");
		String[] one = selected(first);
		String[] two = selected(second);
		// Copying both documents must leave exactly two T_CAR rows in the target category.
		AjaxActions.click(FUNCTIONS + "2:submitButton", one[0], one[1], two[0], two[1]);
		execute("contentPanel:copyForm", target);
		assertEquals("2", query("select count(*) from T_CAR where CAT_CODE = ?", target));

		// The list is opened again before each action, because the previous action leaves another
		// page rendered, and row paths are read anew from that render.
		openCategoryList();
		one = selected(first);
		AjaxActions.click(FUNCTIONS + "3:submitButton", one[0], one[1]);
		execute("contentPanel:moveForm", target);
		// After the move, the first document's T_CAR row points at the target category.
		assertEquals(target, query("select CAT_CODE from T_CAR where COM_CODE = ?", first));

		openCategoryList();
		two = selected(second);
		AjaxActions.click(FUNCTIONS + "5:submitButton", two[0], two[1]);
		tester.assertContains("The documents were added to My List.");
		assertEquals(second, query("select DOC_CODE from T_MYL where USR_CODE = 'US00000001' and DOC_CODE = ?",
			second));

		// Delete runs on the list page left by the my-list action, without reopening it; its
		// button has an extra "submit" level and must be confirmed before DEL_FLAG changes.
		two = selected(second);
		AjaxActions.click(FUNCTIONS + "4:submit:submitButton", two[0], two[1]);
		AjaxActions.confirm(FUNCTIONS + "4");
		assertEquals("1", query("select DEL_FLAG from T_DOC where DOC_CODE = ?", second));
	}
}
