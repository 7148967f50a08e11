/*
 * Writes a one-row T_GRP CSV into the import folder, imports it as admin using index 2 of the kind
 * drop-down, then runs the two numbering checks. The group code is the T_ANM counter for GR plus
 * 1000, so it runs ahead of the numbering. The check without update must report it and leave the
 * counter alone, and the check with update must move the counter to it. restore() deletes the CSV
 * and the group and writes the saved counter back.
 */
package com.belnonex.pd.v4.view.internal.sys.ximport.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.wicket.util.tester.FormTester;
import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.ProgressBars;
import com.belnonex.pd.v4.DocumalApplication;

/**
 * A group CSV in the import folder is imported while the progress bar runs; the check without update
 * reports that the group numbering is behind the imported code, and the check with update moves it on.
 */
public class SysImportListWebPageTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:sysImportForm";

	private File csv;

	/**
	 * The T_ANM value for GR read before the test, written back by restore().
	 */
	private String counter;

	private String code;

	@Test
	public void groupsAreImportedAndNumberingChecked() throws Exception {
		counter = query("select NOW_CODE from T_ANM where ANM_CLAS = 'GR'");
		// Adds 1000 to the digits after the two-letter prefix; with NOW_CODE GR00000123 this gives
		// 123 + 1000 = 1123, formatted as GR00001123.
		code = String.format("GR%08d", Integer.parseInt(counter.substring(2)) + 1000);
		File dir = new File(DocumalApplication.getDataRootDirAbsolutePath("/data/import/dir"));
		dir.mkdirs();
		csv = new File(dir, "T_GRP.csv");
		// Writes a header line and one data row, each ended by CRLF.
		Files.write(csv.toPath(), ("\"GRP_CODE\",\"GRP_CLAS\",\"GRP_NAMM\",\"GRP_NAMS\",\"GRP_CGCD\",\"DSP_ORDR\"\r\n"
			+ "\"" + code + "\",\"40\",\"SysImportListWebPageTest\",\"SysImportListWebPageTest\",\"GR00000051\",\"1\"\r\n")
			.getBytes(StandardCharsets.UTF_8));

		login("admin", "admin");
		tester.startPage(SysImportListWebPage.class);
		FormTester form = tester.newFormTester(FORM);
		// Index 2 is zero-based in the drop-down; the T_GRP lookup below shows which table it
		// imports.
		form.select("selectKind:dropDownChoice", 2);
		clickAjax(FORM + ":importButton:submitButton");
		assertTrue(ProgressBars.awaitAlert().startsWith("The data was imported."));
		assertEquals("SysImportListWebPageTest", query("select GRP_NAMM from T_GRP where GRP_CODE = '" + code + "'"));

		tester.startPage(SysImportListWebPage.class);
		clickAjax(FORM + ":checkNoUpdateButton:submitButton");
		tester.assertContains("The group code sequence is behind the data: " + code);
		tester.assertContains("The data was checked.");
		// Without update the counter must stay exactly as it was saved.
		assertEquals(counter, query("select NOW_CODE from T_ANM where ANM_CLAS = 'GR'"));

		clickAjax(FORM + ":checkUpdateButton:submitButton");
		tester.assertContains("The data was checked and corrected.");
		assertEquals(code, query("select NOW_CODE from T_ANM where ANM_CLAS = 'GR'"));
	}

	@After
	public void restore() throws Exception {
		if (csv != null) {
			csv.delete();
		}
		// code is assigned after counter, so a non-null code means both are known and the counter
		// can be written back.
		if (code != null) {
			update("delete from T_GRP where GRP_CODE = '" + code + "'");
			update("update T_ANM set NOW_CODE = '" + counter + "' where ANM_CLAS = 'GR'");
		}
	}

	private static String query(String sql) throws Exception {
		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		try {
			ResultSet rs = con.createStatement().executeQuery(sql);
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}
}
