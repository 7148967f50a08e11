package com.belnonex.pd.v4.view.internal.doc.document.search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ApprovedDocuments;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListWebPage;

/**
 * The search page's keyword search, the "today" link of the newly-arrived page (reached from the
 * site map) and a saved search condition read from the search page all list the approved document; the saved
 * condition is deleted again.
 */
public class DocumentSearchWebPageTest extends AbstractDocumalTest {

	private static final String NAME = "DocumentSearchWebPageTest";

	private static final String FORM = "contentPanel:searchForm";

	private static final String LIST = "contentPanel:contentsPanel:blankOrSearchPanel:tabbedPanel:panel"
		+ ":documentSearchListForm:dataTable";

	private static String docCode;

	/** The approved document of this class, made on first use; the session is then the administrator's. */
	private static String document() throws Exception {
		SharedFixture.load();
		if (docCode == null) {
			docCode = ApprovedDocuments.register(NAME, "search.txt", "search".getBytes("UTF-8"));
		}
		return docCode;
	}

	@Test
	public void keywordSearchListsTheDocument() throws Exception {
		String doc = document();
		tester.startPage(DocumentSearchWebPage.class);
		AjaxActions.click(FORM + ":categorySearchButton:submitButton", "searchText:searchText:textField", NAME);
		tester.assertRenderedPage(DocumentSearchListWebPage.class);
		assertNotNull(ListTestSupport.row(LIST, "DOC_CODE", doc));
	}

	@Test
	public void newlyArrivedTodayListsTheDocument() throws Exception {
		String doc = document();
		// site map "Documents" > "New documents"
		request("sitemap");
		tester.clickLink("contentPanel:siteMapForm:defaultMenuListView:1:defaultMenuPanel:listView:1:linkPanel:mylink");
		tester.assertRenderedPage(DocumentSearchNewlyArrivedWebPage.class);
		tester.clickLink("contentPanel:linkSearchToday");
		assertNotNull(ListTestSupport.row(LIST, "DOC_CODE", doc));
	}

	@Test
	public void savedConditionIsReadAndDeleted() throws Exception {
		String doc = document();
		// the list's filter dialog saves the condition (search word and all)
		request("search?q=" + NAME);
		String filter = LIST + ":dataTable:topToolbars:1:toolbar:span:middle:middleRightFunctions:1";
		AjaxActions.click(filter + ":submitButton");
		AjaxActions.openDialog(filter + ":filterModalWindow");
		AjaxActions.click("contentPanel:sortFilterDisplayForm:settingDataPanel:saveButton:submit:submitButton",
			"settingDataPanel:settingName:textField", NAME);
		String useNumb = ListTestSupport.query("select max(USE_NUMB) from T_USE where USR_CODE = 'US00000001'"
			+ " and USE_NAMM = ?", NAME);

		String dialog = "contentPanel:savedSearchConditionForm";
		ModalWindow window = openSavedConditions();
		ListTestSupport.check(dialog, dialog + ":dataTable", "USE_NUMB", useNumb);
		AjaxActions.click(dialog + ":readSearchButton:submitButton");
		AjaxActions.closed(window);
		tester.assertRenderedPage(DocumentSearchListWebPage.class);
		assertNotNull(ListTestSupport.row(LIST, "DOC_CODE", doc));

		openSavedConditions();
		ListTestSupport.check(dialog, dialog + ":dataTable", "USE_NUMB", useNumb);
		String delete = dialog + ":dataTable:dataTable:bottomToolbars:3:toolbar:span:leftFunctions:1";
		AjaxActions.click(delete + ":submit:submitButton");
		AjaxActions.confirm(delete);
		assertNull(ListTestSupport.query("select USE_NUMB from T_USE where USR_CODE = 'US00000001' and USE_NUMB = ?",
			useNumb));
	}

	/** Opens the saved-condition dialog of the search page. */
	private static ModalWindow openSavedConditions() {
		tester.startPage(DocumentSearchWebPage.class);
		AjaxActions.click(FORM + ":readSearchLink");
		return AjaxActions.openDialog(FORM + ":selSearchModalWindow");
	}
}
