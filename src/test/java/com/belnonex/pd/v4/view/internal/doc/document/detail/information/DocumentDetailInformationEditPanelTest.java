package com.belnonex.pd.v4.view.internal.doc.document.detail.information;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.wicket.Component;
import org.apache.wicket.ajax.form.AjaxFormSubmitBehavior;
import org.apache.wicket.behavior.IBehavior;
import org.apache.wicket.protocol.http.MockHttpServletRequest;
import org.apache.wicket.protocol.http.WebRequestCycle;
import org.apache.wicket.util.tester.FormTester;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;

/**
 * A temporarily saved document is opened for editing ("Edit"), changed, given a file and registered.
 */
public class DocumentDetailInformationEditPanelTest extends AbstractDocumalTest {

	@Test
	public void editUploadAndRegister() throws Exception {
		SharedFixture.load();
		DocumentWizard.openForm();
		DocumentWizard.fill("DocumentDetailInformationEditPanelTest draft").submit("changePanel:tempSaveButton:submitButton");
		AjaxActions.click(DocumentWizard.FORM + ":changePanel:upperbutton:linkButton");

		File file = File.createTempFile("DocumentDetailInformationEditPanelTest", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "attachment".getBytes("UTF-8"));
		FormTester form = DocumentWizard.fill("DocumentDetailInformationEditPanelTest edited");
		form.setFile("changePanel:datPanel:uploadPanel:datListView:0:uploadField",
			new org.apache.wicket.util.file.File(file), "text/plain");
		form.submit(DocumentWizard.REGISTER);

		String docCode = ((DocumentDetailInformationInOut) tester.getComponentFromLastRenderedPage(
			"contentPanel:tabbedPanel:panel").getDefaultModelObject()).getInput().getDocBean().getDocCode().getString();
		assertEquals("DocumentDetailInformationEditPanelTest edited",
			ListTestSupport.query("select COM_NAMM from T_DOC where DOC_CODE = ?", docCode));
		assertEquals(file.getName(), ListTestSupport.query("select ATT_FNAM from T_DAT where DOC_CODE = ?", docCode));
	}

	/**
	 * Opening another tab saves the edit: the browser posts the form, which has a file field, as a multipart body to
	 * the tab's link, and the title and the file are read from it.
	 */
	@Test
	public void anotherTabSavesTheEdit() throws Exception {
		SharedFixture.load();
		DocumentWizard.openForm();
		DocumentWizard.fill("DocumentDetailInformationEditPanelTest tab draft").submit("changePanel:tempSaveButton:submitButton");
		AjaxActions.click(DocumentWizard.FORM + ":changePanel:upperbutton:linkButton");
		String docCode = ((DocumentDetailInformationInOut) tester.getComponentFromLastRenderedPage(
			"contentPanel:tabbedPanel:panel").getDefaultModelObject()).getInput().getDocBean().getDocCode().getString();
		File file = File.createTempFile("DocumentDetailInformationEditPanelTest", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "attachment".getBytes("UTF-8"));

		clickAttachmentsTab("DocumentDetailInformationEditPanelTest tab", file, 1);

		assertEquals("DocumentDetailInformationEditPanelTest tab",
			ListTestSupport.query("select COM_NAMM from T_DOC where DOC_CODE = ?", docCode));
		assertEquals("1", ListTestSupport.query("select count(*) from T_DAT where DOC_CODE = ? and ATT_FNAM = ?", docCode,
			file.getName()));
	}

	/**
	 * Under SaaS two new files of one name fail the upload (DAT030-E): opening another tab then keeps the edit open,
	 * as a failed save does, instead of taking the unsaved edit as saved.
	 */
	@Test
	public void failedUploadKeepsTheEditOpen() throws Exception {
		SharedFixture.load();
		String amax = ListTestSupport.query("select DOC_AMAX from T_DOM where DOC_MCOD = ?", SharedFixture.getDocMcod());
		setDocAmax("0");
		System.setProperty("v4.config.saas.enabled", "true");
		try {
			DocumentWizard.openForm();
			DocumentWizard.fill("DocumentDetailInformationEditPanelTest twin draft").submit("changePanel:tempSaveButton:submitButton");
			AjaxActions.click(DocumentWizard.FORM + ":changePanel:upperbutton:linkButton");
			File file = File.createTempFile("DocumentDetailInformationEditPanelTest", ".txt");
			file.deleteOnExit();
			Files.write(file.toPath(), "attachment".getBytes("UTF-8"));

			clickAttachmentsTab(null, file, 2);
			tester.assertComponent("contentPanel:tabbedPanel:panel", DocumentDetailInformationPanel.class);
		} finally {
			System.clearProperty("v4.config.saas.enabled");
			setDocAmax(amax);
		}
	}

	/** A document master whose attachment limit is 0 (no limit) still offers upload rows on a new document. */
	@Test
	public void noAttachmentLimitStillOffersUploadRows() throws Exception {
		SharedFixture.load();
		String amax = ListTestSupport.query("select DOC_AMAX from T_DOM where DOC_MCOD = ?", SharedFixture.getDocMcod());
		setDocAmax("0");
		try {
			DocumentWizard.openForm();
			tester.assertVisible(DocumentWizard.FORM + ":changePanel:datPanel:uploadPanel:datListView:0:uploadField");
		} finally {
			setDocAmax(amax);
		}
	}

	/**
	 * Clicks the attachments tab as the browser's frame posts it (AjaxActions posts url-encoded): a multipart body
	 * with the title, when given, and the file in each of the first upload rows.
	 */
	private static void clickAttachmentsTab(String title, File file, int rows) {
		Component link = tester.getComponentFromLastRenderedPage("contentPanel:tabbedPanel:tabs-container:tabs:5:link");
		String url = null;
		for (IBehavior behavior : link.getBehaviors()) {
			if (behavior instanceof AjaxFormSubmitBehavior) {
				url = ((AjaxFormSubmitBehavior) behavior).getCallbackUrl(false).toString();
			}
		}
		WebRequestCycle cycle = tester.setupRequestAndResponse(true);
		MockHttpServletRequest request = tester.getServletRequest();
		request.setRequestToRedirectString(url);
		if (title != null) {
			request.setParameter("changePanel:documentLayout:documentLayoutColumnItemHolder-COM_NAMM"
				+ ":documentLayoutColumnItemInput-COM_NAMM:itemInputEdit:textField", title);
		}
		for (int row = 0; row < rows; row++) {
			request.addFile("changePanel:datPanel:uploadPanel:datListView:" + row + ":uploadField",
				new org.apache.wicket.util.file.File(file), "text/plain");
		}
		request.setUseMultiPartContentType(true);
		try {
			tester.processRequestCycle(cycle);
		} finally {
			request.setUseMultiPartContentType(false);
		}
	}

	/** Sets the fixture master's attachment limit; the new REC_UYMD makes the master cache read it again. */
	private static void setDocAmax(String amax) throws Exception {
		try (Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
				PreparedStatement ps = con.prepareStatement("update T_DOM set DOC_AMAX = ?, REC_UYMD = now(3) where DOC_MCOD = ?")) {
			ps.setString(1, amax);
			ps.setString(2, SharedFixture.getDocMcod());
			ps.executeUpdate();
		}
	}
}
