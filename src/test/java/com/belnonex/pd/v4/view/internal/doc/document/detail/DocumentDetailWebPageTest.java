package com.belnonex.pd.v4.view.internal.doc.document.detail;

import static org.junit.Assert.assertTrue;

import org.apache.wicket.Page;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.BeforeClass;
import org.junit.Test;

import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.view.internal.doc.document.detail.printpreview.DocumentDetailPrintPreviewWebPage;

/**
 * The document detail at /document/... with its tabs, its print preview, pop-ups, edition history and all-approved
 * tab, on approved documents of the fixture.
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

	/**
	 * A dialog left open (its page in its own page map) and then the detail opened by its URL, as a mail link does:
	 * the tabs answer the browser's Ajax calls, which are only processed while the page's page map is in the session.
	 */
	@Test
	public void tabsOfDetailOpenedByUrlAfterADialog() {
		SharedFixture.load();
		request("mymenu");
		clickAjax("systemPanel:topButtonForm:userSettingButton");
		AjaxActions.openDialog("systemPanel:topButtonForm:userSettingModalWindow");
		request("document/" + docCode + ",1");
		clickAjax(TABS + "1:link");
		tester.assertRenderedPage(DocumentDetailWebPage.class);
		assertShows("Create", "DocumentDetailWebPageTest doc");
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

	@Test
	public void historyOpensOlderEdition() {
		SharedFixture.load();
		String code = DocumentWizard.register("DocumentDetailWebPageTest history", true);
		DocumentWizard.openOperations(code, 1);
		DocumentWizard.operate("revisionPanel", "revisionButton");
		DocumentWizard.submit("DocumentDetailWebPageTest history v2", true, null);
		DocumentWizard.open(code, 2);
		AjaxActions.click(TABS + "2:link");
		// rows: edition 2 (shown), edition 1 with its "Reference" button
		AjaxActions.click("contentPanel:tabbedPanel:panel:docHistoryForm:dataTable:dataTable:body:rows:2:cells:1:cell"
			+ ":submitButton");
		assertShows("Old edition", "DocumentDetailWebPageTest history<");
	}

	@Test
	public void allApprovedTab() {
		SharedFixture.load();
		UtlProperty setting = SltApplicationManager.getInstance().getSltApplication().getProperty()
			.getProperty("/common/allflowhistory");
		setting.setValue("true");
		try {
			DocumentWizard.open(docCode, 1);
			AjaxActions.click(TABS + "7:link");
			assertShows("All approvals", "approved", "stored");
		} finally {
			setting.setValue("false");
		}
	}

	static void assertShows(String... texts) {
		String document = tester.getServletResponse().getDocument();
		for (String text : texts) {
			assertTrue(text + " in " + document, document.contains(text));
		}
	}
}
