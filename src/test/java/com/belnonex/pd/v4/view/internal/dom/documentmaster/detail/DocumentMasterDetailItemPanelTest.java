/*
 * Drives the items tab of a new document master page: each test opens the tab and adds an item
 * with the tree's first top-toolbar button. Two tests then register the master through the basic
 * tab, using the register button and confirmation of DocumentMasterDetailWebPageTest, and read
 * T_DIM with its query helper. The other test checks the rendered response after a tree click,
 * without storing anything.
 */
package com.belnonex.pd.v4.view.internal.dom.documentmaster.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.Page;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;

/**
 * An item added on the items tab of a new document master is stored with the master; an item clicked in the
 * tree shows its settings; a memo item takes an input length up to the memo limit.
 */
public class DocumentMasterDetailItemPanelTest extends AbstractDocumalTest {

	private static final String TABS = "contentPanel:tabbedPanel:tabs-container:tabs:";

	private static final String ITEMS = "contentPanel:tabbedPanel:panel:reasonForm:itemPanel";

	@Test
	public void newItemIsStored() throws Exception {
		login("admin", "admin");
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new DocumentMasterDetailWebPage(
					new Model<DocumentMasterDetailInOut>(DocumentMasterDetailInOut.createNew()));
			}
		});
		AjaxActions.click(TABS + "2:link");
		AjaxActions.click(ITEMS + ":leftItemTree:head:top:topLeftFunctions:1:submitButton");
		// Field names are given relative to the form, hence the itemPanel: prefix rather than the
		// ITEMS path.
		AjaxActions.click(ITEMS + ":rightPanel:saveButton:submitButton",
			"itemPanel:rightPanel:multiLangList:singleLangTextBox:textField", "Contract number",
			"itemPanel:rightPanel:dimDbit:dropDownChoice", "TEXT1");
		AjaxActions.click(TABS + "1:link");
		AjaxActions.click(DocumentMasterDetailWebPageTest.BUTTON + ":submit:submitButton",
			"comNamm:textField", "DocumentMasterDetailItemPanelTest", "docKinm:textField", "Contracts");
		AjaxActions.confirm(DocumentMasterDetailWebPageTest.BUTTON);

		String docMcod = DocumentMasterDetailWebPageTest.query("select DOC_MCOD from T_DOM where COM_NAMM = ?",
			"DocumentMasterDetailItemPanelTest");
		// Only one item was added, so the master's single T_DIM row holds it.
		assertEquals("TEXT1", DocumentMasterDetailWebPageTest.query("select DIM_DBIT from T_DIM where DOC_MCOD = ?",
			docMcod));
		assertEquals("Contract number", DocumentMasterDetailWebPageTest.query(
			"select DIM_NAMM from T_DIM where DOC_MCOD = ?", docMcod));
	}

	@Test
	public void clickedItemShowsItsSettings() {
		login("admin", "admin");
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new DocumentMasterDetailWebPage(
					new Model<DocumentMasterDetailInOut>(DocumentMasterDetailInOut.createNew()));
			}
		});
		AjaxActions.click(TABS + "2:link");
		AjaxActions.click(ITEMS + ":leftItemTree:head:top:topLeftFunctions:1:submitButton");
		// A second add gives two items, so a click on Item1 moves away from the shown Item2.
		AjaxActions.click(ITEMS + ":leftItemTree:head:top:topLeftFunctions:1:submitButton");
		// the new "Item2" is shown; a click on "Item1" in the tree brings its settings to the browser
		Component node = (Component) ((MarkupContainer) tester.getComponentFromLastRenderedPage(ITEMS + ":leftItemTree"))
			.visitChildren(Component.class, new Component.IVisitor<Component>() {
				// Stops at the first contentLink whose parent's model prints as Item1;
				// CONTINUE_TRAVERSAL keeps searching, so the node is found by its model and not by
				// a fixed tree index.
				public Object component(Component component) {
					return "contentLink".equals(component.getId())
						&& "Item1".equals(String.valueOf(component.getParent().getDefaultModelObject()))
						? component : CONTINUE_TRAVERSAL;
				}
			});
		AjaxActions.click(node.getPageRelativePath());
		// (?s) lets .* span lines; the input must show value Item1 and carry the name field's
		// name, with value written before name.
		assertTrue(tester.getServletResponse().getDocument().matches("(?s).*<input[^>]*value=\"Item1\"[^>]*"
			+ "name=\"itemPanel:rightPanel:multiLangList:singleLangTextBox:textField\".*"));
	}

	@Test
	public void memoItemIsStoredWithItsLength() throws Exception {
		// The timestamp keeps the name unique per run, so the subquery on COM_NAMM yields a single
		// DOC_MCOD.
		final String name = "DocumentMasterDetailItemPanelTest memo " + System.currentTimeMillis();
		login("admin", "admin");
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new DocumentMasterDetailWebPage(
					new Model<DocumentMasterDetailInOut>(DocumentMasterDetailInOut.createNew()));
			}
		});
		AjaxActions.click(TABS + "2:link");
		AjaxActions.click(ITEMS + ":leftItemTree:head:top:topLeftFunctions:1:submitButton");
		// The type is changed through the drop-down's onchange event before the fields are filled
		// and saved.
		AjaxActions.fire(ITEMS + ":rightPanel:dimType:dropDownChoice", "onchange",
			"itemPanel:rightPanel:dimType:dropDownChoice", "3");
		AjaxActions.click(ITEMS + ":rightPanel:saveButton:submitButton",
			"itemPanel:rightPanel:multiLangList:singleLangTextBox:textField", "Folder",
			"itemPanel:rightPanel:dimDbit:dropDownChoice", "MEMO1", "itemPanel:rightPanel:dimInum:textField", "1000");
		AjaxActions.click(TABS + "1:link");
		AjaxActions.click(DocumentMasterDetailWebPageTest.BUTTON + ":submit:submitButton",
			"comNamm:textField", name, "docKinm:textField", "Memos");
		AjaxActions.confirm(DocumentMasterDetailWebPageTest.BUTTON);

		// concat checks both columns in one query, as "MEMO1 1000".
		assertEquals("MEMO1 1000", DocumentMasterDetailWebPageTest.query("select concat(DIM_DBIT, ' ', DIM_INUM) from T_DIM"
			+ " where DOC_MCOD = (select DOC_MCOD from T_DOM where COM_NAMM = ?)", name));
	}
}
