/*
 * Sets up its own document master, flow and category through the admin controller helpers inside
 * one request cycle, then runs the document creation wizard twice in that category. The first
 * document is registered with TEXT1 filled, then approved. The second takes TEXT1 from the
 * past-values dialog and fills TEXT3 through the data-select button from the login id typed in
 * TEXT2. After it is registered, its database row is checked for the copied TEXT1. The category
 * code is held in a static field so that openForm and the category URL can use it.
 */
package com.belnonex.pd.v4.view.basic.parts.document;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.apache.wicket.IRequestTarget;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.util.tester.FormTester;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.category.CategoryFlowDetailListControllerHelper;
import com.belnonex.pd.v4.controller.category.CategoryFlowListBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDimDetailListControllerHelper;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailBean;
import com.belnonex.pd.v4.controller.documentmaster.DocumentMasterDomDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flowmaster.AbstractBaseFlowDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowCreateAcbDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowCreateActDetailBean;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterDetailControllerHelper;
import com.belnonex.pd.v4.controller.flow.flowmaster.FlowMasterSettingCreateControllerHelper;
import com.belnonex.pd.v4.view.internal.doc.document.create.DocumentCreateWebPage;

/**
 * The look-ups of a document form. A document master of the test's own has a "past values" item (TEXT1,
 * DIM_IMEA 41) and a "data select" item (TEXT2, 98) that loads the user name of a login id from V_USRINF into
 * TEXT3; its flow stores without approval.
 */
public class ParDocumentLayoutDataSelectTest extends AbstractDocumalTest {

	/**
	 * Path prefix of a layout column's holder; the item's column name, such as TEXT1, is appended,
	 * followed by the path to its input.
	 */
	private static final String ITEM = "changePanel:documentLayout:documentLayoutColumnItemHolder-";

	private static String catCode;

