/*
 * Checks the support log download from end to end. A document is registered in the shared
 * fixture's category and flow, the support switch is turned on through a system property, and the
 * document code is submitted on the download form. The response body is read as the CSV. It must
 * open with the T_DOC section marker, hold the document's own row and hold a row that pairs the
 * category with the document code.
 */
package com.belnonex.pd.v4.view.internal.sup.getlog;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.apache.wicket.util.tester.FormTester;
import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.RegisteredDocuments;
import com.belnonex.pd.v4.SharedFixture;

/**
 * Where support is enabled (v4.config.support.enabled, set here as a site with a support contract sets it),
 * the system administrator downloads the rows of a document and its flow as one CSV.
 */
public class SupportGetLogWebPageTest extends AbstractDocumalTest {

	private static final String SUPPORT = "v4.config.support.enabled";

	@Test
	public void documentRowsAreDownloaded() throws Exception {
		String category = SharedFixture.getCatCode();
		login("admin", "admin");
		String docCode = RegisteredDocuments.register(category, SharedFixture.getFlwCode(), "SupportGetLogWebPageTest",
			"support.txt", "support".getBytes(StandardCharsets.UTF_8));
		// Set only after login and registration; restore() clears it after each test so the switch
		// does not carry over into later tests in the same JVM.
		System.setProperty(SUPPORT, "true");

		tester.startPage(SupportGetLogWebPage.class);
		FormTester form = tester.newFormTester("contentPanel:supportGetLogForm");
		form.setValue("docCode:edit:textField", docCode);
		form.submit("docDownloadButton:submitButton");
		String csv = tester.getServletResponse().getDocument();
		assertTrue(csv, csv.startsWith("\"---------------T_DOC---------------\""));
		assertTrue(csv, csv.contains("\"" + docCode + "\",\"1\",\"00\",\"" + SharedFixture.getDocMcod() + "\",\"SupportGetLogWebPageTest\""));
		assertTrue(csv, csv.contains("\"" + category + "\",\"" + docCode + "\",\"DF\",\"00\""));
	}

	@After
	public void restore() {
		System.clearProperty(SUPPORT);
	}
}
