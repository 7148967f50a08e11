package com.belnonex.pd.v4.view.internal.doc.document.detail.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.Test;
import org.mockito.Mockito;

import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.RegisteredDocuments;
import com.belnonex.pd.v4.SharedFixture;

/**
 * On the approval page of a document awaiting the administrator's approval, the attachment
 * tab renames an attachment and saves its order; with the PDF and manual options (licences given in this test only)
 * and a category of the test's own with HTML conversion and a PDF setting, the conversion tab excludes a file from
 * PDF conversion and requests it again, the PDF settings tab saves the attachments' own security (on, with an owner
 * password; opened again, it keeps that password and saves a change when left), and the link check lists the links
 * of the converted HTML to documents that are gone. The converted HTML is stored as the HTML conversion service
 * stores it (a zip in T_HTB, state "01"): the approval page needs the fixture's document master, and the service
 * test base puts every table back when its class ends.
 */
public class DocumentDetailAttachPanelTest extends AbstractDocumalTest {

	private static final String NAME = "DocumentDetailAttachPanelTest";

	private static final String ATTACH = "contentPanel:tabbedPanel:panel:tabbedPanel";

	private static final String STATUS = ATTACH + ":panel:statusForm";

	private static final String CHECK_ROW = "dataTable:dataTable:body:rows:1:cells:1:cell:rowSelected";

	/** The category with HTML conversion and the PDF setting of this class, made on first use. */
	private static String catCode;

	private static String sspNumb;

	@Test
	public void attachmentIsRenamedAndItsOrderSaved() throws Exception {
		SharedFixture.load();
		String doc = openAttachmentTab(SharedFixture.getCatCode());

		// the order tab (shown first) saves the order when the rename tab is chosen
		AjaxActions.click(ATTACH + ":tabs-container:tabs:1:link");
		String version = ListTestSupport.query("select REC_VERS from T_DAT where DOC_CODE = ?", doc);
		assertEquals("2", version);
		AjaxActions.click(ATTACH + ":panel:renameForm:submitButton:submitButton",
			"dataTable:dataTable:body:rows:1:cells:2:cell:feedbackTextFieldColumnPanel:textField", "renamed");
		assertEquals("renamed", ListTestSupport.query("select ATT_NAMM from T_DAT where DOC_CODE = ?", doc));
	}

	@Test
	public void fileIsExcludedFromPdfConversionAndRequestedAgain() throws Exception {
		Object[] before = options();
		try {
			String doc = openAttachmentTab(category());
			AjaxActions.click(ATTACH + ":tabs-container:tabs:2:link");
			assertEquals("00", pacStat(doc));
			AjaxActions.click(STATUS + ":dataTable:dataTable:body:rows:1:cells:5:cell:excludedButton:submitButton");
			assertEquals("03", pacStat(doc));
			// the table is drawn again: check the row as it is now
			ListTestSupport.check(STATUS, STATUS + ":dataTable", "ATT_NUMB", "1");
			AjaxActions.click(STATUS + ":dataTable:dataTable:bottomToolbars:3:toolbar:span:leftFunctions:1:submitButton");
			assertEquals("00", pacStat(doc));
			tester.assertContains("Waiting");
			tester.assertInfoMessages(new String[] {"The changes were saved."});
		} finally {
			restore(before);
		}
	}

	@Test
	public void attachmentsGetTheirOwnPdfSecurity() throws Exception {
		Object[] before = options();
		try {
			String doc = openAttachmentTab(category());
			String form = ATTACH + ":panel:settingForm";
			AjaxActions.click(ATTACH + ":tabs-container:tabs:3:link");
			AjaxActions.click(form + ":individualButton");
			// security on, with the owner password that guards the permissions
			AjaxActions.click(form + ":submitButton:submitButton", "pdfSettingPanel:security:radioChoice", "1",
				"pdfSettingPanel:admPassword:textField", "owner", "pdfSettingPanel:admPasswordConfirm:textField", "owner");
			tester.assertInfoMessages(new String[] {"The changes were saved."});
			String setting = ListTestSupport.query("select SSP_SETI from T_DOC where DOC_CODE = ?", doc);
			assertTrue(setting, setting.contains("<security type=\"1\">"));
			assertTrue(setting, setting.contains("<ownerpass>owner</ownerpass>"));
			// opened again from what was stored, the tab saves on leaving without the password typed again
			AjaxActions.click(ATTACH + ":tabs-container:tabs:2:link");
			AjaxActions.click(ATTACH + ":tabs-container:tabs:3:link");
			AjaxActions.click(ATTACH + ":tabs-container:tabs:0:link", "pdfSettingPanel:securityCopy:checkBox", "true");
			tester.assertNoErrorMessage();
			tester.assertComponent(ATTACH + ":panel", DocumentDetailAttachSortPanel.class);
			setting = ListTestSupport.query("select SSP_SETI from T_DOC where DOC_CODE = ?", doc);
			assertTrue(setting, setting.contains("<ownerpass>owner</ownerpass>") && setting.contains("<copy>false</copy>"));
		} finally {
			restore(before);
		}
	}

