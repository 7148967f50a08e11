/*
 * Tests the detailed search page, partly through the browser path and partly by building its parts
 * directly. One approved document is registered on first use and shared by every test of the
 * class. search() reopens the page at "searchdetail" and submits a word, a date range choice and
 * an attachment type. The synonym test registers MAIN_WORD with NAME as its synonym in the
 * dictionary dialog and checks the T_SWS rows. It then searches with and without the synonym box.
 * Other tests check that a duplicate synonym is listed once, that filter XML keeps its synonyms
 * and which rows' check boxes start checked.
 */
package com.belnonex.pd.v4.view.internal.doc.document.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.extensions.markup.html.repeater.data.table.DataTable;
import org.apache.wicket.model.Model;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ApprovedDocuments;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.filter.SynonymDetailedSearchBean;
import com.belnonex.pd.v4.model.args.ArgSFilterFullText;
import com.belnonex.pd.v4.model.args.ArgSynonym;
import com.belnonex.pd.v4.model.args.SearchArgs;
import com.belnonex.pd.v4.view.basic.parts.filter.ParFilterPanelSynonymSearch;
import com.belnonex.pd.v4.view.internal.doc.document.searchlist.DocumentSearchListSearchArgs;

/**
 * The detailed search finds the approved document by search word and attachment type, and by a
 * synonym registered in the synonym dictionary dialog.
 */
public class DocumentDetailedConditionWebPageTest extends AbstractDocumalTest {

	private static final String NAME = "DocumentDetailedConditionWebPageTest";

	/** A word that is not in the document but is the main word of a synonym group holding its name. */
	private static final String MAIN_WORD = "DetailedConditionMainWord";

	private static final String FORM = "contentPanel:conditionForm";

	private static final String SYNONYMS = FORM + ":synonymPanel";

	private static final String LIST = "contentPanel:contentsPanel:blankOrSearchPanel:tabbedPanel:panel"
		+ ":documentSearchListForm:dataTable";

	/**
	 * Shared by the class's tests; null until document() first runs.
	 */
	private static String docCode;

	/** The approved document of this class, made on first use; the session is then the administrator's. */
	private static String document() throws Exception {
		// The fixture is loaded on every call, but the document is registered only on the first.
		SharedFixture.load();
		if (docCode == null) {
			docCode = ApprovedDocuments.register(NAME, "condition.txt", "condition".getBytes("UTF-8"));
		}
		return docCode;
	}

	@Test
	public void searchWordAndAttachmentTypeFindTheDocument() throws Exception {
		String doc = document();
		// The document's only attachment is condition.txt, so the same word finds it with type txt
		// and misses it with pdf.
		search(NAME, "txt");
		assertNotNull(ListTestSupport.row(LIST, "DOC_CODE", doc));
		search(NAME, "pdf");
		assertNull(ListTestSupport.row(LIST, "DOC_CODE", doc));
	}

	@Test
	public void registeredSynonymFindsTheDocument() throws Exception {
		String doc = document();
		request("searchdetail");
		tester.startPage(tester.getLastRenderedPage());
		// Typing the main word and pressing the synonym button lists its rows; row 0 is that word.
		AjaxActions.click(SYNONYMS + ":synonymButton", "synonymPanel:searchWord:searchText:textField", MAIN_WORD);
		AjaxActions.click(SYNONYMS + ":listView:0:synonymAddDelButton");
		ModalWindow window = AjaxActions.openDialog(SYNONYMS + ":modalWindow");
		String dialog = "contentPanel:synonymForm";
		// The added synonym is only stored when the register button is clicked.
		AjaxActions.click(dialog + ":synonymAddPanel:addButton:submitButton", "synonymAddPanel:addSynonymText:textField",
			NAME);
		AjaxActions.click(dialog + ":registButton:submit:submitButton");
		// The self-join pairs the main word row M (SWS_NUMR 1) with the row S (SWS_NUMR 2) that
		// has the same group and number, which yields the stored synonym.
		assertEquals(NAME, ListTestSupport.query("select S.SWS_WORD from T_SWS S join T_SWS M on M.GRP_CGCD = S.GRP_CGCD"
			+ " and M.SWS_NUMB = S.SWS_NUMB and M.SWS_NUMR = 1 where M.SWS_WORD = ? and S.SWS_NUMR = 2", MAIN_WORD));
		AjaxActions.closed(window);

		// Only the synonym check box is set here; the search word keeps what the page already
		// holds.
		AjaxActions.click("contentPanel:submitButton:submitButton",
			"synonymPanel:listView:0:synonymCheckBox:checkBox:checkBox", "true");
		assertNotNull(ListTestSupport.row(LIST, "DOC_CODE", doc));
		// Without the synonym box, the main word alone does not appear in the document.
		search(MAIN_WORD, "");
		assertNull(ListTestSupport.row(LIST, "DOC_CODE", doc));
	}

