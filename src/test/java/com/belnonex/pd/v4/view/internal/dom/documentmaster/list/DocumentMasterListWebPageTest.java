/*
 * Drives the document master list page as the administrator. The test checks the shared fixture's
 * master and runs list function 1, then reads the database to find the newest master, which it
 * takes to be the copy, and checks that copy's items and layout. It then checks the copy, runs
 * function 2, confirms it, and expects the copy's row to be gone. choose finds a row by reading
 * each rendered row's bean, and query opens a new JNDI connection for every statement.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.list;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterListBean;

/**
 * The document master list copies a chosen master with its items and layout, and deletes the copy again.
 */
public class DocumentMasterListWebPageTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:documentMasterListForm";

	/**
	 * FUNCTIONS ends in a colon so that a function number appended to it ("1", "2") gives that
	 * toolbar function's path.
	 */
	private static final String FUNCTIONS = FORM + ":dataTable:dataTable:bottomToolbars:3:toolbar:span:leftFunctions:";

	@Test
	public void copiesAndDeletes() throws Exception {
		String docMcod = SharedFixture.getDocMcod();
		login("admin", "admin");
		choose(docMcod, "1");
		// The largest DOC_MCOD is read as the copy just made, so this relies on a new master's
		// code sorting above every existing one.
		String copy = query("select max(DOC_MCOD) from T_DOM", null);
		// The copy must bring four item rows in T_DIM and the layout file name default.txt in
		// T_DLM.
		assertEquals("4", query("select count(*) from T_DIM where DOC_MCOD = ?", copy));
		assertEquals("default.txt", query("select LAY_FNAM from T_DLM where DOC_MCOD = ?", copy));

		choose(copy, "2");
		// Delete waits for a confirmation, so the row count is checked only after the confirm on
		// function 2.
		AjaxActions.confirm(FUNCTIONS + "2");
		assertEquals("0", query("select count(*) from T_DOM where DOC_MCOD = ?", copy));
	}

	/** Checks the master's row on the list and presses the list function (1 copy, 2 delete). */
	private static void choose(String docMcod, String function) {
		tester.startPage(DocumentMasterListWebPage.class);
		String rows = FORM + ":dataTable:dataTable:body:rows:";
		int row = 1;
		// Rows are counted from 1. The loop stops only when a row's DocumentMasterListBean code
		// matches, so the master must be among the rendered rows.
		while (!docMcod.equals(((DocumentMasterListBean) tester.getComponentFromLastRenderedPage(rows + row)
			.getDefaultModelObject()).getDocMcod().getString())) {
			row++;
		}
		// The found row's checkbox is sent with the click, so the function acts on that master
		// alone.
		AjaxActions.click(FUNCTIONS + function + ":submit:submitButton",
			"dataTable:dataTable:body:rows:" + row + ":cells:1:cell:rowSelected", "true");
	}

	private static String query(String sql, String value) throws Exception {
		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			// A null value means the SQL has no placeholder, as for the max query above.
			if (value != null) {
				ps.setString(1, value);
			}
			ResultSet rs = ps.executeQuery();
			// Only the first column of the first row is returned, or null when the query finds no
			// row.
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}
}
