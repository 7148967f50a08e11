package com.belnonex.pd.v4.view.internal.doc.document.detail;

import static org.junit.Assert.assertTrue;

import org.apache.wicket.Page;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.BeforeClass;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.internal.doc.document.detail.printpreview.DocumentDetailPrintPreviewWebPage;

/**
 * DOC-1 (document detail at /document/..., its tabs), DOC-2 (print preview) and DOC-3 (pop-ups) on an approved
 * document of the fixture.
 */
public class DocumentDetailWebPageTest extends AbstractDocumalTest {

	private static final String TABS = "contentPanel:tabbedPanel:tabs-container:tabs:";

	private static String docCode;

	@BeforeClass
	public static void registerDocument() {
		SharedFixture.load();
		docCode = DocumentWizard.register("DocumentDetailWebPageTest doc", true);
	}

	@Test
	public void detailAndTabs() {
		SharedFixture.load();
		DocumentWizard.open(docCode, 1);
		tester.assertRenderedPage(DocumentDetailWebPage.class);
		assertShows("DocumentDetailWebPageTest doc - Document", "2030/01/31", "Fixture category");
		// flow tab: the create box names the document and its registrant
		AjaxActions.click(TABS + "1:link");
		assertShows("Create", "DocumentDetailWebPageTest doc", "System administrator");
		// comment and relation tabs: lists with their column names
		AjaxActions.click(TABS + "3:link");
		assertShows("Commenter");
		AjaxActions.click(TABS + "4:link");
		assertShows("Related document");
	}

	@Test
	public void printPreviewAndPopups() {
		SharedFixture.load();
		request("print/document/" + docCode + ",1");
		tester.assertRenderedPage(DocumentDetailPrintPreviewWebPage.class);
		assertShows("DocumentDetailWebPageTest doc", "2030/01/31");
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new DocumentDetailPopupInfOnlyWebPage(DocumentDetailInOut.createPageParameters(docCode, 1));
			}
		});
		assertShows("DocumentDetailWebPageTest doc - Document", "2030/01/31");
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new DocumentDetailPopupSimpleWebPage(DocumentDetailInOut.createPageParameters(docCode, 1));
			}
		});
		assertShows("DocumentDetailWebPageTest doc - Document", "2030/01/31");
	}

	static void assertShows(String... texts) {
		String document = tester.getServletResponse().getDocument();
		for (String text : texts) {
			assertTrue(text + " in " + document, document.contains(text));
		}
	}
}
