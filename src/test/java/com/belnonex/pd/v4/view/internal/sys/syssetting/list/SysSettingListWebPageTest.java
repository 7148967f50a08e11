/*
 * Edits one T_SYS setting through the list and detail pages as admin and checks the stored value,
 * then restores the whole row. row() reads SYS_SVAL, REC_UYMD, REC_USNM and REC_VERS before the
 * edit. The finally block writes those four values back in the same order, so the row is left as
 * it was found whether the test passed or failed.
 */
package com.belnonex.pd.v4.view.internal.sys.syssetting.list;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.wicket.util.tester.FormTester;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.view.internal.sys.syssetting.detail.SysSettingDetailWebPage;

/**
 * The system settings list opens a setting, whose new value the detail page writes to T_SYS.
 */
public class SysSettingListWebPageTest extends AbstractDocumalTest {

	private static final String KEY = "acbafterexec.endwait.checkinterval";

	@Test
	public void editedValueIsWrittenToTSys() throws Exception {
		String[] old = row();
		try {
			login("admin", "admin");
			tester.startPage(SysSettingListWebPage.class);
			// The key must be the list's first row, shown in cells:1.
			tester.assertLabel("contentPanel:sysSettingListForm:dataTable:dataTable:body:rows:1:cells:1:cell:"
				+ "rowSelectLink:rowSelectLabel", KEY);
			tester.clickLink("contentPanel:sysSettingListForm:dataTable:dataTable:body:rows:1:cells:1:cell:rowSelectLink");
			tester.assertRenderedPage(SysSettingDetailWebPage.class);
			FormTester form = tester.newFormTester("contentPanel:sysSettingForm");
			form.setValue("sysSval:textField", "42");
			clickAjax("contentPanel:sysSettingForm:submitButton:submitButton");
			tester.assertRenderedPage(SysSettingListWebPage.class);
			// row()[0] is SYS_SVAL, the first selected column.
			assertEquals("42", row()[0]);
		} finally {
			Connection con = connection();
			try {
				PreparedStatement ps = con.prepareStatement(
					"update T_SYS set SYS_SVAL = ?, REC_UYMD = ?, REC_USNM = ?, REC_VERS = ? where SYS_SKEY = ?");
				// old[i] goes to parameter i + 1, matching the select's column order; with four
				// values, KEY takes parameter 5.
				for (int i = 0; i < old.length; i++) {
					ps.setString(i + 1, old[i]);
				}
				ps.setString(old.length + 1, KEY);
				ps.executeUpdate();
			} finally {
				con.close();
			}
		}
	}

	private static Connection connection() throws Exception {
		return ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
	}

	private static String[] row() throws Exception {
		Connection con = connection();
		try {
			PreparedStatement ps = con.prepareStatement(
				"select SYS_SVAL, REC_UYMD, REC_USNM, REC_VERS from T_SYS where SYS_SKEY = ?");
			ps.setString(1, KEY);
			ResultSet rs = ps.executeQuery();
			// The key's row must exist, because the values are read without checking the result of
			// next().
			rs.next();
			return new String[] {rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4)};
		} finally {
			con.close();
		}
	}
}
