package com.belnonex.pd.v4.view.internal.wor.progress;

import static org.junit.Assert.assertNotNull;


import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.DocumentWizard;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.internal.doc.document.detail.DocumentDetailProgressWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListRequestPanel;
import com.belnonex.pd.v4.view.internal.wor.matter.list.MatterListWebPage;
import com.belnonex.pd.v4.view.internal.wor.progress.condition.ProgressDetailedConditionWebPage;
import com.belnonex.pd.v4.view.internal.wor.progress.confirm.ProgressConfirmWebPage;
import com.belnonex.pd.v4.view.internal.wor.progress.list.ProgressListWebPage;

/**
 * Progress: its search conditions, the list of my running flows, the document's progress detail; the progress
 * confirmation page, reached from the site map, and its three links; progress by category lists the running flows
 * of the category chosen in its tree.
 */
public class ProgressWebPagesTest extends AbstractDocumalTest {

	@Test
	public void searchListsMyRunningFlowAndOpensItsDetail() {
		SharedFixture.load();
		login("admin", "admin");
		String title = "ProgressWebPagesTest " + System.nanoTime();
		DocumentWizard.register(title, false);
		// global "Approvals", side menu "Progress", then the search with the default conditions
		tester.startPage(MyMenuWebPage.class);
		tester.clickLink("globalMenuPanel:approveLink:menu:menuLink");
		AjaxActions.click("sideMenuPanel:progressmenu");
		tester.assertRenderedPage(ProgressDetailedConditionWebPage.class);
		AjaxActions.click("contentPanel:submitButton:submitButton");
		tester.assertRenderedPage(ProgressListWebPage.class);
		String row = ListTestSupport.row("contentPanel:progressListForm:dataTable", "RRF_SUBM", title);
		assertNotNull(tester.getServletResponse().getDocument(), row);
		tester.clickLink(row + ":cells:1:cell:subjectlink");
		tester.assertRenderedPage(DocumentDetailProgressWebPage.class);
		tester.assertContains(title);
	}

	@Test
	public void progressByCategoryListsMyRunningFlow() {
		SharedFixture.load();
		login("admin", "admin");
		String title = "ProgressWebPagesTest category " + System.nanoTime();
		DocumentWizard.register(title, false);
		// site map "Workflow" > "Progress", then "Progress by category" and the fixture category in its tree
		request("sitemap");
		tester.clickLink("contentPanel:siteMapForm:defaultMenuListView:2:defaultMenuPanel:listView:1:linkPanel:mylink");
		tester.assertRenderedPage(ProgressConfirmWebPage.class);
		tester.clickLink("contentPanel:categoryProgress");
		AjaxActions.click(sideMenuTreeRow(SharedFixture.CATEGORY_NAME) + ":nodeComponent:contentLink");
		assertNotNull(ListTestSupport.row("contentPanel:progressListForm:dataTable", "RRF_SUBM", title));
	}

	@Test
	public void confirmationPageLinks() {
		SharedFixture.load();
		login("admin", "admin");
		tester.startPage(ProgressConfirmWebPage.class);
		tester.clickLink("contentPanel:requestProgress");
		tester.assertRenderedPage(MatterListWebPage.class);
		tester.assertComponent("contentPanel", MatterListRequestPanel.class);
		tester.startPage(ProgressConfirmWebPage.class);
		tester.clickLink("contentPanel:detailSearch");
		tester.assertRenderedPage(ProgressDetailedConditionWebPage.class);
		tester.startPage(ProgressConfirmWebPage.class);
		tester.clickLink("contentPanel:categoryProgress");
		tester.assertRenderedPage(ProgressListWebPage.class);
	}
}
