package com.belnonex.pd.v4.view.internal.ope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.wicket.markup.html.form.FormComponent;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.basic.ITreeNode;
import com.belnonex.pd.v4.view.internal.ope.result.OpeDocumentResultWebPage;

/**
 * "Copy" and "Move" on the document list of a category to another category, with their result
 * page; "Delete" on the list, whose recycle bin sub-category shows in the side tree.
 */
public class OpeDocumentOperationTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:contentsPanel:blankOrSearchPanel:tabbedPanel:panel"
		+ ":documentSearchListForm";

	private static final String FUNCTIONS = FORM + ":dataTable:dataTable:bottomToolbars:3:toolbar:span:leftFunctions:";

	/** Checks the document on the list of the category and presses the list function (1 copy, 2 move, 3 delete). */
	private static void onList(String catCode, String docCode, int function) {
		request("category/" + catCode);
		tester.startPage(tester.getLastRenderedPage());
		ListTestSupport.check(FORM, FORM + ":dataTable", "DOC_CODE", docCode);
		if (function == 3) {
			AjaxActions.click(FUNCTIONS + "3:submit:submitButton");
			AjaxActions.confirm(FUNCTIONS + "3");
		} else {
			AjaxActions.click(FUNCTIONS + function + ":submitButton");
		}
	}

	/** Sets the target category on the copy or move page shown, as its category dialog does, and executes. */
	private static void execute(String form, String catCode) {
		FormComponent<?> to = (FormComponent<?>) tester.getComponentFromLastRenderedPage(form + ":to:hiddenField");
		AjaxActions.click(form + ":executeButton", to.getInputName(), catCode);
		tester.assertRenderedPage(OpeDocumentResultWebPage.class);
		tester.assertContains("The documents were processed.");
	}

	@Test
	public void copyMoveAndDelete() throws Exception {
		SharedFixture.load();
		String target = SharedFixture.category("00000000000000", "OpeDocumentOperationTest target");
		String docCode = DocumentWizard.register("OpeDocumentOperationTest doc", true);

		onList(SharedFixture.getCatCode(), docCode, 1);
		execute("contentPanel:copyForm", target);
		assertEquals("[Copy]OpeDocumentOperationTest doc", ListTestSupport.query("select D.COM_NAMM from T_DOC D"
			+ " join T_CAR R on R.COM_CODE = D.DOC_CODE where R.CAT_CODE = ?", target));

		onList(SharedFixture.getCatCode(), docCode, 2);
		execute("contentPanel:moveForm", target);
		assertEquals(target, ListTestSupport.query("select CAT_CODE from T_CAR where COM_CODE = ?", docCode));

		onList(target, docCode, 3);
		assertEquals("1", ListTestSupport.query("select DEL_FLAG from T_DOC where DOC_CODE = ?", docCode));

		// the side tree shows the sub-category that the delete made for the target under "Recycle bin"
		String bin = ListTestSupport.query("select CAT_CODE from T_CAT where DEL_CODE = ?", target);
		request("category/" + target);
		tester.startPage(tester.getLastRenderedPage());
		String recycleBin = sideMenuTreeRow("Recycle bin");
		AjaxActions.click(recycleBin + ":junctionLink");
		ITreeNode node = (ITreeNode) tester.getComponentFromLastRenderedPage(recycleBin).getDefaultModelObject();
		ITreeNode child = node.searchNode(bin);
		assertTrue(bin, child != null && child.getParentNode() == node);
	}
}
