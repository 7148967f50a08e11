package com.belnonex.pd.v4.view.internal.script;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.wicket.Page;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumalApplication;

/**
 * The script check runs the chosen method of a script file of the script folder and shows its result.
 */
public class ScriptCheckPopupSimpleWebPageTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:scriptCheckForm";

	@Test
	public void methodResultIsShown() throws Exception {
		login("admin", "admin");
		File dir = new File(DocumalApplication.getDataRootDirAbsolutePath("/data/script/dir"));
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "scriptchecktest.js"));
		out.write("function documentAfterInit(user, message, document) { return 'checked ' + 6 * 7; }".getBytes("UTF-8"));
		out.close();
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new ScriptCheckPopupSimpleWebPage(new Model<ScriptCheckInOut>(
					ScriptCheckInOut.createFromScriptFileName("scriptchecktest.js", null)));
			}
		});
		AjaxActions.click(FORM + ":submitButton:submitButton");

		assertTrue(tester.getServletResponse().getDocument(),
			tester.getServletResponse().getDocument().contains("checked 42"));
	}

	/** A script clears an item of the test document with null. */
	@Test
	public void scriptClearsADocumentItemWithNull() throws Exception {
		String result = check("scriptchecktestdoc.js", 0, "function documentAfterInit(user, message, document) {"
			+ " document.setDocData('TEXT1', null);"
			+ " return 'cleared |' + document.getDocData('TEXT1') + '| ' + document.isUpdateData(); }");
		assertTrue(result, result.contains("cleared || true"));
	}

	/** A flow method of the check reads the test flow and adds users to its storage box, which has no actions. */
	@Test
	public void flowScriptWorksOnTheStorageBox() throws Exception {
		String result = check("scriptchecktestflow.js", 3, "function flowBeforeApproval(user, message, document, flow) {"
			+ " var users = java.lang.reflect.Array.newInstance(java.lang.String, 1); users[0] = 'US00000001';"
			+ " return 'updated ' + flow.isUpdateData() + ' added ' + flow.setFlwActDataAddUsers('3', users); }");
		assertTrue(result, result.contains("updated false added true"));
	}

	/** A normal message that the script adds is shown as information, not as an error. */
	@Test
	public void normalMessageIsInformation() throws Exception {
		String result = check("scriptchecktestmsg.js", 0, "function documentAfterInit(user, message, document) {"
			+ " message.addNormalMessage('note from script'); return 'done'; }");
		assertTrue(result, result.contains("<span class=\"feedbackPanelINFO\">note from script</span>"));
	}

	/** Runs the method at the given place of the method list on the script and returns the page. */
	private String check(final String fileName, int method, String script) throws Exception {
		login("admin", "admin");
		File dir = new File(DocumalApplication.getDataRootDirAbsolutePath("/data/script/dir"));
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, fileName));
		out.write(script.getBytes("UTF-8"));
		out.close();
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new ScriptCheckPopupSimpleWebPage(new Model<ScriptCheckInOut>(
					ScriptCheckInOut.createFromScriptFileName(fileName, null)));
			}
		});
		tester.newFormTester(FORM).select("scriptMethodName", method);
		AjaxActions.click(FORM + ":submitButton:submitButton");
		return tester.getServletResponse().getDocument();
	}
}
