/*
 * Builds a new document master, copies two items into it from the fixture master through the
 * other-master dialog, registers it and checks T_DIM by SQL. The steps follow a fixed order: open
 * the items tab, pick the source row in the dialog, select nodes in the right tree, copy, execute,
 * then register from the basic tab and confirm. SQL checks reuse the query helper and register
 * button path of DocumentMasterDetailWebPageTest.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.detail;

import static org.junit.Assert.assertEquals;

import org.apache.wicket.Page;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterListBean;

/**
 * The items chosen from another master on the "Other master reference" panel are copied into the new
 * master.
 */
public class DocumentMasterDetailItemCopyOthersPanelTest extends AbstractDocumalTest {

	private static final String TABS = "contentPanel:tabbedPanel:tabs-container:tabs:";

	private static final String ITEMS = "contentPanel:tabbedPanel:panel:reasonForm:itemPanel";

	private static final String DIALOG = "contentPanel:documentForm";

	@Test
	public void chosenItemsAreCopied() throws Exception {
		String source = SharedFixture.getDocMcod();
		login("admin", "admin");
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new DocumentMasterDetailWebPage(
					new Model<DocumentMasterDetailInOut>(DocumentMasterDetailInOut.createNew()));
			}
		});
		AjaxActions.click(TABS + "2:link");
		AjaxActions.click(ITEMS + ":copyOthersButton:button:submitButton");
		ModalWindow masters = AjaxActions.openDialog(ITEMS + ":copyOthersButton:modalWindow");
		// Rows start at 1; the loop walks them until a row's bean has the fixture master's
		// DOC_MCOD, with no upper bound, so it relies on that master being listed.
		int row = 1;
		while (!source.equals(((DocumentMasterListBean) tester.getComponentFromLastRenderedPage(
			DIALOG + ":dataTable:dataTable:body:rows:" + row).getDefaultModelObject()).getDocMcod().getString())) {
			row++;
		}
		// Ticks the found row's checkbox in the same request that presses the selection button.
		AjaxActions.click(DIALOG + ":selectionButton:submitButton",
			"dataTable:dataTable:body:rows:" + row + ":cells:1:cell:rowSelected", "true");
		AjaxActions.closed(masters);

		// the source's tree: the master, then its items "Title" and "Note"
		AjaxActions.click(ITEMS + ":rightItemTree:tree:i:1:nodeComponent:contentLink");
		AjaxActions.click(ITEMS + ":rightItemTree:tree:i:2:nodeComponent:contentLink");
		AjaxActions.click(ITEMS + ":copyButton:linkButton");
		AjaxActions.click(ITEMS + ":executeButton:linkButton");
		AjaxActions.click(TABS + "1:link");
		AjaxActions.click(DocumentMasterDetailWebPageTest.BUTTON + ":submit:submitButton",
			"comNamm:textField", "DocumentMasterDetailItemCopyOthersPanelTest");
		AjaxActions.confirm(DocumentMasterDetailWebPageTest.BUTTON);

		String docMcod = DocumentMasterDetailWebPageTest.query("select DOC_MCOD from T_DOM where COM_NAMM = ?",
			"DocumentMasterDetailItemCopyOthersPanelTest");
		// Exactly the two nodes clicked must have been copied.
		assertEquals("2", DocumentMasterDetailWebPageTest.query("select count(*) from T_DIM where DOC_MCOD = ?",
			docMcod));
		// The copied Title item keeps the source item's DIM_DBIT value COM_NAMM.
		assertEquals("COM_NAMM", DocumentMasterDetailWebPageTest.query(
			"select DIM_DBIT from T_DIM where DOC_MCOD = ? and DIM_NAMM = 'Title'", docMcod));
	}
}
