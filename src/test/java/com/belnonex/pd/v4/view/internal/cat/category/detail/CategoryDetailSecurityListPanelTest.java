/*
 * Opens the category detail page on its security tab for a category from SharedFixture. It then
 * opens the group selection dialog with the New button, reads and ticks the second row, submits,
 * and checks that exactly one right row for that group exists in T_CAS and that the response
 * reports the save.
 */
package com.belnonex.pd.v4.view.internal.cat.category.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import com.belnonex.pd.v4.controller.group.SelectGroupListBean;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

/**
 * A group chosen in the selection dialog of the category's security tab gets a right on the category.
 */
public class CategoryDetailSecurityListPanelTest extends AbstractDocumalTest {

	/**
	 * Path of the toolbar cell that holds both the New button and the selection modal window.
	 */
	private static final String NEW = "contentPanel:tabbedPanel:panel:securityForm:dataTable:dataTable:topToolbars:1"
		+ ":toolbar:span:bottom:bottomFunctions:1";

	/**
	 * Unlike the flow dialog, this dialog's form lies inside the tab panel.
	 */
	private static final String DIALOG = "contentPanel:tabbedPanel:panel:groupsForm";

	@Test
	public void chosenGroupGetsARight() throws Exception {
		login("admin", "admin");
		// The category is created under the fixture's code with the test class name, so both
		// category tests work on categories of their own.
		final String cat = SharedFixture.category("00000000000000", "CategoryDetailSecurityListPanelTest");
		// A page source is used because the page needs a model built from the category code and
		// the tab index.
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new CategoryDetailWebPage(new Model<CategoryDetailInOut>(CategoryDetailInOut.create(
					EnumDocumalProcessingMode.EDIT, CategoryDetailInOut.TAB_INDEX_RCATF020_SECURITY, cat)));
			}
		});
		AjaxActions.click(NEW + ":newButton:linkButton");
		ModalWindow window = AjaxActions.openDialog(NEW + ":selectModalWindow");
		// Reads the group code from the second row's model before ticking it, so the check uses
		// the group actually listed there.
		String grpCode = ((SelectGroupListBean) tester.getComponentFromLastRenderedPage(
			DIALOG + ":dataTable:dataTable:body:rows:2").getDefaultModelObject()).getGrpCode().getString();
		FormTester form = tester.newFormTester(DIALOG);
		// Ticks the same second row whose group code was read above.
		form.setValue("dataTable:dataTable:body:rows:2:cells:1:cell:rowSelected", "true");
		AjaxActions.click(DIALOG + ":selectionButton:submitButton");
		AjaxActions.closed(window);

		// count(*) comes back through getString, so one right row is the string "1".
		assertEquals("1", query("select count(*) from T_CAS where CAT_CODE = ? and COM_UGCD = ?", cat, grpCode));
		assertTrue(tester.getServletResponse().getDocument().contains("The changes were saved."));
	}

	/**
	 * Binds values in order, values[i] to parameter i + 1: here cat to 1 and grpCode to 2; the
	 * connection is closed in finally.
	 */
	private static String query(String sql, String... values) throws Exception {
		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				ps.setString(i + 1, values[i]);
			}
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}
}
