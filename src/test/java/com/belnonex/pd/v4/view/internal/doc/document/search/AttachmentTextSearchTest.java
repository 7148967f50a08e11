package com.belnonex.pd.v4.view.internal.doc.document.search;

import static org.junit.Assert.assertNotNull;

import org.junit.BeforeClass;
import org.junit.Test;

import com.belnonex.pd.service.AbstractServiceTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.RegisteredDocuments;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListWebPage;

/**
 * The keyword search with "Search attachments" on MariaDB (duplicate exclusion on, as v4.properties sets it): after the
 * DuplicateExclusion and TextExtraction services have run, a word found only in the attached file's text lists the
 * document; the keyword search without the tick still finds it by its title. Masters: workflow.sql of the service
 * tests (the tables are put back when the class ends, so the shared fixture is not used here).
 */
public class AttachmentTextSearchTest extends AbstractServiceTest {

	private static final String NAME = "AttachmentTextSearchTest";

	private static final String FORM = "contentPanel:searchForm";

	private static final String LIST = "contentPanel:contentsPanel:blankOrSearchPanel:tabbedPanel:panel"
		+ ":documentSearchListForm:dataTable";

	@BeforeClass
	public static void masters() throws Exception {
		fixture("workflow.sql");
	}

	@Test
	public void wordOfTheAttachmentAndTheTitleFindTheDocument() throws Exception {
		login("admin", "admin");
		// registered in the service masters' category and stored at once by their flow
		String doc = RegisteredDocuments.register("CF000000000001", "FM000000000001", NAME, "minutes.txt",
			"The board discussed zeppelins".getBytes("UTF-8"));
		run("DuplicateExclusion", "<option><limit>-1</limit></option>");
		run("TextExtraction", "<option><limit>-1</limit></option>");

		tester.startPage(DocumentSearchWebPage.class);
		AjaxActions.click(FORM + ":categorySearchButton:submitButton", "searchText:searchText:textField", "zeppelins",
			"attachFile:checkBoxPanel:checkBox", "on");
		tester.assertRenderedPage(DocumentSearchListWebPage.class);
		assertNotNull(ListTestSupport.row(LIST, "DOC_CODE", doc));

		tester.startPage(DocumentSearchWebPage.class);
		AjaxActions.click(FORM + ":categorySearchButton:submitButton", "searchText:searchText:textField", NAME);
		tester.assertRenderedPage(DocumentSearchListWebPage.class);
		assertNotNull(ListTestSupport.row(LIST, "DOC_CODE", doc));
	}
}
