package com.belnonex.pd.v4.view.internal.dam.damcopy.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.wicket.markup.html.form.RadioChoice;
import org.apache.wicket.util.tester.FormTester;
import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.utl.UtlFile;
import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumalApplication;
import com.belnonex.pd.v4.ProgressBars;
import com.belnonex.pd.v4.RegisteredDocuments;
import com.belnonex.pd.v4.SelectDialogs;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.view.basic.component.choice.CmpAbstractChoice.Choice;

/**
 * With data copy switched on (/data/copy/enabled), the documents of a category are counted, then copied with
 * their files into the chosen folder of the copy folder, in folders that follow the category path; with the radios
 * labelled Yes for the file name prefix and the folder per document, each file is named after its document's code in
 * a folder of its own.
 */
public class DamCopyFunctionListWebPageTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:damCopyForm";

	private static final String NAME = "DamCopyFunctionListWebPageTest";

	private final File target = new File(DocumalApplication.getDataRootDirAbsolutePath("/data/copy/dir"), NAME);

	@Test
	public void documentFilesAreCopied() throws Exception {
		String category = SharedFixture.getCatCode();
		login("admin", "admin");
		String docCode = RegisteredDocuments.register(category, SharedFixture.getFlwCode(), NAME, "copy.txt",
			"copied".getBytes(StandardCharsets.UTF_8));
		target.mkdirs();
		enabled("true");

		tester.startPage(DamCopyFunctionListWebPage.class);
		tester.assertRenderedPage(DamCopyFunctionListWebPage.class);
		SelectDialogs.chooseCategory(FORM + ":to", category);
		FormTester form = tester.newFormTester(FORM);
		form.select("selectKind:dropDownChoice", 1);
		form.setValue("ToCopyDir:dropDownChoice", NAME);
		form.submit("checkButton:submitButton");
		tester.assertContains("Documents: +\\d+");

		assertTrue(copyWithDocumentFolders().startsWith("The data was copied."));
		File copy = new File(target, "Top/" + SharedFixture.CATEGORY_NAME + "/" + NAME + "/F" + docCode.substring(9)
			+ "_copy.txt");
		assertEquals("copied", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void documentWhoseFolderPathIsTooLongIsCountedAsNotCopied() throws Exception {
		// the category's folder path is 240 characters long, so its document's folder path is longer than 255
		StringBuilder name = new StringBuilder(NAME);
		while (target.getAbsolutePath().length() + "/Top/".length() + name.length() < 240) {
			name.append('x');
		}
		login("admin", "admin");
		String category = SharedFixture.category("00000000000000", name.toString());
		RegisteredDocuments.register(category, SharedFixture.getFlwCode(), NAME + " long path", "copy.txt",
			"copied".getBytes(StandardCharsets.UTF_8));
		target.mkdirs();
		enabled("true");

		tester.startPage(DamCopyFunctionListWebPage.class);
		SelectDialogs.chooseCategory(FORM + ":to", category);
		String message = copyWithDocumentFolders();
		assertTrue(message, message.startsWith("Some data could not be copied (categories: 0, documents: 1,"
			+ " attached files: 0)."));
	}

	/**
	 * Copies the chosen category into the test's copy folder, each file named after its document's code in a folder
	 * of its own; returns the message shown at the end of the run.
	 */
	private static String copyWithDocumentFolders() throws Exception {
		FormTester form = tester.newFormTester(FORM);
		form.select("selectKind:dropDownChoice", 1);
		form.setValue("ToCopyDir:dropDownChoice", NAME);
		form.setValue("prefix:radioChoice", choice("prefix", "Yes"));
		form.setValue("docfolder:radioChoice", choice("docfolder", "Yes"));
		clickAjax(FORM + ":submitButton:submit:submitButton");
		AjaxActions.confirm(FORM + ":submitButton");
		return ProgressBars.awaitAlert();
	}

	@After
	public void restore() throws Exception {
		enabled("false");
		// the copy and the run's log files
		for (File file : target.getParentFile().listFiles()) {
			if (file.getName().startsWith(NAME)) {
				UtlFile.deleteDir(file.getPath());
				file.delete();
			}
		}
	}

	/** The value of the option's radio that the page labels {@code label}. */
	@SuppressWarnings("unchecked")
	private static String choice(String option, String label) {
		for (Choice choice : ((RadioChoice<Choice>) tester.getComponentFromLastRenderedPage(FORM + ":" + option
				+ ":radioChoice")).getChoices()) {
			if (choice.getLabel().equals(label)) {
				return choice.getValue();
			}
		}
		throw new IllegalStateException("no " + label + " for " + option);
	}

	private static void enabled(String value) {
		SltApplicationManager.getInstance().getSltApplication().getProperty().getProperty("/data/copy/enabled")
			.setValue(value);
	}
}
