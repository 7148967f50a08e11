/*
 * Drives the flow master list page as the administrator. The test checks the shared fixture's flow
 * master and runs list function 1, which copies it with no confirmation. It reads the newest
 * FLW_CODE as the copy, expects three step rows for it, then checks the copy, runs function 2,
 * confirms it, and expects the copy to be gone. choose finds the row by its bean's code, and query
 * opens its own JNDI connection each time.
 */
package com.belnonex.pd.v4.view.internal.flm.flowmaster.list;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.wicket.util.tester.FormTester;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterListBean;

/**
 * The flow master list copies a chosen flow master with its route, and deletes the copy again.
 */
public class FlowMasterListWebPageTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:flowMasterListForm";

	/**
	 * Appending a function number ("1" copy, "2" delete) to this prefix gives the path of that
	 * toolbar function.
	 */
	private static final String FUNCTIONS = FORM + ":dataTable:dataTable:bottomToolbars:3:toolbar:span:leftFunctions:";

	@Test
	public void copiesAndDeletes() throws Exception {
		String flwCode = SharedFixture.getFlwCode();
		login("admin", "admin");
		choose(flwCode, "1");
		// copying asks nothing
		String copy = query("select max(FLW_CODE) from T_FLW", null);
		// The copy is taken as the largest FLW_CODE, and it must carry three route steps in T_ACB.
		assertEquals("3", query("select count(*) from T_ACB where FLW_CODE = ?", copy));

		choose(copy, "2");
		// Unlike the copy, delete asks for a confirmation before the count can drop to zero.
		AjaxActions.confirm(FUNCTIONS + "2");
		assertEquals("0", query("select count(*) from T_FLW where FLW_CODE = ?", copy));
	}

	/** Checks the flow master's row on the list and presses the list function (1 copy, 2 delete). */
	private static void choose(String flwCode, String function) {
		tester.startPage(FlowMasterListWebPage.class);
		String rows = FORM + ":dataTable:dataTable:body:rows:";
		int row = 1;
		// Rows are counted from 1, and the loop stops only at the row whose FlowMasterListBean
		// holds the wanted code.
		while (!flwCode.equals(((FlowMasterListBean) tester.getComponentFromLastRenderedPage(rows + row)
			.getDefaultModelObject()).getFlwCode().getString())) {
			row++;
		}
		FormTester form = tester.newFormTester(FORM);
		// The checkbox is set on a FormTester of the list form before the function is clicked; it
		// is the only row selected.
		form.setValue("dataTable:dataTable:body:rows:" + row + ":cells:1:cell:rowSelected", "true");
		AjaxActions.click(FUNCTIONS + function + ":submit:submitButton");
	}

	private static String query(String sql, String value) throws Exception {
		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			// With a null value no parameter is bound, so the SQL must have no placeholder.
			if (value != null) {
				ps.setString(1, value);
			}
			ResultSet rs = ps.executeQuery();
			// The first column of the first row, or null when the query finds no row.
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}
}
