/*
 * Drives the PDF conversion list as admin with a mocked licence whose isPdf() returns true,
 * swapped in under "pdfLicense" and swapped back by restore(). A document with a small text
 * attachment is registered, and its T_PAC status is read straight from the database before and
 * after the UI acts. search() filters the list by status and renders it again, and row() finds
 * this document's table row by its label. The row's checkbox and the toolbar button then move the
 * status from 03 to 00, and the row's link opens the document detail page.
 */
package com.belnonex.pd.v4.view.internal.sys.pdfconv.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.util.tester.FormTester;
import org.junit.After;
import org.junit.Test;
import org.mockito.Mockito;

import com.belnonex.pd.doc.DocPdfLicense;
import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.RegisteredDocuments;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailWebPage;

/**
 * With the PDF option (its licence stubbed here, in test code only) an attachment's conversion status is
 * listed by status filter, the chosen attachments are requested for conversion again, and the document opens.
 */
public class PdfConvListWebPageTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:PdfConvListForm";

	private static final String TABLE = FORM + ":dataTable:dataTable:";

	private static final String NAME = "PdfConvListWebPageTest";

	/**
	 * Holds what swapLicence returned and is passed back to it by restore(); it stays null when
	 * the test fails before the swap, and restore() then does nothing.
	 */
	private Object licence;

	@Test
	public void attachmentIsRequestedAgain() throws Exception {
		String category = SharedFixture.getCatCode();
		DocPdfLicense pdf = Mockito.mock(DocPdfLicense.class);
		Mockito.when(pdf.isPdf()).thenReturn(true);
		licence = swapLicence("pdfLicense", pdf);
		login("admin", "admin");
		String docCode = RegisteredDocuments.register(category, SharedFixture.getFlwCode(), NAME, "pdfconv.txt",
			"pdf".getBytes(StandardCharsets.UTF_8));
		// A freshly registered attachment must start at 03, which the list filtered by 03 shows as
		// Not converted.
		assertEquals("03", status(docCode));

		tester.startPage(PdfConvListWebPage.class);
		tester.assertRenderedPage(PdfConvListWebPage.class);
		search("03");
		String row = row();
		tester.assertContains(NAME + "</span></a>\\s*</span>\\s*</td><td>\\s*<span>pdfconv</span>\\s*</td><td>\\s*"
			+ "<span>Not converted</span>");

		FormTester form = tester.newFormTester(FORM);
		// The form-relative path is the row path minus the form path and its colon; cells:1 holds
		// the row's selection checkbox.
		form.setValue(row.substring(FORM.length() + 1) + ":cells:1:cell:rowSelected", "true");
		clickAjax(TABLE + "bottomToolbars:3:toolbar:span:leftFunctions:1:submitButton");
		tester.assertContains("The changes were saved.");
		assertEquals("00", status(docCode));

		search("00");
		tester.clickLink(row() + ":cells:2:cell:rowSelectLink");
		tester.assertRenderedPage(DocumentDetailWebPage.class);
	}

	@After
	public void restore() throws Exception {
		if (licence != null) {
			swapLicence("pdfLicense", licence);
		}
	}

	/** Lists the attachments of the given conversion status (the list's filter). */
	private static void search(String status) {
		FormTester form = tester.newFormTester(FORM);
		form.setValue("dataTable:dataTable:topToolbars:1:toolbar:span:bottom:bottomFunctions:1:selectPanel:dropDownChoice",
			status);
		clickAjax(TABLE + "topToolbars:1:toolbar:span:top:centerFunctions:1:searchButton:submitButton");
		// Starting the last rendered page again renders it in full, so the following
		// assertContains and component lookups see the filtered list rather than the Ajax
		// response.
		tester.startPage(tester.getLastRenderedPage());
	}

	/** The path of the list row of this test's document. */
	private static String row() {
		final String[] path = new String[1];
		tester.getLastRenderedPage().visitChildren(Label.class, new Component.IVisitor<Label>() {
			public Object component(Label label) {
				if (label.getId().equals("rowSelectLabel") && NAME.equals(label.getDefaultModelObjectAsString())) {
					String p = label.getPageRelativePath();
					// Cuts the label path at ":cells:", leaving the row path; for example
					// ...:body:rows:4:cells:2:cell:rowSelectLink:rowSelectLabel becomes
					// ...:body:rows:4.
					path[0] = p.substring(0, p.indexOf(":cells:"));
					return STOP_TRAVERSAL;
				}
				return CONTINUE_TRAVERSAL;
			}
		});
		// Fails the test when no row shows this document's name, so callers never receive null.
		assertNotNull(path[0]);
		return path[0];
	}

	private static String status(String docCode) throws Exception {
		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("select PAC_STAT from T_PAC where DOC_CODE = ?");
			ps.setString(1, docCode);
			ResultSet rs = ps.executeQuery();
			// Returns null when the document has no T_PAC row; if several rows match, only the
			// first one returned is read.
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}
}
