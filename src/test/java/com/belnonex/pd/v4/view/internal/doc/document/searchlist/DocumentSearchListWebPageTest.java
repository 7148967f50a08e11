/*
 * Drives the document list page through URL requests and tester clicks to check that the class's
 * approved document is found, filtered by category, shown on the attachment tab, sorted by a saved
 * filter, and exported as CSV and as a zip. Each test first calls document(), which loads the
 * shared fixture and registers the document once, caching its code for later tests. Rows are found
 * by DOC_CODE through ListTestSupport, and saved settings are read back with SQL on T_USE.
 * Component paths are built from the FORM, TABLE and FILTER prefixes, so a change in the page's
 * component tree must be mirrored there.
 */
package com.belnonex.pd.v4.view.internal.doc.document.searchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.wicket.IRequestTarget;
import org.apache.wicket.MarkupContainer;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.util.io.Streams;
import org.apache.wicket.util.tester.FormTester;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ApprovedDocuments;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.basic.AbstractBean;
import com.belnonex.pd.v4.controller.basic.utility.CategoryInformation;
import com.belnonex.pd.v4.controller.document.DocumentSearchAttachThumbnailListBean;
import com.belnonex.pd.v4.controller.document.DocumentSearchAttachThumbnailListDataProvider;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;

/**
 * The document list reached by URL (search words, category) shows the
 * approved document of the fixture category; its attachment tab, filter dialog, CSV and batch download.
 */
public class DocumentSearchListWebPageTest extends AbstractDocumalTest {

	/**
	 * Serves as the document name, the search word and the saved setting's name, so a search for
	 * it also lists the documents registered as NAME + " A" and NAME + " B".
	 */
	private static final String NAME = "DocumentSearchListWebPageTest";

	private static final String FORM = "contentPanel:contentsPanel:blankOrSearchPanel:tabbedPanel:panel"
		+ ":documentSearchListForm";

	private static final String TABLE = FORM + ":dataTable";

	/**
	 * The filter button's container in the table's top toolbar; the button (":submitButton") and
	 * its dialog (":filterModalWindow") both hang under this path.
	 */
	private static final String FILTER = TABLE + ":dataTable:topToolbars:1:toolbar:span:middle:middleRightFunctions:1";

	/**
	 * Null until document() first registers the document; being static, it keeps the code across
	 * the test methods of the class.
	 */
	private static String docCode;

	/** The approved document of this class, made on first use; the session is then the administrator's. */
	private static String document() throws Exception {
		SharedFixture.load();
		// Registers only on the first call, so the tests share one document rather than each
		// adding another with the same name.
		if (docCode == null) {
			docCode = ApprovedDocuments.register(NAME, "list.txt", "list content".getBytes("UTF-8"));
		}
		return docCode;
	}

	@Test
	public void searchUrlFindsTheDocumentAndLeavesUsableDefaults() throws Exception {
		String doc = document();
		request("search?q=" + NAME);
		assertNotNull(ListTestSupport.row(TABLE, "DOC_CODE", doc));
		// A search word that matches nothing must leave the document out of the list.
		request("search?q=NoSuchDocumentAnywhere");
		assertNull(ListTestSupport.row(TABLE, "DOC_CODE", doc));

		// with no stored conditions (as after a my-menu category), the URL stores default ones the home page reads
		CategoryInformation.getInstance().setSearchArgs(null);
		request("search?q=" + NAME);
		request("mymenu");
		// Only the page class is asserted, so the test passes if the home page renders with the
		// conditions the URL stored.
		tester.assertRenderedPage(MyMenuWebPage.class);
	}

	@Test
	public void categoryShowsItsDocumentsOnly() throws Exception {
		String doc = document();
		request("category/" + SharedFixture.getCatCode());
		// The category path text is checked before the rows, tying the list to the fixture
		// category.
		tester.assertContains("/Top/Fixture category");
		assertNotNull(ListTestSupport.row(TABLE, "DOC_CODE", doc));
		request("category/00000000000000");
		assertNull(ListTestSupport.row(TABLE, "DOC_CODE", doc));
	}

	@Test
	public void attachmentTabShowsTheFile() throws Exception {
		String doc = document();
		request("search?q=" + NAME);
		// Tab index 1 is the second tab, the attachment tab; the click goes through Ajax.
		AjaxActions.click("contentPanel:contentsPanel:blankOrSearchPanel:tabbedPanel:tabs-container:tabs:1:link");
		// The link carries the document code and the file name given at registration.
		tester.assertContains("file/" + doc + ",1,1/list.txt");
	}

	@Test
	public void thumbnailGroupOfTheNextPageFollowsTheFirst() throws Exception {
		document();
		for (int i = 1; i <= 5; i++) {
			// Five more attachments, with the class document, give at least six, so a second group
			// of five is not empty.
			ApprovedDocuments.register("Thumbnail page " + i, "page" + i + ".txt", ("page " + i).getBytes("UTF-8"));
		}
		// Final so the anonymous request target can add to it; results leave respond() only
		// through this list.
		final List<List<String>> pages = new ArrayList<List<String>>();
		tester.setupRequestAndResponse().request(new IRequestTarget() {
			public void respond(RequestCycle requestCycle) {
				DocumentSearchAttachThumbnailListDataProvider provider = new DocumentSearchAttachThumbnailListDataProvider(
					new DocumentSearchListAttachThumbnailSearchArgs().loadDefault());
				// two groups of five attachments at once, then the second group alone as its page asks for it
				pages.add(thumbnails(provider.iterator(0, 2)));
				// Asks for group index 1 alone, as the page for it would.
				pages.add(thumbnails(provider.iterator(1, 1)));
			}

			public void detach(RequestCycle requestCycle) {
			}
		});
		// More than five keys means the second group has entries, so the next comparison is not
		// between two empty lists.
		assertTrue(pages.get(0).size() > 5);
		// Keys from index 5 on are the second group of the two-group call; with six attachments
		// that is the sixth key alone, and the one-group call must return that same key.
		assertEquals(pages.get(0).subList(5, pages.get(0).size()), pages.get(1));
	}

