/*
 * Drives document registration through the wizard as the administrator, with a GreenMail SMTP
 * server catching the approver's mail. The shared mail settings are put back in a finally block.
 * The count test registers one document with each flag value of register. It then compares the
 * category dialog's count label with a query of stored documents in the category. The last test
 * checks that the wizard stays put with message VAL970-E when no category is chosen.
 */
package com.belnonex.pd.v4.view.internal.doc.document.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.apache.wicket.Component;
import org.apache.wicket.MarkupContainer;
import org.junit.Test;

import com.belnonex.pd.utl.UtlProperty;
import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SelectDialogs;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.basic.utility.Message;
import com.belnonex.pd.v4.controller.basic.utility.SltApplicationManager;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Registering a document through the wizard (category, flow, form, request, the approver's mail) as the
 * administrator; the document count of the wizard's category dialog.
 */
public class DocumentCreateWebPageTest extends AbstractDocumalTest {

	@Test
	public void registerThroughWizard() throws Exception {
		SharedFixture.load();
		// the request mails the approver (admin@localhost) when flow mail is on
		UtlProperty settings = SltApplicationManager.getInstance().getSltApplication().getProperty();
		// Port 0 lets the system pick a free port. It is closed again so GreenMail can bind it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		GreenMail mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		// These settings live in the application's shared properties, so the finally block
		// restores flow mail to null and the port to "25".
		settings.getProperty("/flow/mail").setValue("true");
		settings.getProperty("/mail/server/port").setValue(String.valueOf(port));
		String docCode;
		try {
			docCode = DocumentWizard.register("DocumentCreateWebPageTest doc", false);
			// Exactly one mail must go out, to the approver.
			assertEquals(1, mail.getReceivedMessages().length);
			assertEquals("System administrator <admin@localhost>",
				mail.getReceivedMessages()[0].getAllRecipients()[0].toString());
			assertTrue(GreenMailUtil.getBody(mail.getReceivedMessages()[0]).contains("DocumentCreateWebPageTest doc"));
		} finally {
			settings.getProperty("/flow/mail").setValue(null);
			settings.getProperty("/mail/server/port").setValue("25");
			mail.stop();
		}
		// the request goes to the approval box and returns to My menu with the message
		assertTrue(tester.getServletResponse().getDocument(),
			tester.getServletResponse().getDocument().contains("is complete: DocumentCreateWebPageTest doc"));
		assertEquals("11", ListTestSupport.query("select STA_CLAS from T_DOC where DOC_CODE = ? and COM_EDIN = 1",
			docCode));
		assertEquals(SharedFixture.getCatCode(), ListTestSupport.query(
			"select CAT_CODE from T_CAR where COM_CODE = ? and LIN_CLAS = '00'", docCode));
		assertEquals("B", ListTestSupport.query("select TEXT2 from T_DOC where DOC_CODE = ?", docCode));
	}

	@Test
	public void categoryDialogCountsTheStoredDocumentsOfTheCategory() throws Exception {
		SharedFixture.load();
		login("admin", "admin");
		// One call with each flag value, so the count query must single out the stored document by
		// NEW_FLAG '1'.
		DocumentWizard.register("DocumentCreateWebPageTest stored", true);
		DocumentWizard.register("DocumentCreateWebPageTest requested", false);
		final String catCode = SharedFixture.getCatCode();
		tester.startPage(DocumentCreateWebPage.class);
		tester.startPage(tester.getLastRenderedPage());
		AjaxActions.click("contentPanel:wizardForm:stoCode:button:span:selectButton");
		AjaxActions.openDialog("contentPanel:wizardForm:stoCode:button:categoryModalWindow");
		AjaxActions.click("contentPanel:selectForm:changePanel:tree:head:bottom:bottomLeftFunctions:2"
			+ ":documentCountShowButton:linkButton");
		final String node = SelectDialogs.categoryNode(catCode);
		// A one-element array lets the anonymous visitor hand back the label text. Traversal stops
		// at the first documentCountLabel.
		final String[] label = new String[1];
		((MarkupContainer) tester.getComponentFromLastRenderedPage(node)).visitChildren(
			new Component.IVisitor<Component>() {
				public Object component(Component component) {
					if (component.getId().equals("documentCountLabel")) {
						label[0] = component.getDefaultModelObjectAsString();
						return STOP_TRAVERSAL;
					}
					return CONTINUE_TRAVERSAL;
				}
			});
		// the category's own count (before "/" when it has subcategories) is that of its stored documents
		assertEquals(ListTestSupport.query("select count(*) from T_CAR R join T_DOC D on D.DOC_CODE = R.COM_CODE"
			+ " where R.CAT_CODE = ? and D.NEW_FLAG = '1'", catCode), label[0].replaceAll("^\\((\\d+).*$", "$1"));
	}

	@Test
	public void nextWithoutCategoryStays() {
		SharedFixture.load();
		tester.startPage(DocumentCreateWebPage.class);
		// Next is clicked with no category chosen.
		AjaxActions.click("contentPanel:wizardForm:nextButton:submitButton");
		tester.assertRenderedPage(DocumentCreateWebPage.class);
		tester.assertErrorMessages(new String[] {new Message("VAL970-E").getMessage()});
	}
}
