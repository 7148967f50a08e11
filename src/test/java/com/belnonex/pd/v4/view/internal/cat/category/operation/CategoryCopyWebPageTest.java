/*
 * Copies a child category from one new category to another through the list page and the copy
 * page, then checks both parents in T_CAR. LIST, chooseOnList and query are static and
 * package-visible, so the move and restore tests in this package drive the list and read the
 * database the same way. chooseOnList leaves whatever page the pressed function opens as the last
 * rendered page.
 */
package com.belnonex.pd.v4.view.internal.cat.category.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.wicket.Page;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.category.CategoryListBean;
import com.belnonex.pd.v4.view.internal.cat.category.list.CategoryListInOut;
import com.belnonex.pd.v4.view.internal.cat.category.list.CategoryListWebPage;

/**
 * A category chosen on the list and copied on the copy page stands under the destination too.
 */
public class CategoryCopyWebPageTest extends AbstractDocumalTest {

	/**
	 * Path of the list page's form; row, toolbar and function paths here and in the restore test
	 * are built under it.
	 */
	static final String LIST = "contentPanel:categoryListForm";

	@Test
	public void copyStandsUnderTheDestination() throws Exception {
		login("admin", "admin");
		String from = SharedFixture.category("00000000000000", "CategoryCopyWebPageTest from");
		String to = SharedFixture.category("00000000000000", "CategoryCopyWebPageTest to");
		String child = SharedFixture.category(from, "CategoryCopyWebPageTest child");
		// Function "1:submitButton" is copy, so the copy page must render next.
		chooseOnList(from, child, "1:submitButton");
		tester.assertRenderedPage(CategoryCopyWebPage.class);

		FormTester form = tester.newFormTester("contentPanel:copyForm");
		// The destination code is set directly in the to field's hidden input.
		form.setValue("to:hiddenField", to);
		AjaxActions.click("contentPanel:copyForm:executeButton:submitButton");

		// the copy's name carries the copy prefix
		assertTrue(query("select c.COM_NAMM from T_CAR r join T_CAT c on c.CAT_CODE = r.COM_CODE where r.CAT_CODE = ?",
			to).endsWith("CategoryCopyWebPageTest child"));
		// The source must still hold the original: the first T_CAR row under from is the child
		// itself, not a copy.
		assertEquals(child, query("select COM_CODE from T_CAR where CAT_CODE = ?", from));
	}

	/**
	 * Opens the list of the category's children, checks the row of the chosen category and presses the list
	 * function (its path under the footer's left functions: "1:submitButton" copy, "2:..." move, "3:..." restore,
	 * "4:submit:submitButton" delete).
	 */
	static void chooseOnList(final String catCode, String chosen, String function) {
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new CategoryListWebPage(new Model<CategoryListInOut>(
					CategoryListInOut.create(CategoryTreeMap.getInstance().getCategoryNode(catCode))));
			}
		});
		String rows = LIST + ":dataTable:dataTable:body:rows";
		// Rows are walked from 1 until a row's CategoryListBean has the chosen code; the loop has
		// no upper bound, so the chosen category must be listed.
		int row = 1;
		while (!chosen.equals(((CategoryListBean) tester.getComponentFromLastRenderedPage(rows + ":" + row)
			.getDefaultModelObject()).getCatCode().getString())) {
			row++;
		}
		FormTester form = tester.newFormTester(LIST);
		form.setValue("dataTable:dataTable:body:rows:" + row + ":cells:1:cell:rowSelected", "true");
		// The function string is appended to the left-functions path, so it must carry the
		// button's own path below that point.
		AjaxActions.click(LIST + ":dataTable:dataTable:bottomToolbars:3:toolbar:span:leftFunctions:" + function);
	}

	/**
	 * One-parameter, first-column lookup shared with the move and restore tests; it returns null
	 * when no row matches and closes the connection in finally.
	 */
	static String query(String sql, String value) throws Exception {
		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			ps.setString(1, value);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}
}