	/** Makes the master, its flow and a category with that flow, as the admin screens do. */
	private static void makeMaster() {
		// The category is created by the shared fixture; its code is kept for the wizard and for
		// the category request.
		catCode = SharedFixture.category("00000000000000", "ParDocumentLayoutDataSelectTest");
		// The helpers run inside respond so they have a request cycle to work in; any exception is
		// rethrown unchecked so the test fails at once.
		tester.setupRequestAndResponse().request(new IRequestTarget() {
			public void respond(RequestCycle requestCycle) {
				try {
					DocumentMasterDomDetailControllerHelper helper = new DocumentMasterDomDetailControllerHelper();
					DocumentMasterDomDetailBean dom = helper.create((Void) null);
					dom.getComNamm().setString("ParDocumentLayoutDataSelectTest");
					dom.getDocKinm().setString("ParDocumentLayoutDataSelectTest");
					dom.getDimList().add(item("Title", "COM_NAMM", "01", null));
					dom.getDimList().add(item("Past", "TEXT1", "41", null));
					dom.getDimList().add(item("Login", "TEXT2", "98",
						"#####USR_LGCD,V_USRINF,USR_LGCD+USR_NAMM,Login+Name,TEXT3:USR_NAMM"));
					// TEXT3 is the item that TEXT2's setting fills, so it belongs to the same
					// master.
					dom.getDimList().add(item("Name", "TEXT3", "01", null));
					dom.getLogMemo().setString("test");
					// Inserting first lets the master's code be read from the bean below, when the
					// flow's create action is pointed at it.
					helper.insert(dom);
					helper.clean(dom);

					FlowMasterDetailControllerHelper flowHelper = new FlowMasterDetailControllerHelper();
					AbstractBaseFlowDetailBean flow = flowHelper.create((Void) null);
					flow.getComNamm().setString("ParDocumentLayoutDataSelectTest");
					// The create action gets action number 1 and the master's code, and is added
					// to the flow's first action block.
					FlowCreateActDetailBean create = new FlowMasterSettingCreateControllerHelper().createAction();
					create.getActNumb().setValue(1);
					create.getPropertyBean().getDocMcod().setString(dom.getDocMcod().getString());
					create.getPropertyBean().getComNamm().setString("ParDocumentLayoutDataSelectTest");
					((FlowCreateAcbDetailBean) flow.getAcbBean(0)).addActBean(create);
					// Action blocks are numbered from 1 in list order before the flow is inserted.
					for (int i = 0; i < flow.getAcbList().size(); i++) {
						flow.getAcbBean(i).getAcbNumb().setValue(i + 1);
					}
					flow.getLogMemo().setString("test");
					flowHelper.insert(flow);

					CategoryFlowDetailListControllerHelper categoryHelper = new CategoryFlowDetailListControllerHelper();
					// create(1) yields a one-row list, and that row links the test category to the
					// new flow.
					List<CategoryFlowListBean> flows = categoryHelper.create(1);
					flows.get(0).setCatCode(catCode);
					flows.get(0).setFlwCode(flow.getFlwCode().getString());
					flows.get(0).setComNamm("ParDocumentLayoutDataSelectTest");
					flows.get(0).getLogMemo().setString("test");
					categoryHelper.insert(flows);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}

			public void detach(RequestCycle requestCycle) {
			}
		});
	}

	private static DocumentMasterDimDetailBean item(String name, String dbit, String imea, String prom)
			throws Exception {
		// Every item gets DimType 1; only the name, column, DIM_IMEA code and prompt differ
		// between items.
		DocumentMasterDimDetailBean dim = new DocumentMasterDimDetailListControllerHelper().create();
		dim.getDimNamm().setString(name);
		dim.getDimType().setString("1");
		dim.getDimDbit().setString(dbit);
		dim.getDimImea().setString(imea);
		dim.getDimProm().setString(prom);
		return dim;
	}

	/** The wizard in the test's category, up to its document form. */
	private static void openForm() {
		tester.startPage(DocumentCreateWebPage.class);
		tester.startPage(tester.getLastRenderedPage());
		FormComponent<?> category = (FormComponent<?>) tester
			.getComponentFromLastRenderedPage("contentPanel:wizardForm:stoCode:hiddenField");
		// The first click posts the category code under the hidden stoCode field's input name; the
		// second posts "radio0" for dataGroup.
		AjaxActions.click("contentPanel:wizardForm:nextButton:submitButton", category.getInputName(), catCode);
		AjaxActions.click("contentPanel:wizardForm:nextButton:submitButton", "dataGroup", "radio0");
	}

	@Test
	public void pastValuesAndDataSelect() throws Exception {
		// The fixture and login come first, because makeMaster's helpers and the wizard run in the
		// admin session.
		SharedFixture.load();
		login("admin", "admin");
		makeMaster();
		openForm();
		FormTester form = tester.newFormTester(DocumentWizard.FORM);
		form.setValue(ITEM + "COM_NAMM:documentLayoutColumnItemInput-COM_NAMM:itemInputEdit:textField",
			"ParDocumentLayoutDataSelectTest first");
		form.setValue(ITEM + "TEXT1:documentLayoutColumnItemInput-TEXT1:itemInputEdit:textField:textField",
			"Past value");
		form.submit(DocumentWizard.REGISTER);
		// The first document is registered and then approved before the second one is begun.
		AjaxActions.click(DocumentWizard.APPROVAL);

		// the second document takes the first one's value from the past values dialog (past values of the category
		// shown: the list of documents narrows to the current category)
		request("category/" + catCode);
		openForm();
		String past = DocumentWizard.FORM + ":" + ITEM + "TEXT1:documentLayoutColumnItemInput-TEXT1:itemInputEdit:";
		AjaxActions.click(past + "dataSelectLink:linkButton");
		// openDialog returns the window so that closed can check afterwards that the selection
		// closed it.
		ModalWindow window = AjaxActions.openDialog(past + "modalWindow");
		String dialog = "contentPanel:selectDataSelectPastForm";
		// Checks the dialog's table row whose TEXT1 column holds "Past value" before submitting
		// the selection.
		ListTestSupport.check(dialog, dialog + ":dataTable", "TEXT1", "Past value");
		AjaxActions.click(dialog + ":selectionButton:submitButton");
		AjaxActions.closed(window);

		// "Load data" fills the name of the login id typed
		String login = ITEM + "TEXT2:documentLayoutColumnItemInput-TEXT2:itemInputEdit:";
		// The login id "admin" is posted in TEXT2's text field together with the button click.
		AjaxActions.click(DocumentWizard.FORM + ":" + login + "dataSelectButton:submitButton",
			login + "textField:textField", "admin");
		// TEXT3's input now renders the name loaded for that login id.
		tester.assertContains("value=\"System administrator\"");

		form = tester.newFormTester(DocumentWizard.FORM);
		form.setValue(ITEM + "COM_NAMM:documentLayoutColumnItemInput-COM_NAMM:itemInputEdit:textField",
			"ParDocumentLayoutDataSelectTest second");
		form.submit(DocumentWizard.REGISTER);
		// The second document is looked up by its name; TEXT1 equal to "Past value" shows the
		// dialog's choice was stored with the form.
		assertEquals("Past value", ListTestSupport.query("select TEXT1 from T_DOC where COM_NAMM = ?",
			"ParDocumentLayoutDataSelectTest second"));
	}
}
