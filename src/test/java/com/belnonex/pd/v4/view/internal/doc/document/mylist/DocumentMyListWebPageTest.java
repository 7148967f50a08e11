/*
 * Registers an approved document, finds it with a search request and adds it to My list with the
 * row's select checkbox and a toolbar button, checking T_MYL. It then opens /mylist, expects the
 * fixture category path on the page, and removes the document there through a confirmed delete. At
 * the end there is no T_MYL row for user US00000001 and that document.
 */
package com.belnonex.pd.v4.view.internal.doc.document.mylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ApprovedDocuments;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;

/**
 * An approved document added to My list from the search results is on /mylist with its category, and is
 * removed from it again.
 */
public class DocumentMyListWebPageTest extends AbstractDocumalTest {

	private static final String NAME = "DocumentMyListWebPageTest";

	@Test
	public void documentIsAddedShownAndRemoved() throws Exception {
		SharedFixture.load();
		String doc = ApprovedDocuments.register(NAME, "mylist.txt", "mylist".getBytes("UTF-8"));
		request("search?q=" + NAME);
		String form = "contentPanel:contentsPanel:blankOrSearchPanel:tabbedPanel:panel:documentSearchListForm";
		// Finds the path of the table row whose DOC_CODE is the new document.
		String row = ListTestSupport.row(form + ":dataTable", "DOC_CODE", doc);
		// The row path is cut to start after the form path and its colon, so the checkbox field is
		// named relative to the form.
		AjaxActions.click(form + ":dataTable:dataTable:bottomToolbars:3:toolbar:span:leftFunctions:2:submitButton",
			row.substring(form.length() + 1) + ":cells:1:cell:rowSelected", "true");
		assertEquals(doc, ListTestSupport.query("select DOC_CODE from T_MYL where USR_CODE = 'US00000001'"
			+ " and DOC_CODE = ?", doc));

		request("mylist");
		String list = "contentPanel:documentMyListForm";
		// The list shows the document's category as a path from Top.
		tester.assertContains("/Top/Fixture category");
		ListTestSupport.check(list, list + ":dataTable", "DOC_CODE", doc);
		String delete = list + ":dataTable:dataTable:bottomToolbars:3:toolbar:span:leftFunctions:1";
		AjaxActions.click(delete + ":submit:submitButton");
		AjaxActions.confirm(delete);
		// After the confirmed delete the query finds no row and returns null.
		assertNull(ListTestSupport.query("select DOC_CODE from T_MYL where USR_CODE = 'US00000001' and DOC_CODE = ?",
			doc));
	}
}
