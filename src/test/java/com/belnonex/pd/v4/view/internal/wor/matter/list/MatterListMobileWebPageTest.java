package com.belnonex.pd.v4.view.internal.wor.matter.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.apache.wicket.Page;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.entrance.log.login.MobileLoginWebPageTest;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailMobileWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListMobileWebPage;
import com.belnonex.pd.v4.view.internal.wor.flow.approval.FlowApprovalMobileWebPage;

/**
 * MOB-4 (mobile inbox), MOB-6 (approving and rejecting with the mobile step picker), MOB-3 (mobile document list)
 * and MOB-5 (mobile document detail), after the mobile login.
 */
public class MatterListMobileWebPageTest extends AbstractDocumalTest {

	private static final String COMMANDS = "contentPanel:approvalForm:commandPanel:";

	/** Registers a document (approved or waiting for the administrator), then logs in on the mobile page. */
	private static String register(String title, boolean approve) {
		SharedFixture.load();
		String docCode = DocumentWizard.register(title, approve);
		MobileLoginWebPageTest.mobileLogin("admin", "admin");
		return docCode;
	}

	/** From the mobile inbox, opens the approval page of the row with the subject. */
	private static void openFromInbox(String title) {
		tester.assertRenderedPage(MatterListMobileWebPage.class);
		String row = ListTestSupport.row("contentPanel:matterListMobileForm:dataTable", "RRF_SUBM", title);
		tester.clickLink(row + ":cells:1:cell:subjectlink");
		tester.assertRenderedPage(FlowApprovalMobileWebPage.class);
	}

	private static String query(String sql, String docCode) throws Exception {
		return ListTestSupport.query(sql, docCode);
	}

	@After
	public void pcLogin() {
		login("admin", "admin");
	}

	@Test
	public void inboxRowIsApproved() throws Exception {
		String title = "MatterListMobileWebPageTest approve " + System.nanoTime();
		String docCode = register(title, false);
		openFromInbox(title);
		AjaxActions.click(COMMANDS + "approvalButton:submitButton");
		tester.assertRenderedPage(MatterListMobileWebPage.class);
		assertEquals("90", query("select STA_CLAS from T_DOC where DOC_CODE = ? and COM_EDIN = 1", docCode));
	}

	@Test
	public void rejectWithTheStepPicker() throws Exception {
		String title = "MatterListMobileWebPageTest reject " + System.nanoTime();
		String docCode = register(title, false);
		openFromInbox(title);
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
		String flwCode = query("select FLW_CODE from T_BID where DOC_CODE = ?", docCode);
		assertEquals("41", query("select ACT_APCL from T_ACT where FLW_CODE = ? and ACB_NUMB = 2", flwCode));
		assertEquals("10", query("select STA_CLAS from T_ACT where FLW_CODE = ? and ACB_NUMB = 1", flwCode));
	}

	@Test
	public void documentListOpensTheDetail() {
		String title = "MatterListMobileWebPageTest document " + System.nanoTime();
		register(title, true);
		AjaxActions.click("documentSearchListLink");
		tester.assertRenderedPage(DocumentSearchListMobileWebPage.class);
		String row = ListTestSupport.row("contentPanel:documentSearchListMobileForm:dataTable", "COM_NAMM", title);
		assertNotNull(row);
		AjaxActions.click(row + ":cells:1:cell:documentLinkSimple:linkButton");
		tester.assertRenderedPage(DocumentDetailMobileWebPage.class);
		tester.assertContains(title);
	}
}