	@Test
	public void linkCheckListsLinksToDocumentsThatAreGone() throws Exception {
		Object[] before = options();
		try {
			String doc = openAttachmentTab(category());
			ByteArrayOutputStream html = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(html);
			zip.putNextEntry(new ZipEntry("guide.html"));
			zip.write(("<html><body><p>See <a href=\"http://localhost/app/document/DF999999999999,1\">Gone chapter</a>"
				+ " and <a href=\"http://localhost/app/document/" + doc + ",1\">This guide</a></p></body></html>")
				.getBytes("UTF-8"));
			zip.close();
			execute("insert into T_HTB (DOC_CODE, COM_EDIN, COM_LANG, ATT_NUMB, FIL_HASH, FIL_SIZE, FIL_BSIZ, WOD_HEAD,"
				+ " FIL_BINN, REC_CYMD, REC_UYMD, REC_USNM, REC_VERS) values (?, 1, '00', 1, '', 0.01, ?, '<outlines/>',"
				+ " ?, now(3), now(3), 'test', 1)", doc, html.size(), html.toByteArray());
			execute("update T_HAC set HAC_STAT = '01' where DOC_CODE = ?", doc);

			AjaxActions.click(ATTACH + ":tabs-container:tabs:2:link");
			AjaxActions.click(STATUS + ":checkDeadLink:checkLinkButton:submitButton", CHECK_ROW, "true");
			AjaxActions.openDialog(STATUS + ":checkDeadLink:deadLinkCheckModalWindow");
			tester.assertContains("Links checked: 2. Broken links: 1.");
			tester.assertContains("Gone chapter");
			tester.assertContainsNot("This guide");
		} finally {
			restore(before);
		}
	}

	@AfterClass
	public static void dropPdfSetting() throws Exception {
		if (sspNumb != null) {
			execute("update T_CAT set PDF_SECU = 0 where CAT_CODE = ?", catCode);
			execute("delete from T_SSP where SSP_NUMB = ?", sspNumb);
		}
	}

	/**
	 * Gives the PDF and manual option licences and turns both options on for the seed company (tests begin behind the
	 * licence check); returns what was there before.
	 */
	private static Object[] options() throws Exception {
		SharedFixture.load();
		Object[] before = new Object[3];
		String[] fields = {"pdfLicense", "manualLicense"};
		for (int i = 0; i < fields.length; i++) {
			before[i] = swapLicence(fields[i], Mockito.mock(SltApplication.class.getDeclaredField(fields[i]).getType(),
				a -> a.getMethod().getReturnType() == boolean.class));
		}
		before[2] = ListTestSupport.query("select CMP_OPTI from T_GRC where GRP_CODE = 'GR00000051'");
		execute("update T_GRC set CMP_OPTI = ? where GRP_CODE = 'GR00000051'", "11" + ((String) before[2]).substring(2));
		login("admin", "admin");
		return before;
	}

	/** Puts back the licences and the company options that {@link #options()} found. */
	private static void restore(Object[] before) throws Exception {
		String[] fields = {"pdfLicense", "manualLicense"};
		for (int i = 0; i < fields.length; i++) {
			swapLicence(fields[i], before[i]);
		}
		execute("update T_GRC set CMP_OPTI = ? where GRP_CODE = 'GR00000051'", before[2]);
		login("admin", "admin");
	}

	/** The class's category: HTML conversion (MAO_CLAS 1) and a PDF setting of its own with the default settings. */
	private static String category() throws Exception {
		if (catCode == null) {
			catCode = SharedFixture.category(SharedFixture.getCatCode(), NAME);
			sspNumb = ListTestSupport.query("select max(SSP_NUMB) + 1 from T_SSP");
			Scanner in = new Scanner(DocumentDetailAttachPanelTest.class.getResourceAsStream(
				"/com/belnonex/pd/svc/service/ServiceConvertPdfPropDefault.xml"), "UTF-8");
			execute("insert into T_SSP (SSP_NUMB, SSP_NAMM, SSP_SETI, REC_USNM) values (?, ?, ?, 'test')", sspNumb, NAME,
				in.useDelimiter("\\A").next());
			in.close();
			execute("update T_CAT set MAO_CLAS = '1', PDF_SECU = ? where CAT_CODE = ?", sspNumb, catCode);
		}
		return catCode;
	}

	/** PDF conversion state of the document's attachment. */
	private static String pacStat(String doc) throws Exception {
		return ListTestSupport.query("select PAC_STAT from T_PAC where DOC_CODE = ?", doc);
	}

	/** Runs one statement with parameters on the test database. */
	private static void execute(String sql, Object... params) throws Exception {
		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ps.executeUpdate();
		} finally {
			con.close();
		}
	}

	/**
	 * Registers a document awaiting approval in the category and shows the attachment tab of its approval page;
	 * returns its code.
	 */
	private static String openAttachmentTab(String category) throws Exception {
		String doc = RegisteredDocuments.register(category, SharedFixture.getFlwCode(), NAME, "guide.txt",
			"guide".getBytes("UTF-8"));
		String flw = ListTestSupport.query("select FLW_CODE from T_BID where DOC_CODE = ? and COM_EDIN = 1", doc);
		request("workflow/" + flw + ",2,1");
		tester.startPage(tester.getLastRenderedPage());
		tester.assertLabel("contentPanel:tabbedPanel:tabs-container:tabs:5:link:title", "Attachments");
		AjaxActions.click("contentPanel:tabbedPanel:tabs-container:tabs:5:link");
		return doc;
	}

	@Test
	public void emptyAttachmentNameIsRequiredAndOrderStillOpens() throws Exception {
		SharedFixture.load();
		String doc = openAttachmentTab(SharedFixture.getCatCode());
		AjaxActions.click(ATTACH + ":tabs-container:tabs:1:link");
		AjaxActions.click(ATTACH + ":panel:renameForm:submitButton:submitButton",
			"dataTable:dataTable:body:rows:1:cells:2:cell:feedbackTextFieldColumnPanel:textField", "");
		tester.assertContains("Attachment name is required.");
		assertEquals("guide", ListTestSupport.query("select ATT_NAMM from T_DAT where DOC_CODE = ?", doc));
		AjaxActions.click(ATTACH + ":tabs-container:tabs:0:link");
		tester.assertComponent(ATTACH + ":panel", DocumentDetailAttachSortPanel.class);
	}
}
