package com.belnonex.pd.svc.basic.filter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;

/**
 * The quick search box of lists whose rows have no search text (SER_WORD) on MySQL: the word is looked for in the
 * text columns that SvcFilterManagerV4.properties names for the list's view.
 */
public class SvcFilterManagerV4Test extends AbstractDocumalTest {

	@Test
	public void quickSearchFindsSeedRowsByName() throws Exception {
		login("admin", "admin");
		assertFound("masuserlist", "contentPanel:userListForm", "administrator", "USR_CODE", "US00000001", "US00000011");
		assertFound("masgrouplist", "contentPanel:groupListForm", "Internal", "GRP_CODE", "GR00000041", "GR00000000");
		assertFound("confgroupuser", "contentPanel:ConfirmGroupUserListForm", "administrator", "USR_CODE", "US00000001",
			"US00000011");
	}

	/**
	 * Searches the list at the URL for the word; the row holding the found value is listed, that of the other not.
	 */
	private static void assertFound(String url, String form, String word, String column, String found, String other) {
		request(url);
		String table = form + ":dataTable";
		String box = "dataTable:dataTable:topToolbars:1:toolbar:span:top:centerFunctions:1:";
		assertNotNull(ListTestSupport.row(table, column, other));
		tester.newFormTester(form).setValue(box + "searchText:searchText:textField", word);
		AjaxActions.click(form + ":" + box + "searchButton:submitButton");
		assertNotNull(url, ListTestSupport.row(table, column, found));
		assertNull(url, ListTestSupport.row(table, column, other));
	}
}
