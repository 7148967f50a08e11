/*
 * Tests the filter dialog of the group list through Wicket form testers. The first test sets a
 * sort key and the shown columns, then checks the headers and that the GR00000051 row comes before
 * the GR00000000 row. The second saves the settings under a name, reads them back into a new
 * dialog, deletes them, and checks that the T_USE row is gone. openDialog logs in again and
 * requests the list each time, so each call gives a new dialog, and removeSettings deletes saved
 * settings by name after each test.
 */
package com.belnonex.pd.v4.view.internal.ser.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.util.tester.FormTester;
import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;

/**
 * The "Filter" dialog of a list sorts it and chooses its columns; it saves its settings under a name,
 * reads them back and deletes them.
 */
public class CommonSortFilterDisplayModalWindowTest extends AbstractDocumalTest {

	/**
	 * The filter function in the group list's top toolbar; both its submit button and its modal
	 * window hang under this path.
	 */
	private static final String FILTER = "contentPanel:groupListForm:dataTable:dataTable:topToolbars:1:toolbar:span:top"
		+ ":rightFunctions:1";

	private static final String DIALOG = "contentPanel:sortFilterDisplayForm";

	@Test
	public void listIsSortedWithTheChosenColumns() {
		ModalWindow dialog = openDialog();
		FormTester form = tester.newFormTester(DIALOG);
		// first sort key: group name, descending; shown: master code, then group name
		form.select("sortOrderPanel:sortNo1:selectPanel:dropDownChoice", 1);
		form.setValue("sortOrderPanel:sortNo1:orderPanel:radioGroup", "radio1");
		// The recorder value lists column ids comma-separated, and its order becomes the column
		// order, so master code is header 2 and group name is header 3.
		form.setValue("displaySettingPanel:palette:recorder", "VI_MAS_CODE,GRP_NAMM");
		AjaxActions.click(DIALOG + ":executeButton:submitButton");
		AjaxActions.closed(dialog);
		String headers = "contentPanel:groupListForm:dataTable:dataTable:topToolbars:3:toolbar:headers:";
		tester.assertLabel(headers + "2:header:label", "Master code");
		tester.assertLabel(headers + "3:header:label", "Group name");
		String system = ListTestSupport.row("contentPanel:groupListForm:dataTable", "GRP_CODE", "GR00000051");
		String all = ListTestSupport.row("contentPanel:groupListForm:dataTable", "GRP_CODE", "GR00000000");
		tester.assertLabel(system + ":cells:3:cell:rowSelectLink:rowSelectLabel", "System company");
		// Compares the trailing numbers of the two row paths; the GR00000051 row must have the
		// smaller one.
		assertTrue(index(system) < index(all));
	}

	@Test
	public void settingsAreSavedReadAndDeleted() throws Exception {
		openDialog();
		FormTester form = tester.newFormTester(DIALOG);
		form.select("sortOrderPanel:sortNo1:selectPanel:dropDownChoice", 1);
		form.setValue("settingDataPanel:settingName:textField", "Filter dialog test");
		AjaxActions.click(DIALOG + ":settingDataPanel:saveButton:submit:submitButton");
		// assertContains matches a regular expression, so the full stop is escaped.
		tester.assertContains("The search condition Filter dialog test was saved\\.");
		// The number is read now, so the deletion can later be checked by number rather than by
		// name.
		String number = ListTestSupport.query("select USE_NUMB from T_USE where USE_NAMM = 'Filter dialog test'");

		// a new dialog offers the settings
		openDialog();
		form = tester.newFormTester(DIALOG);
		// The just-saved setting is expected at index 1 of the saved-settings list.
		form.select("settingDataPanel:settingList:dropDownChoice", 1);
		AjaxActions.click(DIALOG + ":settingDataPanel:readButton:submitButton");
		// Reading the settings restores GRP_NAMM as the first sort key, the option that index 1
		// chose before saving.
		assertEquals("GRP_NAMM", tester.getComponentFromLastRenderedPage(DIALOG
			+ ":sortOrderPanel:sortNo1:selectPanel:dropDownChoice").getDefaultModelObjectAsString());

		// A new form tester is taken after the read re-rendered the dialog.
		form = tester.newFormTester(DIALOG);
		form.select("settingDataPanel:settingList:dropDownChoice", 1);
		AjaxActions.click(DIALOG + ":settingDataPanel:deleteButton:submitButton");
		// The query gives null once no row has the saved number.
		assertNull(ListTestSupport.query("select USE_NUMB from T_USE where USE_NUMB = ?", number));
	}

	/** Position of a row path ("...:rows:3"). */
	private static int index(String row) {
		// Takes the digits after the last colon: "...:rows:3" gives 3; a path that does not end in
		// digits throws NumberFormatException.
		return Integer.parseInt(row.substring(row.lastIndexOf(':') + 1));
	}

	/** Opens the "Filter" dialog of the group list; its page is then the last rendered page. */
	private static ModalWindow openDialog() {
		// Logs in and requests the list page on every call, so each call starts from a newly
		// rendered list.
		login("admin", "admin");
		request("masgrouplist");
		AjaxActions.click(FILTER + ":submitButton");
		return AjaxActions.openDialog(FILTER + ":filterModalWindow");
	}

	@After
	public void removeSettings() throws Exception {
		// Deletes by name, so settings left by a failed save or read check are removed as well.
		update("delete from T_USE where USE_NAMM = 'Filter dialog test'");
	}
}
