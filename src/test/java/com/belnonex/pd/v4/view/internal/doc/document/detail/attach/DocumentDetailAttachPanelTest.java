package com.belnonex.pd.v4.view.internal.doc.document.detail.attach;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.mockito.Mockito;

import com.belnonex.pd.slt.SltApplication;
import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.RegisteredDocuments;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.belnonex.pd.v4.view.basic.component.repeater.table.CmpAbstractDataTable;
import com.belnonex.pd.v4.view.basic.component.form.CmpForm;

/**
 * ATT-8, ATT-6, ATT-7: on the approval page of a document awaiting the administrator's approval, the attachment tab
 * renames an attachment and saves its order; with the PDF option its conversion state and PDF settings are shown.
 */
public class DocumentDetailAttachPanelTest extends AbstractDocumalTest {

	private static final String ATTACH = "contentPanel:tabbedPanel:panel:tabbedPanel";

	@Test
	public void attachmentIsRenamedAndItsOrderSaved() throws Exception {
		String doc = openAttachmentTab();

		// the order tab (shown first) saves the order when the rename tab is chosen
		AjaxActions.click(ATTACH + ":tabs-container:tabs:1:link");
		String version = ListTestSupport.query("select REC_VERS from T_DAT where DOC_CODE = ?", doc);
		assertEquals("2", version);
		AjaxActions.click(ATTACH + ":panel:renameForm:submitButton:submitButton",
			"dataTable:dataTable:body:rows:1:cells:2:cell:feedbackTextFieldColumnPanel:textField", "renamed");
		assertEquals("renamed", ListTestSupport.query("select ATT_NAMM from T_DAT where DOC_CODE = ?", doc));
	}

	@Test
	public void pdfOptionShowsConversionStateAndSettings() throws Exception {
		SharedFixture.load();
		// tests begin behind the licence check: the PDF option licence and the company's PDF option, for this test
		SltApplication app = SltApplicationManager.getInstance().getSltApplication();
		Field licence = SltApplication.class.getDeclaredField("pdfLicense");
		licence.setAccessible(true);
		Object before = licence.get(app);
		String options = ListTestSupport.query("select CMP_OPTI from T_GRC where GRP_CODE = 'GR00000051'");
		licence.set(app, Mockito.mock(licence.getType(), a -> a.getMethod().getReturnType() == boolean.class));
		update("update T_GRC set CMP_OPTI = '1" + options.substring(1) + "' where GRP_CODE = 'GR00000051'");
		try {
			login("admin", "admin");
			openAttachmentTab();
			tester.assertLabel(ATTACH + ":tabs-container:tabs:2:link:title", "Conversion");
			AjaxActions.click(ATTACH + ":tabs-container:tabs:2:link");
			tester.assertComponent(ATTACH + ":panel:statusForm:dataTable", CmpAbstractDataTable.class);
			tester.assertContains("Not converted");
			AjaxActions.click(ATTACH + ":tabs-container:tabs:3:link");
			tester.assertComponent(ATTACH + ":panel:settingForm", CmpForm.class);
			tester.assertContains("PDF security");
		} finally {
			licence.set(app, before);
			update("update T_GRC set CMP_OPTI = '" + options + "' where GRP_CODE = 'GR00000051'");
			login("admin", "admin");
		}
	}

	/** Registers a document awaiting approval and shows the attachment tab of its approval page; returns its code. */
	private static String openAttachmentTab() throws Exception {
		SharedFixture.load();
		String doc = RegisteredDocuments.register(SharedFixture.getCatCode(), SharedFixture.getFlwCode(),
			"DocumentDetailAttachPanelTest", "named.txt", "named".getBytes("UTF-8"));
		String flw = ListTestSupport.query("select FLW_CODE from T_BID where DOC_CODE = ? and COM_EDIN = 1", doc);
		request("workflow/" + flw + ",2,1");
		tester.startPage(tester.getLastRenderedPage());
		tester.assertLabel("contentPanel:tabbedPanel:tabs-container:tabs:5:link:title", "Attachments");
		AjaxActions.click("contentPanel:tabbedPanel:tabs-container:tabs:5:link");
		return doc;
	}
}
