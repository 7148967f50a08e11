package com.belnonex.pd.v4;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.markup.repeater.Item;
import org.apache.wicket.util.tester.FormTester;

import com.belnonex.pd.v4.controller.basic.AbstractBean;

/**
 * Test helper for the list pages (CmpAbstractDataTable): finds the row of a bean value, checks its row box, and
 * reads the database.
 */
public final class ListTestSupport {

	private ListTestSupport() {
	}

	/**
	 * Path of the row of the data table whose bean holds the value in the column, or null.
	 */
	public static String row(String tablePath, String column, String value) {
		MarkupContainer rows = (MarkupContainer) AbstractDocumalTest.tester
			.getComponentFromLastRenderedPage(tablePath + ":dataTable:body:rows");
		for (Iterator<? extends Component> it = rows.iterator(); it.hasNext();) {
			Item<?> item = (Item<?>) it.next();
			AbstractBean<?> bean = (AbstractBean<?>) item.getDefaultModelObject();
			if (value.equals(bean.get(column))) {
				return item.getPageRelativePath();
			}
		}
		return null;
	}

	/**
	 * Checks the row box (the first column) of the row whose bean holds the value; returns the form's tester.
	 */
	public static FormTester check(String formPath, String tablePath, String column, String value) {
		FormTester form = AbstractDocumalTest.tester.newFormTester(formPath);
		form.setValue(row(tablePath, column, value).substring(formPath.length() + 1) + ":cells:1:cell:rowSelected",
			"true");
		return form;
	}

	/**
	 * Types the text into the search field of a list's search box (the component at the path) and presses its search
	 * button.
	 */
	public static void search(String searcher, String text) {
		FormComponent<?> field = (FormComponent<?>) AbstractDocumalTest.tester.getComponentFromLastRenderedPage(searcher
			+ ":searchText:searchText:textField");
		AjaxActions.click(searcher + ":searchButton:submitButton", field.getInputName(), text);
	}

	/**
	 * First column of the first row of a query with string parameters, or null.
	 */
	public static String query(String sql, String... values) throws Exception {
		Connection con = TestNamingContextFactory.getDataSource().getConnection();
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
