/*
 * Drives the category detail page in NEW mode through Wicket's tester and checks what the register
 * button stores by reading the database directly. Each test logs in, builds the page for the info
 * tab, fills the form on the FORM path, presses register through AjaxActions, then asserts the
 * shown message and one stored column read by query. The licence test swaps in a stub and puts the
 * previous licence back in a finally block.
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
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.FormTester;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.Test;
import org.mockito.Mockito;

import com.belnonex.pd.doc.DocManualLicense;
import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.basic.EnumDocumalProcessingMode;

/**
 * A category made on the detail page is stored under its parent; one made at the top is stored with the
 * company chosen on the page, which must be chosen; the HTML conversion chosen on the page is stored with it.
 */
public class CategoryDetailWebPageTest extends AbstractDocumalTest {

	/**
	 * Page-relative path of the category form; field names given to FormTester and the register
	 * button path are resolved under it.
	 */
	private static final String FORM = "contentPanel:tabbedPanel:panel:categoryForm";

	@Test
	public void newCategoryIsStoredUnderItsParent() throws Exception {
		login("admin", "admin");
		// The parent is made under "00000000000000", the code these tests use for the top level,
		// and its returned code is what the last assertion looks up as a T_CAR parent.
		final String parent = SharedFixture.category("00000000000000", "CategoryDetailWebPageTest");
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new CategoryDetailWebPage(new Model<CategoryDetailInOut>(
					CategoryDetailInOut.create(EnumDocumalProcessingMode.NEW, CategoryDetailInOut.TAB_INDEX_RCATF020_INFO, parent)));
			}
		});
		FormTester form = tester.newFormTester(FORM);
		form.setValue("comNamm:edit:textField", "CategoryDetailWebPageTest new");
		AjaxActions.click(FORM + ":registButton:submit:submitButton");

		assertTrue(tester.getServletResponse().getDocument().contains("The category was registered."));
		// The query joins the T_CAR rows under the parent to the T_CAT row of each child, and only
		// the first row's name is compared, so the new parent should hold this single child.
		assertEquals("CategoryDetailWebPageTest new", query("select c.COM_NAMM from T_CAR r join T_CAT c"
			+ " on c.CAT_CODE = r.COM_CODE where r.CAT_CODE = ?", parent));
	}

	@Test
	public void topCategoryIsStoredWithTheChosenCompany() throws Exception {
		login("admin", "admin");
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new CategoryDetailWebPage(new Model<CategoryDetailInOut>(
					CategoryDetailInOut.create(EnumDocumalProcessingMode.NEW, CategoryDetailInOut.TAB_INDEX_RCATF020_INFO, "00000000000000")));
			}
		});
		tester.newFormTester(FORM).setValue("comNamm:edit:textField", "CategoryDetailWebPageTest top");
		AjaxActions.click(FORM + ":registButton:submit:submitButton");
		// The first press leaves the company drop-down unset, so the page must answer with the
		// required-company message.
		tester.assertContains("Company is required.");

		// The second press submits with the drop-down set to GR00000051, the value then expected
		// in COM_UGCD of the T_CAS row joined on the new category's code.
		AjaxActions.click(FORM + ":registButton:submit:submitButton", "grpCgcd:item:edit:dropDownChoice", "GR00000051");
		assertTrue(tester.getServletResponse().getDocument().contains("The category was registered."));
		assertEquals("GR00000051", query("select s.COM_UGCD from T_CAT c join T_CAS s on s.CAT_CODE = c.CAT_CODE"
			+ " where c.COM_NAMM = ?", "CategoryDetailWebPageTest top"));
	}

	@Test
	public void newCategoryKeepsItsHtmlConversion() throws Exception {
		// the HTML conversion row shows with the manual licence (stubbed here, in test code only)
		DocManualLicense manual = Mockito.mock(DocManualLicense.class);
		Mockito.when(manual.isManual()).thenReturn(true);
		// The object returned here is handed back to swapLicence in the finally block, so the stub
		// does not outlive this test.
		Object licence = swapLicence("manualLicense", manual);
		try {
			login("admin", "admin");
			final String parent = SharedFixture.category("00000000000000", "CategoryDetailWebPageTest html");
			tester.startPage(new ITestPageSource() {
				public Page getTestPage() {
					return new CategoryDetailWebPage(new Model<CategoryDetailInOut>(
						CategoryDetailInOut.create(EnumDocumalProcessingMode.NEW, CategoryDetailInOut.TAB_INDEX_RCATF020_INFO, parent)));
				}
			});
			tester.newFormTester(FORM).setValue("comNamm:edit:textField", "CategoryDetailWebPageTest html on");
			// The click sets the maoClas radio to "1" while submitting, which is the value read
			// back from MAO_CLAS.
			AjaxActions.click(FORM + ":registButton:submit:submitButton", "maoClas:maoClas:radioChoice", "1");

			assertTrue(tester.getServletResponse().getDocument().contains("The category was registered."));
			// concat_ws joins the three columns with spaces, so "1 3 0" checks MAO_CLAS 1,
			// MAO_TREE 3 and CAT_REV 0 in one string.
			assertEquals("1 3 0", query("select concat_ws(' ', MAO_CLAS, MAO_TREE, CAT_REV) from T_CAT"
				+ " where COM_NAMM = ?", "CategoryDetailWebPageTest html on"));
		} finally {
			swapLicence("manualLicense", licence);
		}
	}

	/**
	 * Looks up the documal data source through JNDI, binds the single parameter and returns the
	 * first column of the first row, or null when no row matches; the connection is closed in
	 * finally even when the query throws.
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
