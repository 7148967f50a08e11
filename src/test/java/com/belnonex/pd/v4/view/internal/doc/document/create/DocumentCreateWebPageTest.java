package com.belnonex.pd.v4.view.internal.doc.document.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.basic.utility.Message;

/**
 * DOC-4: registering a document through the wizard (category, flow, form, request) as the administrator.
 */
public class DocumentCreateWebPageTest extends AbstractDocumalTest {

	@Test
	public void registerThroughWizard() throws Exception {
		SharedFixture.load();
		String docCode = DocumentWizard.register("DocumentCreateWebPageTest doc", false);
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
	public void nextWithoutCategoryStays() {
		SharedFixture.load();
		tester.startPage(DocumentCreateWebPage.class);
		AjaxActions.click("contentPanel:wizardForm:nextButton:submitButton");
		tester.assertRenderedPage(DocumentCreateWebPage.class);
		tester.assertErrorMessages(new String[] {new Message("VAL970-E").getMessage()});
	}
}
