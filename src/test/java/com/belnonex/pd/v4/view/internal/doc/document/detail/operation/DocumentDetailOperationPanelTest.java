/*
 * Drives the Operations tab of the document detail and checks the outcome in the database. Most
 * tests register a document through DocumentWizard, open its Operations tab at a given edition,
 * press one operation's button and, when the operation reopens the wizard, submit it again. The
 * editions helper folds every row of the document in T_DOC and T_ODOC into one string, so a single
 * assertEquals covers edition, status and the latest, abolition and deletion flags of all editions
 * at once. One test reads attachments through DocumentDocDetailController directly. Another turns
 * on the /common/replace property for its run and sets it back to false in finally.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.operation;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.util.tester.FormTester;
import org.junit.Test;

import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailBean;
import com.belnonex.pd.v4.controller.document.DocumentDocDetailController;
import com.belnonex.pd.v4.model.key.KeyDocument;
import com.belnonex.pd.v4.view.internal.sel.category.SelectCategoryInOut;

/**
 * The "Operations" tab of the document detail: revision, duplicates, abolition, delete and restore, editions,
 * administrator's cancel, replacement; each on documents registered through the wizard, checked in T_DOC / T_ODOC.
 */
public class DocumentDetailOperationPanelTest extends AbstractDocumalTest {

	/**
	 * Wicket path of the operation form inside the detail tab; form testers and dialog paths are
	 * built on it.
	 */
	private static final String FORM = "contentPanel:tabbedPanel:panel:documentOperationForm";

	/** Editions of the document as "edition:status:latest:abolition:deletion" in T_DOC, then T_ODOC. */
	private static String editions(String docCode) throws Exception {
		// group_concat joins one entry per row, ordered by edition and separated by commas; for a
		// document with no rows in a table it yields NULL.
		String sql = "select group_concat(concat(COM_EDIN, ':', STA_CLAS, ':', NEW_FLAG, ':', ABO_FLAG, ':', DEL_FLAG)"
			+ " order by COM_EDIN) from ";
		// The same select runs against both tables, joined by " / "; a NULL side becomes "null" in
		// the concatenation. For example, "2:90:1:0:0 / 1:90:0:0:0" means edition 2 is the latest
		// in T_DOC and edition 1 sits in T_ODOC with NEW_FLAG 0.
		return ListTestSupport.query(sql + "T_DOC where DOC_CODE = ?", docCode) + " / "
			+ ListTestSupport.query(sql + "T_ODOC where DOC_CODE = ?", docCode);
	}

	@Test
	public void revisionMakesNewLatestEdition() throws Exception {
		SharedFixture.load();
		String code = DocumentWizard.register("DocumentDetailOperationPanelTest revision", true);
		DocumentWizard.openOperations(code, 1);
		DocumentWizard.operate("revisionPanel", "revisionButton");
		// The revision reopens the wizard; submitting it registers edition 2 under the new title.
		DocumentWizard.submit("DocumentDetailOperationPanelTest revision 2", true, null);
		assertEquals("2:90:1:0:0 / 1:90:0:0:0", editions(code));
	}

	/** One controller reads the attachment of a revised edition (T_ODAT), then of the latest one (T_DAT). */
	@Test
	public void attachmentsOfTheLatestEditionAfterAnOldOne() throws Exception {
		SharedFixture.load();
		File file = File.createTempFile("edition", ".txt");
		file.deleteOnExit();
		// The file content only has to be non-empty; the attachment it gives edition 1 is what the
		// controller later reads.
		Files.write(file.toPath(), "edition".getBytes(StandardCharsets.UTF_8));
		DocumentWizard.openForm();
		String code = DocumentWizard.submit("DocumentDetailOperationPanelTest attachment", true, file);
		DocumentWizard.openOperations(code, 1);
		DocumentWizard.operate("revisionPanel", "revisionButton");
		DocumentWizard.submit("DocumentDetailOperationPanelTest attachment 2", true, null);

		// A single controller builds both beans, so state left by the old edition can reach the
		// latest one.
		DocumentDocDetailController controller = new DocumentDocDetailController();
		DocumentDocDetailBean old = controller.create(new KeyDocument(code, 1, "00"));
		DocumentDocDetailBean latest = controller.create(new KeyDocument(code, 2, "00"));
		// "1" marks the bean of the revised edition, which is read from the old tables.
		assertEquals("1", old.getOldTbl().getString());
		assertEquals(1, latest.getDatList().size());
		// The old edition is refreshed first; the assertion after the latest's refresh checks that
		// it still lists its one attachment.
		controller.refreshDat(old);
		controller.refreshDat(latest);
		assertEquals(1, latest.getDatList().size());
		// Releases the controller once both beans have been checked.
		controller.destroy();
	}

