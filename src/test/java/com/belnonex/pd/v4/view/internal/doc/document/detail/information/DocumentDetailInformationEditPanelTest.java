package com.belnonex.pd.v4.view.internal.doc.document.detail.information;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.apache.wicket.util.tester.FormTester;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;

/**
 * DOC-6: a temporarily saved document is opened for editing ("Edit"), changed, given a file and registered.
 */
public class DocumentDetailInformationEditPanelTest extends AbstractDocumalTest {

	@Test
	public void editUploadAndRegister() throws Exception {
		SharedFixture.load();
		DocumentWizard.openForm();
		DocumentWizard.fill("DocumentDetailInformationEditPanelTest draft").submit("changePanel:tempSaveButton:submitButton");
		AjaxActions.click(DocumentWizard.FORM + ":changePanel:upperbutton:linkButton");

		File file = File.createTempFile("DocumentDetailInformationEditPanelTest", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "attachment".getBytes("UTF-8"));
		FormTester form = DocumentWizard.fill("DocumentDetailInformationEditPanelTest edited");
		form.setFile("changePanel:datPanel:uploadPanel:datListView:0:uploadField",
			new org.apache.wicket.util.file.File(file), "text/plain");
		form.submit(DocumentWizard.REGISTER);

		String docCode = ((DocumentDetailInformationInOut) tester.getComponentFromLastRenderedPage(
			"contentPanel:tabbedPanel:panel").getDefaultModelObject()).getInput().getDocBean().getDocCode().getString();
		assertEquals("DocumentDetailInformationEditPanelTest edited",
			ListTestSupport.query("select COM_NAMM from T_DOC where DOC_CODE = ?", docCode));
		assertEquals(file.getName(), ListTestSupport.query("select ATT_FNAM from T_DAT where DOC_CODE = ?", docCode));
	}
}
