/*
 * Builds a parent with one child through SharedFixture and opens the list page for the parent's
 * tree node. It then ticks the first row and deletes it through the footer's delete function.
 * Finally it checks the message and reads the child's new parent straight from T_CAR.
 */
package com.belnonex.pd.v4.view.internal.cat.category.list;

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

/**
 * The category list of a tree node shows its child categories; deleting one moves it to the recycle bin.
 */
public class CategoryListWebPageTest extends AbstractDocumalTest {

	private static final String TABLE = "contentPanel:categoryListForm:dataTable:dataTable";

	@Test
	public void listsChildrenAndDeletesToRecycleBin() throws Exception {
		login("admin", "admin");
		String parent = SharedFixture.category("00000000000000", "CategoryListWebPageTest");
		String child = SharedFixture.category(parent, "CategoryListWebPageTest child");
		openList(parent);
		assertTrue(tester.getServletResponse().getDocument().contains("CategoryListWebPageTest child"));

		FormTester form = tester.newFormTester("contentPanel:categoryListForm");
		// Row 1 is the first rendered row; the new parent has only the one child, so that row is
		// the child.
		form.setValue("dataTable:dataTable:body:rows:1:cells:1:cell:rowSelected", "true");
		// Delete is item 4 of the bottom toolbar's left functions; its submit asks for
		// confirmation, which the next step answers on that same item.
		String delete = TABLE + ":bottomToolbars:3:toolbar:span:leftFunctions:4";
		AjaxActions.click(delete + ":submit:submitButton");
		AjaxActions.confirm(delete);

		assertTrue(tester.getServletResponse().getDocument().contains("CategoryListWebPageTest child was deleted."));
		// After deletion the child's T_CAR row names "88888888888888", the recycle bin's code.
		assertEquals("88888888888888", parentOf(child));
	}

	/**
	 * Builds the page from the node CategoryTreeMap holds for catCode, so the tree map must
	 * already contain that category.
	 */
	private static void openList(final String catCode) {
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new CategoryListWebPage(new Model<CategoryListInOut>(
					CategoryListInOut.create(CategoryTreeMap.getInstance().getCategoryNode(catCode))));
			}
		});
	}

	/**
	 * Returns the CAT_CODE of the first T_CAR row whose COM_CODE is the given category, i.e. its
	 * parent, or null when there is none; the connection is closed in finally.
	 */
	private static String parentOf(String catCode) throws Exception {
		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("select CAT_CODE from T_CAR where COM_CODE = ?");
			ps.setString(1, catCode);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}
}
