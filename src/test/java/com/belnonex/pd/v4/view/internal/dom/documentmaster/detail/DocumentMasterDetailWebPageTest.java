/*
 * Registers a new document master from the items tab after typing its basic fields there, then
 * checks T_DOM and T_DLM with query. BUTTON and query are package-level so the other master detail
 * tests share them.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.detail;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.wicket.Page;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;

/**
 * A document master entered on the basic tab and registered from another tab is stored with its default layout.
 */
public class DocumentMasterDetailWebPageTest extends AbstractDocumalTest {

	static final String BUTTON = "contentPanel:registButtonPanel:registButton";

	@Test
	public void newMasterIsStoredWithItsLayout() throws Exception {
		login("admin", "admin");
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new DocumentMasterDetailWebPage(
					new Model<DocumentMasterDetailInOut>(DocumentMasterDetailInOut.createNew()));
			}
		});
		// typed on the basic tab, registered from the items tab
		AjaxActions.click("contentPanel:tabbedPanel:tabs-container:tabs:2:link", "comNamm:textField",
			"DocumentMasterDetailWebPageTest", "docKinm:textField", "DocumentMasterDetailWebPageTest kind",
			"docAmax:textField", "7");
		// Registration asks for a confirmation, answered on the next line.
		AjaxActions.click(BUTTON + ":submit:submitButton");
		AjaxActions.confirm(BUTTON);

		String docMcod = query("select DOC_MCOD from T_DOM where COM_NAMM = ?", "DocumentMasterDetailWebPageTest");
		assertEquals("DocumentMasterDetailWebPageTest kind", query("select DOC_KINM from T_DOM where DOC_MCOD = ?", docMcod));
		assertEquals("7", query("select DOC_AMAX from T_DOM where DOC_MCOD = ?", docMcod));
		// A new master gets a T_DLM row for default.txt without any upload.
		assertEquals("default.txt", query("select LAY_FNAM from T_DLM where DOC_MCOD = ?", docMcod));
	}

	/**
	 * Looks up the data source by JNDI, binds value as the only parameter and returns the first
	 * column of the first row as a string, or null if there is none; a count returns as text such
	 * as "2".
	 */
	static String query(String sql, String value) throws Exception {
		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		try {
			PreparedStatement ps = con.prepareStatement(sql);
			ps.setString(1, value);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			// The connection is closed in finally, whether the query succeeds or throws.
			con.close();
		}
	}
}
