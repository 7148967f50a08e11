/*
 * Tests the storage save of a category through its page and, for a large category, through its
 * controller alone. Each test that saves reads index.csv in the storage folder afterwards. It
 * finds the five-digit folder of the row naming its own name and checks the files written inside
 * that folder. The paging test puts 2000 copies of one document straight into the tables. It
 * removes them again in a finally block whether or not the save succeeds.
 */
package com.belnonex.pd.v4.view.internal.dam.damsave.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.wicket.util.tester.FormTester;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.ProgressBars;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.RegisteredDocuments;
import com.belnonex.pd.v4.SelectDialogs;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.basic.utility.CategoryTreeMap;
import com.belnonex.pd.v4.controller.damsave.DamSaveFunctionController;
import com.belnonex.pd.v4.view.markup.html.progressbar.ExtIProgressBarProgressEvnet;

/**
 * The documents of a category are counted, then saved with their files, tables and HTML pages into a new
 * numbered folder of the storage folder, which the storage index lists.
 */
public class DamSaveFunctionListWebPageTest extends AbstractDocumalTest {

	/**
	 * Wicket path of the save form; every field and button path below begins with it or is
	 * relative to it.
	 */
	private static final String FORM = "contentPanel:damSaverForm";

	/**
	 * Used both as the registered document's name and as the name typed into the form, so the
	 * index row can be matched by it.
	 */
	private static final String NAME = "DamSaveFunctionListWebPageTest";

	@Test
	public void categoryIsSaved() throws Exception {
		String category = SharedFixture.getCatCode();
		login("admin", "admin");
		// The returned document code is part of the expected path under 01_data.
		String docCode = RegisteredDocuments.register(category, SharedFixture.getFlwCode(), NAME, "save.txt",
			"saved".getBytes(StandardCharsets.UTF_8));

		tester.startPage(DamSaveFunctionListWebPage.class);
		// The target field is filled through the category dialog, not through the form tester.
		SelectDialogs.chooseCategory(FORM + ":to", category);
		FormTester form = tester.newFormTester(FORM);
		form.select("selectKind:dropDownChoice", 1);
		form.setValue("Name:textField", NAME);
		// The check button only counts; the pattern accepts any number, since the shared category
		// may hold other tests' documents.
		form.submit("checkButton:submitButton");
		tester.assertContains("\\d+ documents match the conditions.");

		// A form tester serves one submit, so a new one is made and the same conditions are set
		// again for the save.
		form = tester.newFormTester(FORM);
		form.select("selectKind:dropDownChoice", 1);
		form.setValue("Name:textField", NAME);
		clickAjax(FORM + ":submitButton:submit:submitButton");
		AjaxActions.confirm(FORM + ":submitButton");
		assertTrue(ProgressBars.awaitAlert().startsWith("The data was saved."));

		File storage = new File(DocumalApplication.getDataRootDirAbsolutePath("/data/storage/dir"));
		String index = new String(Files.readAllBytes(new File(storage, "index.csv").toPath()), StandardCharsets.UTF_8);
		// Index rows are quoted CSV: group 1 takes the five-digit folder number, the second column
		// is skipped, and columns three to five must be the name, a number and the category. For
		// example, a row starting "00007" gives folder 00007.
		Matcher saved = Pattern.compile("\"(\\d{5})\",\"[^\"]*\",\"" + NAME + "\",\"\\d+\",\"" + category + "\"").matcher(index);
		assertTrue(index, saved.find());
		File folder = new File(storage, saved.group(1));
		assertTrue(new File(folder, "01_data/" + docCode + "/00001/ORIGINAL_00001_save.txt").isFile());
		assertTrue(new File(folder, "02_csv/T_DOC.csv").isFile());
		assertTrue(new String(Files.readAllBytes(new File(folder, "03_html/doc_00001.html").toPath()),
			StandardCharsets.UTF_8).contains(NAME));
	}

	@Test
	public void impossibleDateIsRefused() throws Exception {
		login("admin", "admin");
		tester.startPage(DamSaveFunctionListWebPage.class);
		FormTester form = tester.newFormTester(FORM);
		form.select("selectKind:dropDownChoice", 1);
		// Month 13 cannot be parsed, so the check submit reports the From field's format error.
		form.setValue("DegeText:textField", "2021/13/01");
		form.submit("checkButton:submitButton");
		tester.assertContains("From is not in the required format.");
	}