	@Test
	public void synonymAddedTwiceIsListedOnce() throws Exception {
		SharedFixture.load();
		request("searchdetail");
		tester.startPage(tester.getLastRenderedPage());
		AjaxActions.click(SYNONYMS + ":synonymButton", "synonymPanel:searchWord:searchText:textField",
			"DetailedConditionUnregisteredWord");
		AjaxActions.click(SYNONYMS + ":listView:0:synonymAddDelButton");
		AjaxActions.openDialog(SYNONYMS + ":modalWindow");
		String add = "contentPanel:synonymForm:synonymAddPanel:addButton:submitButton";
		// The same word is added twice before the list is read.
		AjaxActions.click(add, "synonymAddPanel:addSynonymText:textField", NAME);
		AjaxActions.click(add, "synonymAddPanel:addSynonymText:textField", NAME);
		assertEquals(1, ((DataTable<?>) tester.getComponentFromLastRenderedPage("contentPanel:synonymForm:dataTable"))
			.getRowCount());
	}

	@Test
	public void synonymsOfTheFullTextFilterAreReadBackFromItsXml() throws Exception {
		ArgSFilterFullText filter = new ArgSFilterFullText();
		filter.addSynonym(new ArgSynonym(MAIN_WORD));
		Document dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element filters = dom.createElement("filters");
		dom.appendChild(filters);
		// The filter writes its element under the "filters" root, and parseFilterElement reads
		// that first child back.
		filter.toElement(filters);
		ArgSFilterFullText read = ArgSFilterFullText.parseFilterElement((Element) filters.getFirstChild());
		assertTrue(read.isSynonymEnabled());
		assertEquals(MAIN_WORD, read.getSynonyms().get(0).toString());
	}

	@Test
	public void synonymOfOneWordChecksOnlyThatWord() throws Exception {
		SearchArgs args = new DocumentSearchListSearchArgs();
		// Two space-separated words, with a synonym registered only for MAIN_WORD.
		args.setFullTextFilter(new ArgSFilterFullText(MAIN_WORD + " " + NAME));
		args.getFullTextFilter().addSynonym(new ArgSynonym(MAIN_WORD));
		assertEquals(Boolean.TRUE, synonymCheckBox(args, MAIN_WORD));
		assertEquals(Boolean.FALSE, synonymCheckBox(args, NAME));
	}

	/** Whether the synonym check box of the word's row is checked for the search arguments. */
	private static Object synonymCheckBox(SearchArgs args, String word) {
		SynonymDetailedSearchBean bean = new SynonymDetailedSearchBean();
		bean.setMainWord(word);
		// The panel is built outside a page, and the value of its nested check box is read.
		return new ParFilterPanelSynonymSearch("synonymCheckBox", new Model<SearchArgs>(args), bean)
			.get("checkBox:checkBox").getDefaultModelObject();
	}

	/** Runs the detailed search with the search word and attachment type. */
	private static void search(String word, String extension) {
		request("searchdetail");
		tester.startPage(tester.getLastRenderedPage());
		// An empty extension leaves the attachment type condition blank.
		AjaxActions.click("contentPanel:submitButton:submitButton", "synonymPanel:searchWord:searchText:textField", word,
			"upDateRangePanel:relatove:dropDownChoice", "ONE_W", "tempFilePanel:tempFileTypeText:textField", extension);
	}
}
