/*
 * Drives the menu edit page as a user whom addUser creates with two entries, numbered 1 and 2, and
 * checks each step in the database through ListTestSupport.query. Entry 1 is renamed in a modal
 * dialog, the two entries are swapped in the sort dialog, and entry 2 is deleted after
 * confirmation. The home page must then show the new name. All rows of this user are deleted both
 * before and after each test, so a failed run leaves nothing that the next one trips on.
 */
package com.belnonex.pd.v4.view.internal.por.menu.mymenuupd;

import static org.junit.Assert.assertEquals;

import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;

/**
 * A user renames an entry of his menu, puts the entries in another order and deletes one; the home page shows
 * the result.
 */
public class MyMenuAddDelWebPageTest extends AbstractDocumalTest {

	/**
	 * Rows of this table are found through ListTestSupport.row by their MYM_NUMB value, so no step
	 * depends on row positions.
	 */
	private static final String TABLE = "contentPanel:myMenuAddDelForm:dataTable";

	@Before
	public void addUser() throws Exception {
		removeUser();
		// password "first"
		update("insert into T_USR (USR_CODE, USR_LGCD, USR_PASS, USR_NAMM, USR_NAMS, USR_LANG, USR_AUTH, MST_AUTH,"
			+ " USR_UFLG, USR_EFLG, USR_MTYP, DSP_ORDR, REC_USNM) values ('US99990202', 'mymenutest',"
			+ " '8b04d5e3775d298e78455efc5ca404d5', 'My menu test', 'My menu test', 'en', '2', '0', '1', '1', '0',"
			+ " 99990202, 'test')");
		update("insert into T_GRF (GRP_CODE, USR_CODE, REC_USNM) values ('GR00000051', 'US99990202', 'test'),"
			+ " ('GR00000000', 'US99990202', 'test')");
		// DSP_ORDR 1 and 2 put entry 1 first; the sort step swaps exactly these two.
		update("insert into T_MYU (USR_CODE, MYM_NUMB, MYM_NAMM, MYM_CLAS, DEF_MFLG, MEN_RURL, DSP_ORDR, REC_USNM)"
			+ " values ('US99990202', 1, 'Site map', '2', '0', '/sitemap', 1, 'test'),"
			+ " ('US99990202', 2, 'Search', '2', '0', '/searchdocsinp', 2, 'test')");
	}

	@Test
	public void entriesAreRenamedSortedAndDeleted() throws Exception {
		login("mymenutest", "first");
		tester.clickLink("contentPanel:addDelButton");
		tester.newFormTester("contentPanel:myMenuAddDelForm");
		// The submit in the second cell of entry 1's row opens the rename dialog that the next
		// line expects.
		AjaxActions.click(ListTestSupport.row(TABLE, "MYM_NUMB", "1") + ":cells:2:cell:submit");
		ModalWindow rename = AjaxActions.openDialog("contentPanel:myMenuAddDelForm:chgNameModalWindow");
		String form = "contentPanel:myMenuNameChangeForm";
		tester.newFormTester(form).setValue("mymNamm:textField", "All pages");
		AjaxActions.click(form + ":executeButton:submitButton");
		// The dialog must be closed after the submit before the new name is read from T_MYU.
		AjaxActions.closed(rename);
		assertEquals("All pages", ListTestSupport.query("select MYM_NAMM from T_MYU where USR_CODE = 'US99990202'"
			+ " and MYM_NUMB = 1"));

		AjaxActions.click("contentPanel:sortBtn");
		ModalWindow sort = AjaxActions.openDialog("contentPanel:sortModalWindow");
		form = "contentPanel:myMenuSortForm";
		// The recorder holds the chosen entries comma-separated in their shown order, so writing
		// order[1] + "," + order[0] swaps them: "a,b" becomes "b,a".
		String[] order = tester.getComponentFromLastRenderedPage(form + ":singlePalette:recorder")
			.getDefaultModelObjectAsString().split(",");
		tester.newFormTester(form).setValue("singlePalette:recorder", order[1] + "," + order[0]);
		AjaxActions.click(form + ":executeButton:submitButton");
		AjaxActions.closed(sort);
		// The query sorts this user's entries by DSP_ORDR, and the check expects "2", which holds
		// once entry 2 comes first.
		assertEquals("2", ListTestSupport.query("select MYM_NUMB from T_MYU where USR_CODE = 'US99990202'"
			+ " order by DSP_ORDR"));

		// Path of the delete function, the second left function of the bottom toolbar; the
		// checkbox and the confirmation below both use it.
		String delete = TABLE + ":dataTable:bottomToolbars:3:toolbar:span:leftFunctions:1";
		ListTestSupport.check("contentPanel:myMenuAddDelForm", TABLE, "MYM_NUMB", "2");
		AjaxActions.click(delete + ":submit:submitButton");
		// The row is deleted only after the confirmation, taking the count from 2 to 1.
		AjaxActions.confirm(delete);
		assertEquals("1", ListTestSupport.query("select count(*) from T_MYU where USR_CODE = 'US99990202'"));

		// The home page is started directly while the test user is still logged in.
		tester.startPage(MyMenuWebPage.class);
		tester.assertContains("All pages");
	}

	@After
	public void removeUser() throws Exception {
		// Menu and group rows go before the user row they name.
		update("delete from T_MYU where USR_CODE = 'US99990202'");
		update("delete from T_GRF where USR_CODE = 'US99990202'");
		update("delete from T_USR where USR_CODE = 'US99990202'");
	}
}
