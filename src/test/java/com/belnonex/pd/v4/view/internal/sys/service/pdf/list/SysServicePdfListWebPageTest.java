/*
 * Takes one PDF conversion setting through its whole life as admin. The list's add link opens the
 * detail form, saving a name creates a T_SSP row, the row's link reopens it for a rename, and the
 * list's checkbox, delete button and confirmation remove it. setting() reads SSP_NUMB by name
 * straight from the database after each step, and row() finds the list row by its label text.
 * removeRows deletes any row whose name starts with the test name, which covers both the original
 * and the renamed setting.
 */
package com.belnonex.pd.v4.view.internal.sys.service.pdf.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.util.tester.FormTester;
import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;

/**
 * A PDF conversion setting is added, renamed and deleted through its list and detail pages; the
 * setting 0 of the seed is listed without a link.
 */
public class SysServicePdfListWebPageTest extends AbstractDocumalTest {

	private static final String LIST = "contentPanel:SysServicePdfListForm";

	private static final String TABLE = LIST + ":dataTable:dataTable:";

	private static final String DETAIL = "contentPanel:sysServicePdfDetailForm";

	private static final String NAME = "SysServicePdfListWebPageTest";

	@Test
	public void settingIsAddedRenamedAndDeleted() throws Exception {
		login("admin", "admin");
		tester.startPage(SysServicePdfListWebPage.class);
		tester.assertLabel(TABLE + "body:rows:1:cells:2:cell", "Default");
		tester.clickLink(TABLE + "topToolbars:1:toolbar:span:bottom:bottomFunctions:1:linkButton");
		FormTester form = tester.newFormTester(DETAIL);
		form.setValue("sspNamm:edit:textField", NAME);
		clickAjax(DETAIL + ":submitButton:submitButton");
		tester.assertRenderedPage(SysServicePdfListWebPage.class);
		assertNotNull(setting(NAME));

		tester.clickLink(row(NAME) + ":cells:2:cell:rowSelectLink");
		form = tester.newFormTester(DETAIL);
		form.setValue("sspNamm:edit:textField", NAME + " 2");
		clickAjax(DETAIL + ":submitButton:submitButton");
		assertNotNull(setting(NAME + " 2"));

		// The list is started again so that the renamed row is rendered and can be found under its
		// new name.
		tester.startPage(SysServicePdfListWebPage.class);
		form = tester.newFormTester(LIST);
		// cells:1 holds the selection checkbox; its form-relative path is the row path without the
		// form path and colon.
		form.setValue(row(NAME + " 2").substring(LIST.length() + 1) + ":cells:1:cell:rowSelected", "true");
		String delete = TABLE + "bottomToolbars:3:toolbar:span:leftFunctions:1";
		clickAjax(delete + ":submit:submitButton");
		// The row is deleted only once the confirmation has been answered.
		AjaxActions.confirm(delete);
		// A null from setting() means no row with that name is left.
		assertEquals(null, setting(NAME + " 2"));
	}

	@After
	public void removeRows() throws Exception {
		// The LIKE pattern matches both the created and the renamed setting, so cleanup works
		// wherever the test failed.
		update("delete from T_SSP where SSP_NAMM like '" + NAME + "%'");
	}

	/** The path of the list row whose name is shown as the given text. */
	private static String row(final String name) {
		final String[] path = new String[1];
		tester.getLastRenderedPage().visitChildren(Label.class, new Component.IVisitor<Label>() {
			public Object component(Label label) {
				// Any Label whose text equals the name matches, whatever its id, and traversal
				// stops at the first one found.
				if (name.equals(label.getDefaultModelObjectAsString())) {
					String p = label.getPageRelativePath();
					// Cuts at ":cells:", so
					// ...:body:rows:3:cells:2:cell:rowSelectLink:rowSelectLabel yields
					// ...:body:rows:3.
					path[0] = p.substring(0, p.indexOf(":cells:"));
					return STOP_TRAVERSAL;
				}
				return CONTINUE_TRAVERSAL;
			}
		});
		assertNotNull(name, path[0]);
		return path[0];
	}

	private static String setting(String name) throws Exception {
		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("select SSP_NUMB from T_SSP where SSP_NAMM = ?");
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}
}
