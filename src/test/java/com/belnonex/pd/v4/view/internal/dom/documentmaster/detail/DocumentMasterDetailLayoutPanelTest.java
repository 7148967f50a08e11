/*
 * Tests the layout tab of a document master: one test writes a small layout file to the temp
 * directory, uploads it with a FormTester, picks it in the drop-down, registers the master and
 * checks T_DOM and T_DLM by SQL. The other renders the layout pop-up for the fixture master and
 * looks for text in its HTML. File here is Wicket's util File, used as an ordinary file.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;

import org.apache.wicket.Page;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.file.File;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.internal.dom.documentlayout.DocumentLayoutInOut;
import com.belnonex.pd.v4.view.internal.dom.documentlayout.DocumentLayoutPopupSimpleWebPage;

/**
 * A layout file uploaded on the layout tab and chosen there becomes the master's layout; the preview shows
 * the default layout built from the layout templates.
 */
public class DocumentMasterDetailLayoutPanelTest extends AbstractDocumalTest {

	private static final String TABS = "contentPanel:tabbedPanel:tabs-container:tabs:";

	private static final String PANEL = "contentPanel:tabbedPanel:panel";

	@Test
	public void uploadedLayoutIsStored() throws Exception {
		login("admin", "admin");
		// A fixed name in the temp directory, rewritten on each run; it must match the drop-down
		// value chosen after the upload.
		File file = new File(System.getProperty("java.io.tmpdir"), "contract.txt");
		FileOutputStream out = new FileOutputStream(file);
		// A layout whose input cell refers to the COM_NAMM item.
		out.write("<table class=\"form\"><tr><td #input item=\"COM_NAMM\" /></tr></table>".getBytes("UTF-8"));
		out.close();
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new DocumentMasterDetailWebPage(
					new Model<DocumentMasterDetailInOut>(DocumentMasterDetailInOut.createNew()));
			}
		});
		AjaxActions.click(TABS + "3:link");
		FormTester upload = tester.newFormTester(PANEL + ":uploadForm");
		upload.setFile("layoutFileField", file, "text/plain");
		// A plain multipart form submit, not an Ajax click, since the file has to be posted.
		upload.submit("layoutUploadButton:submitButton");
		// Choosing the uploaded name makes it the master's layout file.
		AjaxActions.fire(PANEL + ":reasonForm:layFnam:dropDownChoice", "onchange", "layFnam:dropDownChoice",
			"contract.txt");
		AjaxActions.click(TABS + "1:link");
		AjaxActions.click(DocumentMasterDetailWebPageTest.BUTTON + ":submit:submitButton",
			"comNamm:textField", "DocumentMasterDetailLayoutPanelTest");
		AjaxActions.confirm(DocumentMasterDetailWebPageTest.BUTTON);

		String docMcod = DocumentMasterDetailWebPageTest.query("select DOC_MCOD from T_DOM where COM_NAMM = ?",
			"DocumentMasterDetailLayoutPanelTest");
		assertEquals("contract.txt", DocumentMasterDetailWebPageTest.query(
			"select LAY_FNAM from T_DOM where DOC_MCOD = ?", docMcod));
		// Only the number of T_DLM rows for the master is checked, not their file names.
		assertEquals("2", DocumentMasterDetailWebPageTest.query("select count(*) from T_DLM where DOC_MCOD = ?",
			docMcod));
	}

	@Test
	public void previewShowsTheDefaultLayout() {
		final String docMcod = SharedFixture.getDocMcod();
		login("admin", "admin");
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new DocumentLayoutPopupSimpleWebPage(DocumentLayoutInOut.createPageParametersFromDocMcod(docMcod));
			}
		});
		String html = tester.getServletResponse().getDocument();
		// Markers expected in the default layout built for the fixture master.
		assertTrue(html.contains(">Due date<"));
		assertTrue(html.contains(">Beta</option>"));
	}
}
