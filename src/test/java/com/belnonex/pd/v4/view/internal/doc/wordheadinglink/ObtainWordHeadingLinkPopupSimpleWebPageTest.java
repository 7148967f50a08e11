package com.belnonex.pd.v4.view.internal.doc.wordheadinglink;

import java.io.File;
import java.nio.file.Files;

import org.apache.wicket.IRequestTarget;
import org.apache.wicket.Page;
import org.apache.wicket.RequestCycle;
import org.apache.wicket.markup.html.form.FormComponent;
import org.apache.wicket.util.tester.ITestPageSource;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.category.CategoryDetailBean;
import com.belnonex.pd.v4.controller.category.CategoryDetailControllerHelper;

/**
 * The "Obtain link" pop-up of a manual display category shows its documents with their attachments; a
 * click on an attachment gives its URL.
 */
public class ObtainWordHeadingLinkPopupSimpleWebPageTest extends AbstractDocumalTest {

	@Test
	public void attachmentLink() throws Exception {
		SharedFixture.load();
		final String[] catCode = new String[1];
		// a manual display category (MAO_CLAS 1) under the fixture category, as the category page makes it
		tester.setupRequestAndResponse().request(new IRequestTarget() {
			public void respond(RequestCycle requestCycle) {
				try {
					CategoryDetailControllerHelper helper = new CategoryDetailControllerHelper();
					CategoryDetailBean category = helper.create((Void) null);
					category.setCatCodp(SharedFixture.getCatCode());
					category.setComNamm("ObtainWordHeadingLinkPopupSimpleWebPageTest");
					category.setGrpCgcd("GR00000051");
					category.setMaoClas("1");
					category.getLogMemo().setString("test");
					helper.insert(category);
					catCode[0] = category.getCatCode().getString();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}

			public void detach(RequestCycle requestCycle) {
			}
		});
		File file = File.createTempFile("ObtainWordHeadingLink", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "attachment".getBytes("UTF-8"));
		DocumentWizard.openForm();
		String docCode = DocumentWizard.submit("ObtainWordHeadingLinkPopupSimpleWebPageTest doc", true, file);
		// moved there through the document list
		request("category/" + SharedFixture.getCatCode());
		tester.startPage(tester.getLastRenderedPage());
		String form = "contentPanel:contentsPanel:blankOrSearchPanel:tabbedPanel:panel:documentSearchListForm";
		ListTestSupport.check(form, form + ":dataTable", "DOC_CODE", docCode);
		AjaxActions.click(form + ":dataTable:dataTable:bottomToolbars:3:toolbar:span:leftFunctions:2:submitButton");
		FormComponent<?> to = (FormComponent<?>) tester.getComponentFromLastRenderedPage("contentPanel:moveForm:to"
			+ ":hiddenField");
		AjaxActions.click("contentPanel:moveForm:executeButton", to.getInputName(), catCode[0]);

		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new ObtainWordHeadingLinkPopupSimpleWebPage(
					ObtainWordHeadingLinkInOut.createPageParametersFromCatCode(catCode[0]));
			}
		});
		tester.assertContains("ObtainWordHeadingLinkPopupSimpleWebPageTest doc");
		// nodes: the category, the document, its attachment
		AjaxActions.click("contentPanel:tree:tree:i:3:nodeComponent:contentLink");
		tester.assertContains("file/" + docCode + ",,1/" + file.getName());
	}

	/** After a node is clicked, the tree is still there when the pop-up is shown again, so another node can be picked. */
	@Test
	public void treeStaysAfterAClick() throws Exception {
		SharedFixture.load();
		tester.startPage(new ITestPageSource() {
			public Page getTestPage() {
				return new ObtainWordHeadingLinkPopupSimpleWebPage(
					ObtainWordHeadingLinkInOut.createPageParametersFromCatCode(SharedFixture.getCatCode()));
			}
		});
		AjaxActions.click("contentPanel:tree:tree:i:1:nodeComponent:contentLink");
		tester.startPage(tester.getLastRenderedPage());
		tester.assertVisible("contentPanel:tree");
	}
}
