/*
 * Opens the category detail page on its flow tab for a category from SharedFixture. It then opens
 * the flow master selection dialog with the New button, reads and ticks the first row, submits the
 * choice, and checks the assignment in T_CAF and the saved message in the response.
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
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterListBean;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

/**
 * A flow master chosen in the selection dialog of the category's flow tab is assigned to the category.
 */
public class CategoryDetailFlowListPanelTest extends AbstractDocumalTest {

	/**
	 * Path of the toolbar cell that holds both the New button and the selection modal window.
	 */
	private static final String NEW = "contentPanel:tabbedPanel:panel:flowForm:dataTable:dataTable:topToolbars:1"
		+ ":toolbar:span:bottom:bottomFunctions:1";

	/**
	 * The dialog's form sits directly under contentPanel, not under the tabbed panel.
	 */
	private static final String DIALOG = "contentPanel:flowForm";

	@Test
	public void chosenFlowIsAssigned() throws Exception {
		// The shared fixture is loaded before logging in and creating the category.
		SharedFixture.load();
		login("admin", "admin");
		final String cat = SharedFixture.category("00000000000000", "CategoryDetailFlowListPanelTest");
		// A page source is used because the page needs a model built from the category code and
		// the tab index.
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new CategoryDetailWebPage(new Model<CategoryDetailInOut>(CategoryDetailInOut.create(
					EnumDocumalProcessingMode.EDIT, CategoryDetailInOut.TAB_INDEX_RCATF020_FLOW, cat)));
			}
		});
		AjaxActions.click(NEW + ":newButton:linkButton");
		ModalWindow window = AjaxActions.openDialog(NEW + ":selectModalWindow");
		// Reads the flow code from the first row's model before selecting it, so the assertion
		// compares with whatever flow the dialog lists first.
		String flwCode = ((FlowMasterListBean) tester.getComponentFromLastRenderedPage(
			DIALOG + ":dataTable:dataTable:body:rows:1").getDefaultModelObject()).getFlwCode().getString();
		FormTester form = tester.newFormTester(DIALOG);
		// Ticks the same first row whose code was read above.
		form.setValue("dataTable:dataTable:body:rows:1:cells:1:cell:rowSelected", "true");
		AjaxActions.click(DIALOG + ":selectionButton:submitButton");
		AjaxActions.closed(window);

		// The category's flow row must hold the chosen code; query returns only the first column
		// of the first row.
		assertEquals(flwCode, query("select COM_CODE from T_CAF where CAT_CODE = ?", cat));
		assertTrue(tester.getServletResponse().getDocument().contains("The changes were saved."));
	}

	/**
	 * Binds the single value to the only parameter and closes the connection in finally, returning
	 * null when no row matches.
	 */
	private static String query(String sql, String value) throws Exception {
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
