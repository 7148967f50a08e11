/*
 * Deletes a child through the list, then picks it in the recycle bin's list and restores it under
 * its old parent through the restore page. It checks the child's T_CAR parent after each step.
 */
package com.belnonex.pd.v4.view.internal.cat.category.operation;

import static org.junit.Assert.assertEquals;

import org.apache.wicket.util.tester.FormTester;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.SharedFixture;

/**
 * A deleted category chosen in the recycle bin is restored under the category given on the restore page.
 */
public class CategoryRestoreWebPageTest extends AbstractDocumalTest {

	@Test
	public void deletedCategoryIsRestored() throws Exception {
		login("admin", "admin");
		String parent = SharedFixture.category("00000000000000", "CategoryRestoreWebPageTest");
		String child = SharedFixture.category(parent, "CategoryRestoreWebPageTest child");
		CategoryCopyWebPageTest.chooseOnList(parent, child, "4:submit:submitButton");
		// Delete's submit asks for confirmation on left-functions item 4; confirming it moves the
		// child under the recycle bin code.
		AjaxActions.confirm(CategoryCopyWebPageTest.LIST + ":dataTable:dataTable:bottomToolbars:3:toolbar:span:leftFunctions:4");
		assertEquals("88888888888888", CategoryCopyWebPageTest.query("select CAT_CODE from T_CAR where COM_CODE = ?", child));

		// The recycle bin "88888888888888" opens as a list like any category, and "3:submitButton"
		// is its restore function.
		CategoryCopyWebPageTest.chooseOnList("88888888888888", child, "3:submitButton");
		tester.assertRenderedPage(CategoryRestoreWebPage.class);
		FormTester form = tester.newFormTester("contentPanel:restoreForm");
		form.setValue("to:hiddenField", parent);
		AjaxActions.click("contentPanel:restoreForm:executeButton:submitButton");

		assertEquals(parent, CategoryCopyWebPageTest.query("select CAT_CODE from T_CAR where COM_CODE = ?", child));
	}
}
