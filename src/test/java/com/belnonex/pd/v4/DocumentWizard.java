package com.belnonex.pd.v4;

import java.io.File;

import org.apache.wicket.MarkupContainer;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.util.tester.FormTester;

import com.belnonex.pd.v4.view.internal.doc.document.create.DocumentCreateWebPage;
import com.belnonex.pd.v4.view.internal.doc.document.detail.information.DocumentDetailInformationInOut;

/**
 * Test helper: registers a document of the fixture document master in the fixture category through the register
 * wizard ("Register" menu: category, flow, document form, "Register", then the request to the approval box), and
 * optionally approves it from the approval page (/workflow/...) so that it becomes the latest edition.
 * The session must be logged in as the administrator, who is the fixture flow's approver.
 */
public final class DocumentWizard {

	/** Path of the document form on the wizard's last page. */
	public static final String FORM = "contentPanel:tabbedPanel:panel:documentLayoutForm";

	/** The form's "Register" button. */
	public static final String REGISTER = "changePanel:registButton:submitButton";

	/** Path of the request / approval button of the wizard's last page and of the approval page. */
	public static final String APPROVAL = "contentPanel:approvalForm:commandPanel:approvalButton:submitButton";

	private DocumentWizard() {
	}

	/**
	 * Registers a document titled {@code title} (Note "note", Due date 2030/01/31, Kind Beta) and requests its
	 * approval; when {@code approve} is set, approves it too. Returns the document code (edition 1).
	 */
	public static String register(String title, boolean approve) {
		openForm();
		return submit(title, approve, null);
	}

	/**
	 * Fills the fixture document form that the last rendered page shows in edit mode (the wizard's, or the one a
	 * revision opens), with the file {@code attachment} in the first upload field unless it is null, presses
	 * "Register", then the request button, and approves when {@code approve} is set. Returns the document code.
	 */
	public static String submit(String title, boolean approve, File attachment) {
		FormTester form = fill(title);
		if (attachment != null) {
			form.setFile("changePanel:datPanel:uploadPanel:datListView:0:uploadField",
				new org.apache.wicket.util.file.File(attachment), "application/octet-stream");
		}
		form.submit(REGISTER);
		DocumentDetailInformationInOut inOut = (DocumentDetailInformationInOut) AbstractDocumalTest.tester
			.getComponentFromLastRenderedPage("contentPanel:tabbedPanel:panel").getDefaultModelObject();
		String docCode = inOut.getInput().getDocBean().getDocCode().getString();
		String flwCode = inOut.getInput().getFlowBean().getFlwCode().getString();
		AjaxActions.click(APPROVAL);
		if (approve) {
			AbstractDocumalTest.request("workflow/" + flwCode + ",2,1");
			// render it again from the application root, so that its Ajax URLs have no "../"
			AbstractDocumalTest.tester.startPage(AbstractDocumalTest.tester.getLastRenderedPage());
			AjaxActions.click(APPROVAL);
		}
		return docCode;
	}

	/**
	 * Opens the document detail at /document/{@code docCode},{@code comEdin} as a link does, then renders it again
	 * from the application root so that its Ajax URLs have no "../".
	 */
	public static void open(String docCode, int comEdin) {
		AbstractDocumalTest.request("document/" + docCode + "," + comEdin);
		AbstractDocumalTest.tester.startPage(AbstractDocumalTest.tester.getLastRenderedPage());
	}

	/**
	 * Opens the document detail at {@code docCode},{@code comEdin} and its last tab, "Operations".
	 */
	public static void openOperations(String docCode, int comEdin) {
		open(docCode, comEdin);
		MarkupContainer tabs = (MarkupContainer) AbstractDocumalTest.tester
			.getComponentFromLastRenderedPage("contentPanel:tabbedPanel:tabs-container:tabs");
		AjaxActions.click("contentPanel:tabbedPanel:tabs-container:tabs:" + (tabs.size() - 1) + ":link");
	}

	/**
	 * Presses the button of a panel of the "Operations" tab shown ({@code panel}:{@code button}, e.g.
	 * "revisionPanel", "revisionButton") with the given pairs of input name and value, and answers its
	 * confirmation with OK.
	 */
	public static void operate(String panel, String button, String... fields) {
		String path = "contentPanel:tabbedPanel:panel:documentOperationForm:" + panel + ":" + button;
		AjaxActions.click(path + ":submit:submitButton", fields);
		AjaxActions.confirm(path);
	}

	/**
	 * Goes through the wizard's first two steps (the fixture category, the fixture flow) to the document form.
	 */
	public static void openForm() {
		String catCode = SharedFixture.getCatCode();
		AbstractDocumalTest.tester.startPage(DocumentCreateWebPage.class);
		// rendered again from the application root, so that its Ajax URLs do not depend on the URL asked before
		AbstractDocumalTest.tester.startPage(AbstractDocumalTest.tester.getLastRenderedPage());
		FormComponent<?> category = (FormComponent<?>) AbstractDocumalTest.tester
			.getComponentFromLastRenderedPage("contentPanel:wizardForm:stoCode:hiddenField");
		AjaxActions.click("contentPanel:wizardForm:nextButton:submitButton", category.getInputName(), catCode);
		// the category has one flow, the fixture flow
		AjaxActions.click("contentPanel:wizardForm:nextButton:submitButton", "dataGroup", "radio0");
	}

	/**
	 * Fills the fixture document form shown by the last rendered page ({@link #FORM}); submit it with
	 * {@link #REGISTER} or "changePanel:tempSaveButton:submitButton".
	 */
	public static FormTester fill(String title) {
		String item = "changePanel:documentLayout:documentLayoutColumnItemHolder-";
		FormTester form = AbstractDocumalTest.tester.newFormTester(FORM);
		form.setValue(item + "COM_NAMM:documentLayoutColumnItemInput-COM_NAMM:itemInputEdit:textField", title);
		form.setValue(item + "TEXT1:documentLayoutColumnItemInput-TEXT1:itemInputEdit:textField", "note");
		form.setValue(item + "DATE1:documentLayoutColumnItemInput-DATE1:itemInputEdit:textField", "2030/01/31");
		form.setValue(item + "TEXT2:documentLayoutColumnItemInput-TEXT2:itemInputEdit:dropDownChoice", "B");
		return form;
	}
}
