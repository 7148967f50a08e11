/*
 * Makes a parent category with one child as the administrator and opens the category list on the
 * parent. The test checks the first row, which is the child, and runs force delete from the list's
 * toolbar. It presses the button in the dialog that opens, confirms, and waits for the dialog to
 * close. It then queries the database to check that the child category and its T_CAR rows are
 * gone. query opens a JNDI connection for each call and always binds one parameter.
 */
package com.belnonex.pd.v4.view.internal.mas.forcedelete;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.wicket.Page;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.view.internal.cat.category.list.CategoryListInOut;
import com.belnonex.pd.v4.view.internal.cat.category.list.CategoryListWebPage;

/**
 * "Force delete" on the category list, confirmed in its dialog, removes the category at once.
 */
public class ForceDeletePanelTest extends AbstractDocumalTest {

	private static final String LIST = "contentPanel:categoryListForm";

	private static final String DIALOG = "contentPanel:deleteForm";

	@Test
	public void forceDeletedCategoryIsGone() throws Exception {
		login("admin", "admin");
		// The parent is made under the category code given, and the child under the parent, so the
		// child is the parent's only sub-category.
		final String parent = SharedFixture.category("00000000000000", "ForceDeletePanelTest");
		String child = SharedFixture.category(parent, "ForceDeletePanelTest child");
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				// The list is built on the parent's node from CategoryTreeMap, so its rows are the
				// parent's children.
				return new CategoryListWebPage(new Model<CategoryListInOut>(
					CategoryListInOut.create(CategoryTreeMap.getInstance().getCategoryNode(parent))));
			}
		});
		FormTester form = tester.newFormTester(LIST);
		form.setValue("dataTable:dataTable:body:rows:1:cells:1:cell:rowSelected", "true");
		// Function 5 of the left toolbar is force delete, which opens forceDeleteWindow rather
		// than deleting at once.
		AjaxActions.click(LIST + ":dataTable:dataTable:bottomToolbars:3:toolbar:span:leftFunctions:5:submitButton");
		ModalWindow window = AjaxActions.openDialog(LIST + ":forceDeleteWindow");
		AjaxActions.click(DIALOG + ":forceDeleteButton:submit:submitButton");
		// The dialog's button needs a confirmation before the delete is carried out and the window
		// closes.
		AjaxActions.confirm(DIALOG + ":forceDeleteButton");
		AjaxActions.closed(window);

		assertEquals("0", query("select count(*) from T_CAT where CAT_CODE = ?", child));
		// The child's rows in T_CAR are keyed by COM_CODE and must be gone as well.
		assertEquals("0", query("select count(*) from T_CAR where COM_CODE = ?", child));
	}

	private static String query(String sql, String value) throws Exception {
		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			// The value is always bound, so every SQL passed here must have exactly one
			// placeholder.
			ps.setString(1, value);
			ResultSet rs = ps.executeQuery();
			// Only the first column of the first row is returned, or null when there is no row.
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}
}
