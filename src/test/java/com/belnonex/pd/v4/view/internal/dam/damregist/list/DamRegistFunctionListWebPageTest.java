package com.belnonex.pd.v4.view.internal.dam.damregist.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.junit.After;
import org.junit.Test;
import org.mockito.Mockito;

import com.belnonex.pd.doc.DocBatchLicense;
import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ProgressBars;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SelectDialogs;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;

/**
 * With the batch licence (stubbed here, in test code only) and bulk registration switched on, each file of
 * the chosen source folder becomes a document of the chosen flow master, with the file attached, in the category
 * made for its folder under the chosen category, also when that category has HTML conversion on; an empty form shows
 * the message of the check.
 */
public class DamRegistFunctionListWebPageTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:damRegistForm";

	private final File source = new File(DocumalApplication.getDataRootDirAbsolutePath("/data/regist/dir"),
		"DamRegistFunctionListWebPageTest");

	private Object licence;

	@Test
	public void eachFileBecomesDocumentOfTheCategoryOfItsFolder() throws Exception {
		String category = SharedFixture.getCatCode();
		String before = ListTestSupport.query("select coalesce(max(DOC_CODE), '') from T_DOC");
		assertTrue(register().startsWith("The data was registered."));

		assertEquals("Notes:notea.txt, Reports:report1.txt, Reports:report2.txt", documents(category, true, before));
		assertEquals("toplevel.txt", documents(category, false, before));
		// each category's row of the category CSV holds its own path: the parent's path and its own name
		File[] csv = source.getParentFile().listFiles((dir, name) -> name.startsWith(source.getName())
			&& name.endsWith("_cat.csv"));
		String rows = new String(Files.readAllBytes(csv[0].toPath()), StandardCharsets.UTF_8);
		String path = "\"/Top/" + SharedFixture.CATEGORY_NAME;
		assertTrue(rows, rows.contains(path + "/Reports\",") && rows.contains(path + "/Reports/Old\","));
	}

	@Test
	public void foldersBecomeCategoriesUnderACategoryWithHtmlConversion() throws Exception {
		// the first folder's category switches the parent's HTML conversion off, which raises the parent's row version
		String category = SharedFixture.getCatCode();
		update("update T_CAT set MAO_CLAS = '1' where CAT_CODE = '" + category + "'");
		try {
			String before = ListTestSupport.query("select coalesce(max(DOC_CODE), '') from T_DOC");
			register();
			assertEquals("Notes:notea.txt, Reports:report1.txt, Reports:report2.txt", documents(category, true, before));
		} finally {
			update("update T_CAT set MAO_CLAS = '0' where CAT_CODE = '" + category + "'");
		}
	}

	/**
	 * Registers the source folder into the fixture category with the fixture flow master, one document per file and
	 * create categories on; returns the message shown at the end of the run.
	 */
	private String register() throws Exception {
		file("Notes/notea.txt");
		file("Reports/report1.txt");
		file("Reports/report2.txt");
		file("Reports/Old/report3.txt");
		file("toplevel.txt");
		licence = swapLicence("batchLicense", batchLicence());
		enabled().setValue("true");

		login("admin", "admin");
		tester.startPage(DamRegistFunctionListWebPage.class);
		tester.assertRenderedPage(DamRegistFunctionListWebPage.class);
		SelectDialogs.chooseCategory(FORM + ":to", SharedFixture.getCatCode());
		// the flow master dialog lists the main flows
		AjaxActions.click(FORM + ":flw:button:span:selectButton");
		ModalWindow flows = AjaxActions.openDialog(FORM + ":flw:button:flowMasterModalWindow");
		ListTestSupport.check("contentPanel:flowForm", "contentPanel:flowForm:dataTable", "FLW_CODE",
			SharedFixture.getFlwCode());
		AjaxActions.click("contentPanel:flowForm:selectionButton:submitButton");
		AjaxActions.closed(flows);
		AjaxActions.click(FORM + ":submitButton", "selectKind:dropDownChoice", "FILE", "fromDir:dropDownChoice",
			source.getName(), "createCategory:checkBox", "true");
		return ProgressBars.awaitAlert();
	}

	@Test
	public void emptyFormShowsTheMessageOfTheCheck() throws Exception {
		licence = swapLicence("batchLicense", batchLicence());
		enabled().setValue("true");
		login("admin", "admin");
		tester.startPage(DamRegistFunctionListWebPage.class);
		AjaxActions.click(FORM + ":checkButton");
		tester.assertContains("Select a category\\.");
	}

	/**
	 * The attached files of the documents after {@code before} in the folders made under the category, or in the
	 * category itself.
	 */
	private static String documents(String category, boolean inFolders, String before) throws Exception {
		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		try {
			PreparedStatement ps = con.prepareStatement("select group_concat(" + (inFolders ? "concat(C.COM_NAMM, ':', A.ATT_FNAM)"
				: "A.ATT_FNAM") + " order by C.COM_NAMM, A.ATT_FNAM separator ', ') from T_DAT A"
				+ " join T_DOC D on D.DOC_CODE = A.DOC_CODE and D.COM_EDIN = A.COM_EDIN and D.COM_LANG = A.COM_LANG"
				+ " and D.DOC_MCOD = ? and D.DOC_CODE > ? join T_CAR R on R.COM_CODE = D.DOC_CODE and R.LIN_CLAS = '00'"
				+ " join T_CAT C on C.CAT_CODE = R.CAT_CODE where " + (inFolders
				? "C.CAT_CODE in (select COM_CODE from T_CAR where CAT_CODE = ? and COM_CLAS = 'CF')" : "C.CAT_CODE = ?")
				+ " and A.ATT_FNAM in ('notea.txt', 'report1.txt', 'report2.txt', 'toplevel.txt')");
			ps.setString(1, SharedFixture.getDocMcod());
			ps.setString(2, before);
			ps.setString(3, category);
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getString(1);
		} finally {
			con.close();
		}
	}

	private void file(String path) throws Exception {
		File file = new File(source, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "registered".getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void restore() throws Exception {
		if (licence != null) {
			swapLicence("batchLicense", licence);
			enabled().setValue("false");
		}
		// the source folder and the run's log files
		File[] files = source.getParentFile().listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.getName().startsWith(source.getName())) {
				delete(file);
			}
		}
	}

	private static void delete(File file) {
		for (File inner : file.isDirectory() ? file.listFiles() : new File[0]) {
			delete(inner);
		}
		file.delete();
	}

	private static UtlProperty enabled() {
		return SltApplicationManager.getInstance().getSltApplication().getProperty().getProperty("/data/regist/enabled");
	}

	/** The batch licence, given in test code only. */
	private static DocBatchLicense batchLicence() {
		DocBatchLicense batch = Mockito.mock(DocBatchLicense.class);
		Mockito.when(batch.isBatchDocument()).thenReturn(true);
		return batch;
	}
}
