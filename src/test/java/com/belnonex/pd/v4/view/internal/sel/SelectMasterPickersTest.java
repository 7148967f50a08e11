package com.belnonex.pd.v4.view.internal.sel;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.Page;
import org.apache.wicket.model.Model;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.EnumSelectDocumentMasterSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterInOut;
import com.belnonex.pd.v4.view.internal.sel.documentmaster.SelectDocumentMasterModalWindow;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.EnumSelectFlowMasterSelectionMode;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.SelectFlowMasterInOut;
import com.belnonex.pd.v4.view.internal.sel.flowmaster.SelectFlowMasterListModalWindow;

/**
 * The document master and flow master pickers list the masters and hand the chosen one to their window.
 * (The category picker is used by MyMenuAdminAddDelWebPageTest.)
 */
public class SelectMasterPickersTest extends AbstractDocumalTest {

	/** The document master picker of a single choice, with the page its window opens. */
	private static class DocumentMasters extends SelectDocumentMasterModalWindow {
		private static final long serialVersionUID = 1L;

		DocumentMasters() {
			super("window", new Model<SelectDocumentMasterInOut>(SelectDocumentMasterInOut
				.create(EnumSelectDocumentMasterSelectionMode.SINGLE_SELECTION)));
		}

		Page page() {
			return newContentPage();
		}
	}

	/** The flow master picker of a single main flow, with the page its window opens. */
	private static class FlowMasters extends SelectFlowMasterListModalWindow {
		private static final long serialVersionUID = 1L;

		FlowMasters() {
			super("window", new Model<SelectFlowMasterInOut>(SelectFlowMasterInOut
				.create(EnumSelectFlowMasterSelectionMode.SINGLE_MAIN_SELECTION)));
		}

		Page page() {
			return newContentPage();
		}
	}

	@Test
	public void documentMasterIsChosen() {
		String docMcod = SharedFixture.getDocMcod();
		login("admin", "admin");
		final DocumentMasters window = new DocumentMasters();
		choose(new ITestPageSource() {
			public Page getTestPage() {
				return window.page();
			}
		}, "contentPanel:documentForm", "DOC_MCOD", docMcod);
		List<SelectDocumentMasterInOut.Output> chosen = ((SelectDocumentMasterInOut) tester.getLastRenderedPage()
			.getDefaultModelObject()).getOutput();
		assertEquals(docMcod, chosen.get(0).getDocMcod());
	}

	@Test
	public void flowMasterIsChosen() {
		String flwCode = SharedFixture.getFlwCode();
		login("admin", "admin");
		final FlowMasters window = new FlowMasters();
		choose(new ITestPageSource() {
			public Page getTestPage() {
				return window.page();
			}
		}, "contentPanel:flowForm", "FLW_CODE", flwCode);
		List<SelectFlowMasterInOut.Output> chosen = ((SelectFlowMasterInOut) tester.getLastRenderedPage()
			.getDefaultModelObject()).getOutput();
		assertEquals(flwCode, chosen.get(0).getFlwMcod());
	}

	/** The picker of the category's flows counts each master once, as it lists it, though it is in two categories. */
	@Test
	public void documentMasterTotalIsItsRows() throws Exception {
		String flwCode = SharedFixture.getFlwCode();
		try {
			update("insert into T_CAF (CAT_CODE, COM_CODE, COM_CLAS, LIN_CLAS, REC_USNM) select '00000000000000',"
				+ " COM_CODE, COM_CLAS, LIN_CLAS, 'test' from T_CAF where COM_CODE = '" + flwCode + "' limit 1");
			login("admin", "admin");
			final DocumentMasters window = new DocumentMasters();
			tester.startPage(new ITestPageSource() {
				public Page getTestPage() {
					return window.page();
				}
			});
			// the fixture's master, filed through its flow in two categories, is one row and counts once
			String table = "contentPanel:documentForm:dataTable:dataTable";
			int rows = ((MarkupContainer) tester.getComponentFromLastRenderedPage(table + ":body:rows")).size();
			tester.assertLabel(table + ":topToolbars:2:toolbar:span:navigatorPanel:count", String.valueOf(rows));
		} finally {
			update("delete from T_CAF where CAT_CODE = '00000000000000' and COM_CODE = '" + flwCode + "'");
		}
	}

	/** Shows the picker's page, checks the row of the code and presses "Select". */
	private static void choose(ITestPageSource picker, String form, String column, String code) {
		tester.startPage(picker);
		ListTestSupport.check(form, form + ":dataTable", column, code);
		AjaxActions.click(form + ":selectionButton:submitButton");
	}
}
