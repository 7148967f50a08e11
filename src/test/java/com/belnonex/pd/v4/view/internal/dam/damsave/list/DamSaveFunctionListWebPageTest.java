package com.belnonex.pd.v4.view.internal.dam.damsave.list;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.wicket.util.tester.FormTester;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.ProgressBars;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.RegisteredDocuments;
import com.belnonex.pd.v4.SelectDialogs;
import com.belnonex.pd.v4.SharedFixture;

/**
 * DAT-4: the documents of a category are counted, then saved with their files, tables and HTML pages into a new
 * numbered folder of the storage folder, which the storage index lists.
 */
public class DamSaveFunctionListWebPageTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:damSaverForm";

	private static final String NAME = "DamSaveFunctionListWebPageTest";

	@Test
	public void categoryIsSaved() throws Exception {
		String category = SharedFixture.getCatCode();
		login("admin", "admin");
		String docCode = RegisteredDocuments.register(category, SharedFixture.getFlwCode(), NAME, "save.txt",
			"saved".getBytes(StandardCharsets.UTF_8));

		tester.startPage(DamSaveFunctionListWebPage.class);
		SelectDialogs.chooseCategory(FORM + ":to", category);
		FormTester form = tester.newFormTester(FORM);
		form.select("selectKind:dropDownChoice", 1);
		form.setValue("Name:textField", NAME);
		form.submit("checkButton:submitButton");
		tester.assertContains("\\d+ documents match the conditions.");

		form = tester.newFormTester(FORM);
		form.select("selectKind:dropDownChoice", 1);
		form.setValue("Name:textField", NAME);
		clickAjax(FORM + ":submitButton:submit:submitButton");
		AjaxActions.confirm(FORM + ":submitButton");
		assertTrue(ProgressBars.awaitAlert().startsWith("The data was saved."));

		File storage = new File(DocumalApplication.getDataRootDirAbsolutePath("/data/storage/dir"));
		String index = new String(Files.readAllBytes(new File(storage, "index.csv").toPath()), StandardCharsets.UTF_8);
		Matcher saved = Pattern.compile("\"(\\d{5})\",\"[^\"]*\",\"" + NAME + "\",\"\\d+\",\"" + category + "\"").matcher(index);
		assertTrue(index, saved.find());
		File folder = new File(storage, saved.group(1));
		assertTrue(new File(folder, "01_data/" + docCode + "/00001/ORIGINAL_00001_save.txt").isFile());
		assertTrue(new File(folder, "02_csv/T_DOC.csv").isFile());
		assertTrue(new String(Files.readAllBytes(new File(folder, "03_html/doc_00001.html").toPath()),
			StandardCharsets.UTF_8).contains(NAME));
	}
}