	/** The attachment keys of the thumbnail groups, in order. */
	private static List<String> thumbnails(Iterator<DocumentSearchAttachThumbnailListBean> groups) {
		List<String> keys = new ArrayList<String>();
		while (groups.hasNext()) {
			// Each group bean holds several thumbnails; they are flattened into one ordered list
			// so both calls compare position by position.
			for (DocumentSearchAttachThumbnailListBean.ThumbnailBean bean : groups.next().getThumbnailBeanList()) {
				// The four values are joined with commas, so two thumbnails match only when all
				// four agree.
				keys.add(bean.getDocCode().getValue() + "," + bean.getComEdin().getValue() + "," + bean.getComLang().getValue() + ","
					+ bean.getAttNumb().getValue());
			}
		}
		return keys;
	}

	@Test
	public void filterDialogSortsAndSavesTheSetting() throws Exception {
		document();
		ApprovedDocuments.register(NAME + " A", "a.txt", "a".getBytes("UTF-8"));
		request("search?q=" + NAME);
		// Before the sort is set, the later document ending in " A" heads the list, so a change of
		// first row shows the sort took effect.
		assertTrue(firstName().endsWith(" A"));
		AjaxActions.click(FILTER + ":submitButton");
		ModalWindow window = AjaxActions.openDialog(FILTER + ":filterModalWindow");
		String dialog = "contentPanel:sortFilterDisplayForm";
		AjaxActions.click(dialog + ":settingDataPanel:saveButton:submit:submitButton",
			"settingDataPanel:settingName:textField", NAME, "sortOrderPanel:sortNo1:selectPanel:dropDownChoice", "COM_NAMM",
			"sortOrderPanel:sortNo1:orderPanel:radioGroup", "radio0");
		// The setting is already stored in T_USE after saving, before the dialog's execute button
		// is pressed.
		assertEquals("RDOCF020", ListTestSupport.query("select FNC_CODE from T_USE where USR_CODE = 'US00000001'"
			+ " and USE_NAMM = ?", NAME));
		AjaxActions.click(dialog + ":executeButton:submitButton");
		AjaxActions.closed(window);
		// NAME, a prefix of NAME + " A", now heads the list, so the sort on COM_NAMM replaced the
		// default order.
		assertEquals(NAME, firstName());
	}

	@Test
	public void csvAndBatchDownloadHoldTheDocument() throws Exception {
		String doc = document();
		request("search?q=" + NAME);
		tester.clickLink(TABLE + ":dataTable:bottomToolbars:2:toolbar:span:rightFunctions:1:downloadLink");
		// The CSV body must hold the name as a double-quoted field.
		assertTrue(tester.getServletResponse().getDocument().contains("\"" + NAME + "\""));

		request("search?q=" + NAME);
		String row = ListTestSupport.row(TABLE, "DOC_CODE", doc);
		FormTester form = tester.newFormTester(FORM);
		// row is a page-relative path; cutting FORM and the colon after it gives the form-relative
		// path that setValue expects.
		form.setValue(row.substring(FORM.length() + 1) + ":cells:1:cell:rowSelected", "true");
		form.submit("dataTable:dataTable:bottomToolbars:3:toolbar:span:leftFunctions:1:submitButton");
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(tester.getServletResponse().getBinaryContent()));
		// With one row selected, the first entry must be the document's only file.
		ZipEntry entry = zip.getNextEntry();
		assertEquals("list.txt", entry.getName());
		assertEquals("list content", Streams.readString(zip, "UTF-8"));
	}

	@Test
	public void batchDownloadKeepsBothFilesOfTheSameName() throws Exception {
		String doc = document();
		// Same file name as the class document, so the zip must keep both under distinct entry
		// names.
		String other = ApprovedDocuments.register(NAME + " B", "list.txt", "other content".getBytes("UTF-8"));
		request("search?q=" + NAME);
		FormTester form = tester.newFormTester(FORM);
		for (String code : new String[] {doc, other}) {
			String row = ListTestSupport.row(TABLE, "DOC_CODE", code);
			form.setValue(row.substring(FORM.length() + 1) + ":cells:1:cell:rowSelected", "true");
		}
		form.submit("dataTable:dataTable:bottomToolbars:3:toolbar:span:leftFunctions:1:submitButton");
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(tester.getServletResponse().getBinaryContent()));
		Set<String> names = new HashSet<String>();
		Set<String> contents = new HashSet<String>();
		// Reads entries until getNextEntry returns null, taking each entry's content before moving
		// on.
		for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
			names.add(entry.getName());
			contents.add(Streams.readString(zip, "UTF-8"));
		}
		// Two distinct names show neither file replaced the other; the names themselves are not
		// checked.
		assertEquals(2, names.size());
		assertEquals(new HashSet<String>(Arrays.asList("list content", "other content")), contents);
	}

	/** The document name of the first row of the list on the last rendered page. */
	private static String firstName() {
		// The first child of the rows container is the first row rendered; its model bean gives
		// COM_NAMM.
		MarkupContainer rows = (MarkupContainer) tester.getComponentFromLastRenderedPage(TABLE + ":dataTable:body:rows");
		return String.valueOf(((AbstractBean<?>) rows.iterator().next().getDefaultModelObject()).get("COM_NAMM"));
	}
}
