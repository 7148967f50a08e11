/*
 * Exports the entry at index 1 of the kind drop-down as admin and waits for the progress bar's
 * alert. It then finds the produced file in the export folder by its name pattern and checks the
 * file's header and the admin user's row.
 */
package com.belnonex.pd.v4.view.internal.sys.export.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileFilter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.wicket.util.tester.FormTester;
import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.ProgressBars;
import com.belnonex.pd.v4.DocumalApplication;

/**
 * The chosen master table is exported to a CSV file in the export folder while the progress bar runs,
 * which ends with the export message.
 */
public class SysExportListWebPageTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:sysExportForm";

	/**
	 * Starts empty so that removeFiles has nothing to delete when the test fails before the folder
	 * is listed; afterwards it holds the matched CSVs.
	 */
	private File[] files = new File[0];

	@Test
	public void usersAreExportedToCsv() throws Exception {
		login("admin", "admin");
		tester.startPage(SysExportListWebPage.class);
		FormTester form = tester.newFormTester(FORM);
		// Index 1 is the zero-based position in the drop-down; the T_USR_ file name checked below
		// shows which table it selects.
		form.select("selectKind:dropDownChoice", 1);
		clickAjax(FORM + ":exportButton:submitButton");
		assertTrue(ProgressBars.awaitAlert().startsWith("The data was exported."));

		files = new File(DocumalApplication.getDataRootDirAbsolutePath("/data/export/dir")).listFiles(new FileFilter() {
			public boolean accept(File file) {
				// The name must be T_USR_, then 14 digits, then .csv; exactly one such file must
				// exist, so a leftover from an interrupted run would make the count 2.
				return file.getName().matches("T_USR_\\d{14}\\.csv");
			}
		});
		assertEquals(1, files.length);
		String csv = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(csv, csv.startsWith("\"USR_CODE\",\"USR_LGCD\","));
		assertTrue(csv, csv.contains("\"US00000001\",\"admin\","));
	}

	@After
	public void removeFiles() {
		for (File file : files) {
			file.delete();
		}
	}
}