	/**
	 * 2001 documents are listed 1000 to a page: pages 1 and 2 hold 1000 each with a NEXT link, and the last document
	 * is on page 3.
	 */
	@Test
	public void documentListIsSplitIntoPagesOfAThousand() throws Exception {
		// A name of its own keeps this test's index row apart from the row written by
		// categoryIsSaved.
		String name = NAME + "Pages";
		login("admin", "admin");
		String category = SharedFixture.category(SharedFixture.getCatCode(), name);
		String docCode = RegisteredDocuments.register(category, SharedFixture.getFlwCode(), name, "page.txt",
			"page".getBytes(StandardCharsets.UTF_8));
		// 2000 more documents in the category: copies of the registered one, coded by its code and a number
		Connection con = ((DataSource) new InitialContext().lookup("java:comp/env/jdbc/documal")).getConnection();
		try {
			// seq_1_to_2000 yields the numbers 1 to 2000. Each T_DOC row of the document is copied
			// once per number into the temporary table.
			update(con, "create temporary table DAM_SAVE_PAGES select S.seq as SEQ, D.* from seq_1_to_2000 S"
				+ " join T_DOC D on D.DOC_CODE = ?", docCode);
			// Appends the number padded to four digits. Sequence 7 gives code + "0007" and 2000
			// gives code + "2000", so every copy's code is four characters longer than the
			// original.
			update(con, "update DAM_SAVE_PAGES set DOC_CODE = concat(DOC_CODE, lpad(SEQ, 4, '0'))");
			// Without SEQ the temporary table has T_DOC's columns, so the insert with select *
			// below lines up.
			update(con, "alter table DAM_SAVE_PAGES drop column SEQ");
			update(con, "insert into T_DOC select * from DAM_SAVE_PAGES");
			// Each copy gets its own category link row, copied from the original's row with
			// LIN_CLAS '00'.
			update(con, "insert into T_CAR (CAT_CODE, COM_CODE, COM_CLAS, LIN_CLAS, REC_CYMD, REC_UYMD, REC_USNM,"
				+ " REC_VERS) select R.CAT_CODE, concat(R.COM_CODE, lpad(S.seq, 4, '0')), R.COM_CLAS, R.LIN_CLAS,"
				+ " R.REC_CYMD, R.REC_UYMD, R.REC_USNM, R.REC_VERS from seq_1_to_2000 S join T_CAR R"
				+ " on R.COM_CODE = ? and R.LIN_CLAS = '00'", docCode);
			// Each copy also gets the original's T_BID rows under its suffixed code.
			update(con, "insert into T_BID (FLW_CODE, DOC_CODE, COM_EDIN, LIN_CLAS, REC_CYMD, REC_UYMD, REC_USNM,"
				+ " REC_VERS) select B.FLW_CODE, concat(B.DOC_CODE, lpad(S.seq, 4, '0')), B.COM_EDIN, B.LIN_CLAS,"
				+ " B.REC_CYMD, B.REC_UYMD, B.REC_USNM, B.REC_VERS from seq_1_to_2000 S join T_BID B"
				+ " on B.DOC_CODE = ?", docCode);
			update(con, "drop temporary table DAM_SAVE_PAGES");

			// The controller is run here without the page. The message is read right after doTask
			// returns.
			DamSaveFunctionController controller = new DamSaveFunctionController(DamSaveFunctionInOut.create(
				"By update date", "UPDATE", category, "/Top/" + name, name, "0", "0", null, null));
			// The progress listener ignores every event.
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
		} finally {
			// Four underscores match exactly the codes with a four-character suffix, so the copies
			// are removed and the registered document is kept. Linked rows go before T_DOC.
			update(con, "delete from T_BID where DOC_CODE like ?", docCode + "____");
			update(con, "delete from T_CAR where COM_CODE like ?", docCode + "____");
			update(con, "delete from T_DOC where DOC_CODE like ?", docCode + "____");
			con.close();
		}

		File storage = new File(DocumalApplication.getDataRootDirAbsolutePath("/data/storage/dir"));
		String index = new String(Files.readAllBytes(new File(storage, "index.csv").toPath()), StandardCharsets.UTF_8);
		// Only the first three columns are matched. The loop keeps the last match, so the newest
		// row for this name wins.
		Matcher saved = Pattern.compile("\"(\\d{5})\",\"[^\"]*\",\"" + name + "\",").matcher(index);
		String folder = null;
		while (saved.find()) {
			folder = saved.group(1);
		}
		assertTrue(index, folder != null);
		File html = new File(storage, folder + "/03_html");
		String page2 = new String(Files.readAllBytes(new File(html, "doc_00002.html").toPath()), StandardCharsets.UTF_8);
		// The trailing "/" ends the code in the page's link text. Copy 1000 is on page 2, copy
		// 2000 is not.
		assertTrue(page2.contains(docCode + "1000/"));
		assertTrue(page2.contains("doc_00003.html\">NEXT"));
		assertFalse(page2.contains(docCode + "2000/"));
		String page3 = new String(Files.readAllBytes(new File(html, "doc_00003.html").toPath()), StandardCharsets.UTF_8);
		assertTrue(page3.contains(docCode + "2000/"));
	}

	/** Runs one statement with its values on the connection. */
	private static void update(Connection con, String sql, String... values) throws Exception {
		// The values are bound as strings in order from parameter 1. The statement is closed even
		// when the update fails.
		PreparedStatement ps = con.prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; i++) {
				ps.setString(i + 1, values[i]);
			}
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
