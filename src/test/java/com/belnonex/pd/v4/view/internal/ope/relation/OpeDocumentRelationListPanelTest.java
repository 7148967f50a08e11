/*
 * Registers two documents and opens the first one on its relation tab. It stands in for the
 * document dialog by adding the second document to the dialog model's output list, then closes the
 * window and checks that T_DRE links the two. It then ticks the relation row by DOC_CODR and
 * deletes it with confirmation. Finally it expects no T_DRE rows left for the first document.
 */
package com.belnonex.pd.v4.view.internal.ope.relation;

import static org.junit.Assert.assertEquals;

import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.internal.sel.document.SelectDocumentInOut;

/**
 * The relation tab adds a document chosen in the document dialog and removes it again.
 */
public class OpeDocumentRelationListPanelTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:tabbedPanel:panel:docRelationForm";

	private static final String TABLE = FORM + ":dataTable";

	@Test
	public void addAndRemove() throws Exception {
		SharedFixture.load();
		String docCode = DocumentWizard.register("OpeDocumentRelationListPanelTest doc", true);
		String other = DocumentWizard.register("OpeDocumentRelationListPanelTest other", true);
		DocumentWizard.open(docCode, 1);
		// Tab index 4 is the relation tab that holds docRelationForm.
		AjaxActions.click("contentPanel:tabbedPanel:tabs-container:tabs:4:link");
		String add = TABLE + ":dataTable:topToolbars:1:toolbar:span:bottom:bottomFunctions:1:";
		// Pressing New opens the dialog whose model the next statement fills.
		AjaxActions.click(add + "newButton:linkButton");
		// the choice the document dialog hands back
		((SelectDocumentInOut) ((ModalWindow) tester.getComponentFromLastRenderedPage(add + "selectModalWindow"))
			.getDefaultModelObject()).getOutput().add(new SelectDocumentInOut.Output(other, "other"));
		// Closing the window makes the tab take the chosen document from the model's output and
		// store the relation.
		AjaxActions.close(add + "selectModalWindow", 0);
		tester.assertContains("OpeDocumentRelationListPanelTest other");
		assertEquals(other, ListTestSupport.query("select DOC_CODR from T_DRE where DOC_CODE = ?", docCode));

		// Rows of this table are found by the related document's code.
		ListTestSupport.check(FORM, TABLE, "DOC_CODR", other);
		String delete = TABLE + ":dataTable:bottomToolbars:3:toolbar:span:leftFunctions:1";
		AjaxActions.click(delete + ":submit:submitButton");
		AjaxActions.confirm(delete);
		// The count comes back as a string, hence "0".
		assertEquals("0", ListTestSupport.query("select count(*) from T_DRE where DOC_CODE = ?", docCode));
	}
}
