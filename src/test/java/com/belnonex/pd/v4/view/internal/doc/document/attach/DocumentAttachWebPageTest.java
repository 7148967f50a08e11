package com.belnonex.pd.v4.view.internal.doc.document.attach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import com.belnonex.pd.service.AbstractServiceTest;
import com.belnonex.pd.service.ServiceThread;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.RegisteredDocuments;
import com.belnonex.pd.v4.view.internal.doc.document.attach.html.DocumentAttachHtmlWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.attach.pdf.DocumentAttachPdfWebPage;

/**
 * In the category tree of the document list, an attachment node of a category with HTML conversion opens the
 * attachment's HTML rendition in the page's frame, and one whose file is not converted to HTML its PDF rendition.
 * The renditions are made by the real ConvertHTML and ConvertPDF services (stand-ins in stubs/optapp handing on to
 * LibreOffice) on the masters of workflow.sql (category CF000000000001: HTML conversion, PDF setting 1).
 */
public class DocumentAttachWebPageTest extends AbstractServiceTest {

	private static final String HTML_OPTIONS = "<option><common><targetinclude ext=\"html\"/></common><convert>"
		+ "<timeout>120</timeout></convert></option>";

	@BeforeClass
	public static void masters() throws Exception {
		fixture("workflow.sql");
		licence("pdfLicense");
		licence("manualLicense");
		sql("UPDATE T_GRC SET CMP_OPTI = CONCAT('11', SUBSTRING(CMP_OPTI, 3)) WHERE GRP_CODE = 'GR00000051'");
		// the HTML service converts .html files only (read when a file is registered)
		sql("UPDATE T_SSC SET SSC_OPTI = ? WHERE SSC_SVID = 'ConvertHTML'", HTML_OPTIONS);
		// the category's PDF setting in full, as the PDF settings screen stores it (the download reads its security)
		Scanner in = new Scanner(DocumentAttachWebPageTest.class.getResourceAsStream(
			"/com/belnonex/pd/svc/service/ServiceConvertPdfPropDefault.xml"), "UTF-8");
		sql("UPDATE T_SSP SET SSP_SETI = ? WHERE SSP_NUMB = 1", in.useDelimiter("\\A").next());
		in.close();
	}

	@Test
	public void attachmentNodesShowTheHtmlAndPdfRenditions() throws Exception {
		login("admin", "admin");
		String guide = RegisteredDocuments.register("CF000000000001", "FM000000000001", "Attach guide", "guide.html",
			"<html><body><h1>Guide</h1><p>Ask the desk.</p></body></html>".getBytes("UTF-8"));
		String memo = RegisteredDocuments.register("CF000000000001", "FM000000000001", "Attach memo", "memo.txt",
			"Memo text".getBytes("UTF-8"));
		sql("UPDATE T_PAC SET PAC_STAT = '03' WHERE DOC_CODE NOT IN (?, ?)", guide, memo);
		sql("UPDATE T_HAC SET HAC_STAT = '03' WHERE DOC_CODE <> ?", guide);
		convert("ConvertHTML", HTML_OPTIONS, "SELECT HAC_STAT FROM T_HAC WHERE DOC_CODE = ?", guide);
		convert("ConvertPDF", "<option><convert><timeout>120</timeout></convert></option>",
			"SELECT PAC_STAT FROM T_PAC WHERE DOC_CODE = ?", memo);

		request("category/CF000000000001");
		tester.startPage(tester.getLastRenderedPage());
		AjaxActions.click(sideMenuTreeRow("Attach guide") + ":junctionLink");
		AjaxActions.click(sideMenuTreeRow("guide") + ":nodeComponent:contentLink");
		tester.assertRenderedPage(DocumentAttachHtmlWebPage.class);
		assertTrue(frame("htmlfile/" + guide + ",1,1/").contains("Ask the desk."));

		request("category/CF000000000001");
		tester.startPage(tester.getLastRenderedPage());
		AjaxActions.click(sideMenuTreeRow("Attach memo") + ":junctionLink");
		AjaxActions.click(sideMenuTreeRow("memo") + ":nodeComponent:contentLink");
		tester.assertRenderedPage(DocumentAttachPdfWebPage.class);
		assertTrue(frame("pdffile/" + memo + ",1,1/").startsWith("%PDF"));
	}

	/** Runs a conversion service once and waits until the attachment of the query has left the queue. */
	private static void convert(String service, String options, final String state, final String doc)
			throws Exception {
		ServiceThread thread = start(service, options);
		thread.excecuteMain();
		waitFor(() -> !"00".equals(sql(state, doc)) && !"04".equals(sql(state, doc)));
		stop(service);
		assertEquals("01", sql(state, doc));
	}

	/** The content behind the frame of the page, whose source must start with the given path; as the browser gets it. */
	private static String frame(String path) {
		Matcher src = Pattern.compile("<iframe src=\"[^\"]*/app/(" + Pattern.quote(path) + "[^\"]*)\"")
			.matcher(tester.getServletResponse().getDocument());
		assertTrue("frame of " + path, src.find());
		tester.setupRequestAndResponse();
		tester.getServletRequest().setMethod("GET");
		tester.getServletRequest().setURL(src.group(1).replace("&amp;", "&"));
		tester.processRequestCycle();
		assertEquals(200, tester.getServletResponse().getStatus());
		return tester.getServletResponse().getDocument();
	}
}
