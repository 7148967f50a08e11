/*
 * Drives the security tab of a document detail and reads the result back from T_DOC and T_DSE
 * after each step. The security change button switches the document to its own security and later
 * back to the category's. A user is added by filling the user/group dialog's output and closing
 * the dialog. The same user is then checked in the table and deleted through a confirmed toolbar
 * action.
 */
package com.belnonex.pd.v4.view.internal.doc.document.detail.security;

import static org.junit.Assert.assertEquals;

import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.internal.sel.usergroup.SelectUserGroupInOut;

/**
 * The security tab switches a document to its own security (the flow's users), adds a user chosen in the
 * user/group dialog, removes it, and switches back to the category's security.
 */
public class DocumentSecurityListPanelTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:tabbedPanel:panel:docSecurityForm";

	private static final String PANEL = FORM + ":changePanel:";

	/**
	 * Gives DSE_FLAG, a space, then the T_DSE rows as "code:CON_FLAG" ordered by code. For example
	 * "1 US00000001:0" is own security with one entry.
	 */
	private static String security(String docCode) throws Exception {
		return ListTestSupport.query("select DSE_FLAG from T_DOC where DOC_CODE = ?", docCode) + " "
			+ ListTestSupport.query("select group_concat(concat(COM_UGCD, ':', CON_FLAG) order by COM_UGCD)"
				+ " from T_DSE where DOC_CODE = ?", docCode);
	}

	@Test
	public void documentSecurity() throws Exception {
		SharedFixture.load();
		String docCode = DocumentWizard.register("DocumentSecurityListPanelTest doc", true);
		DocumentWizard.open(docCode, 1);
		// Tab index 5 of the detail is the security tab; its click renders the docSecurityForm
		// panel.
		AjaxActions.click("contentPanel:tabbedPanel:tabs-container:tabs:5:link");
		AjaxActions.click(PANEL + "securityChangeButton:submitButton");
		assertEquals("1 US00000001:0", security(docCode));

		// Path of the toolbar cell holding the new button and its selection dialog.
		String add = PANEL + "dataTable:dataTable:topToolbars:1:toolbar:span:bottom:bottomFunctions:1:";
		AjaxActions.click(add + "newButton:linkButton");
		// the choice the user/group dialog hands back
		((SelectUserGroupInOut) ((ModalWindow) tester.getComponentFromLastRenderedPage(add + "selectModalWindow"))
			.getDefaultModelObject()).getOutput().add(new SelectUserGroupInOut.Output("US00000011", "sysagent"));
		AjaxActions.close(add + "selectModalWindow", 0);
		assertEquals("1 US00000001:0,US00000011:1", security(docCode));

		ListTestSupport.check(FORM, PANEL + "dataTable", "COM_UGCD", "US00000011");
		String delete = PANEL + "dataTable:dataTable:bottomToolbars:3:toolbar:span:leftFunctions:1";
		AjaxActions.click(delete + ":submit:submitButton");
		// The delete only happens once the confirmation is accepted.
		AjaxActions.confirm(delete);
		assertEquals("1 US00000001:0", security(docCode));

		AjaxActions.click(PANEL + "securityChangeButton:submitButton");
		// Switching back gives flag 0 and the group entry GR00000000 instead of the users.
		assertEquals("0 GR00000000:0", security(docCode));
	}
}