	@Test
	public void duplicates() throws Exception {
		SharedFixture.load();
		String code = DocumentWizard.register("DocumentDetailOperationPanelTest original", true);
		DocumentWizard.openOperations(code, 1);
		DocumentWizard.operate("dupPanel", "dupButton");
		String copy = DocumentWizard.submit("DocumentDetailOperationPanelTest duplicate", true, null);
		// The copy gets its own document code, with a single latest edition and no rows in T_ODOC.
		assertEquals("1:90:1:0:0 / null", editions(copy));

		// with another flow: category dialog, flow list, and a relation to the original
		DocumentWizard.openOperations(code, 1);
		// The extra pair sets the relation checkbox (chkDupFlwCreDre) before the button is
		// pressed; the assertion at the end of this test looks for the T_DRE row it leads to.
		DocumentWizard.operate("dupFlowPanel", "dupFlowButton", "dupFlowPanel:chkDupFlwCreDre:checkBox", "true");
		String window = FORM + ":dupFlowPanel:selectCategoryDupFlow";
		((SelectCategoryInOut) ((ModalWindow) tester.getComponentFromLastRenderedPage(window)).getDefaultModelObject())
			.getOutput().add(new SelectCategoryInOut.Output(SharedFixture.getCatCode(), SharedFixture.CATEGORY_NAME));
		AjaxActions.close(window, 0);
		// Picks the first row of the flow list, which opens the wizard for the flow copy.
		tester.clickLink("contentPanel:docSelFlowListForm:dataTable:dataTable:body:rows:1:cells:1:cell:rowSelectLink");
		String flowCopy = DocumentWizard.submit("DocumentDetailOperationPanelTest duplicate flow", true, null);
		// The flow copy is linked in T_DRE back to the original code.
		assertEquals(code, ListTestSupport.query("select DOC_CODR from T_DRE where DOC_CODE = ?", flowCopy));
	}

	@Test
	public void abolishCancelAndRestore() throws Exception {
		SharedFixture.load();
		String code = DocumentWizard.register("DocumentDetailOperationPanelTest abolition", true);
		DocumentWizard.openOperations(code, 1);
		DocumentWizard.operate("abolitionPanel", "abolitionButton");
		// Abolition without submitting leaves edition 1 latest with ABO_FLAG 1 and adds edition 2
		// with status 10, not latest, also flagged 1.
		assertEquals("1:90:1:1:0,2:10:0:1:0 / null", editions(code));
		DocumentWizard.openOperations(code, 2);
		// Cancelling on edition 2 removes that edition and clears the flag on edition 1.
		DocumentWizard.operate("abolitionCancelPanel", "abolitionCancelButton");
		assertEquals("1:90:1:0:0 / null", editions(code));

		DocumentWizard.openOperations(code, 1);
		DocumentWizard.operate("abolitionPanel", "abolitionButton");
		// Submitting the abolition this time registers edition 2, so both editions carry ABO_FLAG
		// 2 and edition 1 moves to T_ODOC.
		DocumentWizard.submit("DocumentDetailOperationPanelTest abolition", true, null);
		assertEquals("2:90:1:2:0 / 1:90:0:2:0", editions(code));
		DocumentWizard.openOperations(code, 2);
		DocumentWizard.operate("restoreAbolitionPanel", "restoreAbolitionButton");
		assertEquals("1:90:1:0:0 / null", editions(code));
		// Restoring also brings back the document's category link, the T_CAR row with LIN_CLAS
		// '00'.
		assertEquals(SharedFixture.getCatCode(),
			ListTestSupport.query("select CAT_CODE from T_CAR where COM_CODE = ? and LIN_CLAS = '00'", code));
	}

