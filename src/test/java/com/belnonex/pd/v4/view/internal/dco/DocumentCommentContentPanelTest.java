/*
 * Opens the comment tab of a newly registered document, adds a comment and then deletes it. The
 * T_DCO row is kept and its CMM_DFLG goes from "0" to "1", while the list shows no records.
 */
package com.belnonex.pd.v4.view.internal.dco;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;

/**
 * The comment tab lists, adds and deletes comments of a document; a deleted comment leaves the list.
 */
public class DocumentCommentContentPanelTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:tabbedPanel:panel:commentForm";

	private static final String TABLE = FORM + ":changePanel:dataTable";

	@Test
	public void addAndDelete() throws Exception {
		SharedFixture.load();
		String docCode = DocumentWizard.register("DocumentCommentContentPanelTest doc", true);
		DocumentWizard.open(docCode, 1);
		AjaxActions.click("contentPanel:tabbedPanel:tabs-container:tabs:3:link");
		AjaxActions.click(TABLE + ":dataTable:topToolbars:1:toolbar:span:bottom:bottomFunctions:1:submitButton");
		// Fills the subject and body fields of the change panel as part of the execute click.
		AjaxActions.click(FORM + ":changePanel:executeButton:submitButton", "changePanel:cmmSubmText:textField",
			"Comment subject", "changePanel:cmmBodm:textArea:textArea", "Comment body");
		tester.assertContains("Comment subject");
		assertEquals("0", ListTestSupport.query("select CMM_DFLG from T_DCO where DOC_CODE = ?", docCode));

		// Selects the row whose CMM_SUBM is the subject, so the delete button acts on that
		// comment.
		ListTestSupport.check(FORM, TABLE, "CMM_SUBM", "Comment subject");
		String delete = TABLE + ":dataTable:bottomToolbars:3:toolbar:span:leftFunctions:1";
		AjaxActions.click(delete + ":submit:submitButton");
		// The delete runs only after its confirmation is accepted.
		AjaxActions.confirm(delete);
		assertEquals("1", ListTestSupport.query("select CMM_DFLG from T_DCO where DOC_CODE = ?", docCode));
		tester.assertContains("No Records Found");
	}
}
