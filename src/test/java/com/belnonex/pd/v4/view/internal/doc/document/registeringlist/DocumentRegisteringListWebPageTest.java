/*
 * Saves a document temporarily in the wizard, then opens the "Documents being registered" list
 * page. From there it clicks the row's link and expects the approval registration page for that
 * document. It reopens the list and deletes the row through a confirmed toolbar action, checking
 * afterwards that T_DOC has no document of that title.
 */
package com.belnonex.pd.v4.view.internal.doc.document.registeringlist;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalDocumentRegistWebPage;

/**
 * A document saved temporarily in the wizard is listed under "Documents being registered", opens again
 * for registration from there, and is deleted from there.
 */
public class DocumentRegisteringListWebPageTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:docRegListForm";

	private static final String TABLE = FORM + ":dataTable";

	@Test
	public void continueAndDelete() throws Exception {
		SharedFixture.load();
		DocumentWizard.openForm();
		// The temporary save creates the document that the list shows.
		DocumentWizard.fill("DocumentRegisteringListWebPageTest doc").submit("changePanel:tempSaveButton:submitButton");

		tester.startPage(DocumentRegisteringListWebPage.class);
		String row = ListTestSupport.row(TABLE, "COM_NAMM", "DocumentRegisteringListWebPageTest doc");
		// The link in cell 2 of the matching row opens the approval registration page.
		tester.clickLink(row + ":cells:2:cell:rowSelectLink");
		tester.assertRenderedPage(FlowApprovalDocumentRegistWebPage.class);
		tester.assertContains("DocumentRegisteringListWebPageTest doc - Approval");

		// The link moved to another page, so the list is started again before the delete.
		tester.startPage(DocumentRegisteringListWebPage.class);
		ListTestSupport.check(FORM, TABLE, "COM_NAMM", "DocumentRegisteringListWebPageTest doc");
		String delete = TABLE + ":dataTable:bottomToolbars:3:toolbar:span:leftFunctions:1";
		AjaxActions.click(delete + ":submit:submitButton");
		AjaxActions.confirm(delete);
		// A count of 0 shows the delete removed the document row itself, not only its place in the
		// list.
		assertEquals("0", ListTestSupport.query("select count(*) from T_DOC where COM_NAMM = ?",
			"DocumentRegisteringListWebPageTest doc"));
	}
}