	@Test
	public void deleteAndRestore() throws Exception {
		SharedFixture.load();
		String code = DocumentWizard.register("DocumentDetailOperationPanelTest delete", true);
		DocumentWizard.openOperations(code, 1);
		DocumentWizard.operate("allDeletePanel", "allDeleteButton");
		// Deletion only sets DEL_FLAG on the single edition; the row stays in T_DOC.
		assertEquals("1:90:1:0:1 / null", editions(code));
		DocumentWizard.openOperations(code, 1);
		DocumentWizard.operate("restoreDeletePanel", "restoreDeleteButton");
		assertEquals("1:90:1:0:0 / null", editions(code));
	}

	@Test
	public void deleteAndRestoreEditions() throws Exception {
		SharedFixture.load();
		String code = DocumentWizard.register("DocumentDetailOperationPanelTest editions", true);
		// Two revisions, from edition 1 and then from 2, leave edition 3 latest with editions 1
		// and 2 in T_ODOC.
		for (int edition = 1; edition <= 2; edition++) {
			DocumentWizard.openOperations(code, edition);
			DocumentWizard.operate("revisionPanel", "revisionButton");
			DocumentWizard.submit("DocumentDetailOperationPanelTest editions", true, null);
		}
		DocumentWizard.openOperations(code, 3);
		// the choices: blank, edition 2, edition 1
		FormTester form = tester.newFormTester(FORM);
		// Index 2 of the choices is edition 1, so only edition 1 is deleted and T_ODOC keeps
		// edition 2.
		form.select("historyDeletePanel:comEdimDropDown:dropDownChoice", 2);
		DocumentWizard.operate("historyDeletePanel", "historyDeleteButton");
		assertEquals("3:90:1:0:0 / 2:90:0:0:0", editions(code));
		DocumentWizard.openOperations(code, 3);
		// Restoring on edition 3 leaves edition 2 as the latest, with nothing in T_ODOC.
		DocumentWizard.operate("restoreEditionPanel", "restoreEditionButton");
		assertEquals("2:90:1:0:0 / null", editions(code));
	}

	@Test
	public void administratorCancelsCreationAndRevision() throws Exception {
		SharedFixture.load();
		// Registered with false, the document stays in request with status 11, which the first
		// cancel attempt below is refused on.
		String created = DocumentWizard.register("DocumentDetailOperationPanelTest creation", false);
		DocumentWizard.openOperations(created, 1);
		// the request is running: without "take back" the cancel is refused
		DocumentWizard.operate("createCancelPanel", "createCancelButton");
		assertEquals("1:11:0:0:0 / null", editions(created));
		// With the take-back checkbox set, the cancel deletes the document from both tables.
		DocumentWizard.operate("createCancelPanel", "createCancelButton", "createCancelPanel:chkCreCanCmpDel:checkBox",
			"true");
		assertEquals("null / null", editions(created));

		String revised = DocumentWizard.register("DocumentDetailOperationPanelTest revision cancel", true);
		DocumentWizard.openOperations(revised, 1);
		DocumentWizard.operate("revisionPanel", "revisionButton");
		DocumentWizard.openOperations(revised, 2);
		// Cancelling the revision on edition 2 drops that edition and makes edition 1 the latest
		// again.
		DocumentWizard.operate("revisionCancelPanel", "revisionCancelButton");
		assertEquals("1:90:1:0:0 / null", editions(revised));
	}

	@Test
	public void replacement() throws Exception {
		SharedFixture.load();
		UtlProperty setting = SltApplicationManager.getInstance().getSltApplication().getProperty()
			.getProperty("/common/replace");
		// The property object is changed in place; finally sets it to false after the test.
		setting.setValue("true");
		try {
			String code = DocumentWizard.register("DocumentDetailOperationPanelTest replace", true);
			DocumentWizard.openOperations(code, 1);
			DocumentWizard.operate("replacementPanel", "replacementButton");
			// Opens the replacement in the wizard for editing before the new title is filled in
			// and registered.
			AjaxActions.click(DocumentWizard.FORM + ":changePanel:upperbutton:linkButton");
			DocumentWizard.fill("DocumentDetailOperationPanelTest replaced").submit(DocumentWizard.REGISTER);
			tester.assertContains("The document was replaced.");
			// Edition 1 itself carries the new title after the replacement.
			assertEquals("DocumentDetailOperationPanelTest replaced",
				ListTestSupport.query("select COM_NAMM from T_DOC where DOC_CODE = ? and COM_EDIN = 1", code));
		} finally {
			setting.setValue("false");
		}
	}
}
