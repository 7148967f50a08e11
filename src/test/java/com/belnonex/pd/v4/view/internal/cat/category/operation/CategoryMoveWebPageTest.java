/*
 * Moves a child category through the list's move function and the move page, reusing the list
 * driving and database lookup of CategoryCopyWebPageTest. It then checks that the child's T_CAR
 * parent is the destination.
 */
package com.belnonex.pd.v4.view.internal.cat.category.operation;

import static org.junit.Assert.assertEquals;

import org.apache.wicket.util.tester.FormTester;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.SharedFixture;

/**
 * A category chosen on the list and moved on the move page stands under the destination only.
 */
public class CategoryMoveWebPageTest extends AbstractDocumalTest {

	@Test
	public void movedCategoryStandsUnderTheDestination() throws Exception {
		login("admin", "admin");
		String from = SharedFixture.category("00000000000000", "CategoryMoveWebPageTest from");
		String to = SharedFixture.category("00000000000000", "CategoryMoveWebPageTest to");
		String child = SharedFixture.category(from, "CategoryMoveWebPageTest child");
		CategoryCopyWebPageTest.chooseOnList(from, child, "2:submitButton");
		tester.assertRenderedPage(CategoryMoveWebPage.class);

		FormTester form = tester.newFormTester("contentPanel:moveForm");
		form.setValue("to:hiddenField", to);
		AjaxActions.click("contentPanel:moveForm:executeButton:submitButton");

		// Only the first T_CAR row for the child is read, and it must now name the destination.
		assertEquals(to, CategoryCopyWebPageTest.query("select CAT_CODE from T_CAR where COM_CODE = ?", child));
	}
}
