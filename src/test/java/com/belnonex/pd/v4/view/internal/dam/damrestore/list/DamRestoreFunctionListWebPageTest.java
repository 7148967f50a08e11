/*
 * Registers a document in the fixture category, saves the category through
 * DamSaveFunctionController directly, then restores the saved set through the restore page and
 * checks the database. The page is searched by today's date, shown again, pointed at the category,
 * and the row named after this test is ticked using the path row finds. The run is awaited through
 * ProgressBars. The check looks for a document with this name and a code above the saved one,
 * filed in a CF folder category under the fixture category.
 */
package com.belnonex.pd.v4.view.internal.dam.damrestore.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.wicket.Component;
import org.apache.wicket.markup.html.basic.Label;
import org.apache.wicket.util.tester.FormTester;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ProgressBars;
import com.belnonex.pd.v4.RegisteredDocuments;
import com.belnonex.pd.v4.SelectDialogs;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.damsave.DamSaveFunctionController;
import com.belnonex.pd.v4.view.internal.dam.damsave.list.DamSaveFunctionInOut;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;

/**
 * A saved data set, found by its saving date, is restored under a category of the same top category: a
 * "RESTORATION_" copy of the saved category holds the restored document (a new code) and its file.
 */
public class DamRestoreFunctionListWebPageTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:damrestorForm";

	private static final String NAME = "DamRestoreFunctionListWebPageTest";

	@Test
	public void savedDocumentIsRestored() throws Exception {
		String category = SharedFixture.getCatCode();
		login("admin", "admin");
		String saved = RegisteredDocuments.register(category, SharedFixture.getFlwCode(), NAME, "restore.txt",
			"restored".getBytes(StandardCharsets.UTF_8));
		save(category);

		tester.startPage(DamRestoreFunctionListWebPage.class);
		FormTester form = tester.newFormTester(FORM);
		// The save happens during this run, so today's date in the search field's yyyy/MM/dd
		// format finds it.
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		form.setValue("geText:textField", today);
		clickAjax(FORM + ":searchButton:submitButton");
		tester.startPage(tester.getLastRenderedPage());
		SelectDialogs.chooseCategory(FORM + ":to", category);
		form = tester.newFormTester(FORM);
		// row returns a page-relative path that begins with FORM; cutting FORM and its colon
		// leaves the form-relative path FormTester expects.
		form.setValue(row().substring(FORM.length() + 1) + ":selected:checkBox", true);
		clickAjax(FORM + ":submitButton:submit:submitButton");
		AjaxActions.confirm(FORM + ":submitButton");
		assertTrue(ProgressBars.awaitAlert().startsWith("The data was restored."));

		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("select C.COM_NAMM, A.ATT_FNAM from T_DOC D"
				+ " join T_CAR R on R.COM_CODE = D.DOC_CODE and R.LIN_CLAS = '00'"
				+ " join T_CAR P on P.COM_CODE = R.CAT_CODE and P.COM_CLAS = 'CF' and P.CAT_CODE = ?"
				+ " join T_CAT C on C.CAT_CODE = R.CAT_CODE"
				+ " join T_DAT A on A.DOC_CODE = D.DOC_CODE and A.COM_EDIN = D.COM_EDIN and A.COM_LANG = D.COM_LANG"
				+ " where D.COM_NAMM = ? and D.DOC_CODE > ?");
			ps.setString(1, category);
			ps.setString(2, NAME);
			ps.setString(3, saved);
			ResultSet rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals("RESTORATION_" + SharedFixture.CATEGORY_NAME, rs.getString(1));
			assertEquals("restore.txt", rs.getString(2));
		} finally {
			con.close();
		}
	}

	/** Saves the category through the save page's controller, under this test's name. */
	private static void save(String category) throws Exception {
		// The saving is named after this test, uses mode UPDATE and has the fixture category's
		// path, so the restore list can show it under that name.
		DamSaveFunctionController controller = new DamSaveFunctionController(DamSaveFunctionInOut.create(
			"By update date", "UPDATE", category, "/Top/" + SharedFixture.CATEGORY_NAME, NAME, "0", "0", null, null));
		// The progress callback ignores every event; only the controller's last message is
		// checked.
		controller.doTask(CategoryTreeMap.getInstance(), new ExtIProgressBarProgressEvnet() {
			public void onEvnet(int progress, String message) {
			}

			public void onEvnetError(int progress, String message) {
			}

			public String getProgressMessage() {
				return null;
			}
		});
		assertEquals("The data was saved.", controller.getLastMessage());
		controller.destroy();
	}

	/** The path of the list row of this test's saved data (the last one of that name). */
	private static String row() {
		// A one-element array lets the anonymous visitor hand back the path it finds.
		final String[] path = new String[1];
		tester.getLastRenderedPage().visitChildren(Label.class, new Component.IVisitor<Label>() {
			public Object component(Label label) {
				// Each matching name label overwrites the path and traversal continues, so the
				// last matching row in visiting order wins.
				if (label.getId().equals("name") && NAME.equals(label.getDefaultModelObjectAsString())) {
					path[0] = label.getParent().getPageRelativePath();
				}
				return CONTINUE_TRAVERSAL;
			}
		});
		// Fails the test when no row carries this test's name.
		assertNotNull(path[0]);
		return path[0];
	}
}
