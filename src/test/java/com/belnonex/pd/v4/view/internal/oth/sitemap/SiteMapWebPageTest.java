/*
 * Before the test, inserts a plain user with two memberships, and removes it afterwards with its
 * menu entries and memberships. As admin, the test first checks that the site map shows an admin
 * menu whose first link is Users. As the plain user, it reaches the site map from the menu edit
 * page and expects an empty admin menu. It then adds the 'Site map' entry, checking T_MYU and the
 * menu edit list.
 */
package com.belnonex.pd.v4.view.internal.oth.sitemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.view.internal.por.menu.mymenuupd.MyMenuAddDelWebPage;

/**
 * The site map lists the pages a user may open (an administrator's pages only for administrators), and
 * adds one of them to the user's menu.
 */
public class SiteMapWebPageTest extends AbstractDocumalTest {

	private static final String FORM = "contentPanel:siteMapForm";

	@Before
	public void addUser() throws Exception {
		// Reuses the @After cleanup to clear rows left by an earlier failed run.
		removeUser();
		// password "first"
		update("insert into T_USR (USR_CODE, USR_LGCD, USR_PASS, USR_NAMM, USR_NAMS, USR_LANG, USR_AUTH, MST_AUTH,"
			+ " USR_UFLG, USR_EFLG, USR_MTYP, DSP_ORDR, REC_USNM) values ('US99990401', 'sitemaptest',"
			+ " '8b04d5e3775d298e78455efc5ca404d5', 'Site map test', 'Site map test', 'en', '2', '0', '1', '1', '0',"
			+ " 99990401, 'test')");
		// Gives the user the same two memberships that the other tests give their inserted users.
		update("insert into T_GRF (GRP_CODE, USR_CODE, REC_USNM) values ('GR00000051', 'US99990401', 'test'),"
			+ " ('GR00000000', 'US99990401', 'test')");
	}

	@Test
	public void pageIsAddedToMyMenu() throws Exception {
		login("admin", "admin");
		request("sitemap");
		tester.assertLabel(FORM + ":adminMenuListView:0:admiMenuPanel:listView:0:linkPanel:mylink:menuLinkLabel", "Users");

		// Logging in again switches the session from the admin to the test user.
		login("sitemaptest", "first");
		// The menu edit page's button leads to the site map checked next.
		tester.clickLink("contentPanel:addDelButton");
		tester.clickLink("contentPanel:sitmapBtn");
		tester.assertRenderedPage(SiteMapWebPage.class);
		// The admin menu's model list must be empty for this user, so no admin links render.
		assertEquals(0, ((List<?>) tester.getComponentFromLastRenderedPage(FORM + ":adminMenuListView")
			.getDefaultModelObject()).size());
		// listView index 1 is the second link of the first default menu, asserted below to be Site
		// map.
		String item = FORM + ":defaultMenuListView:0:defaultMenuPanel:listView:1:linkPanel";
		tester.assertLabel(item + ":mylink:menuLinkLabel", "Site map");
		tester.newFormTester(FORM);
		AjaxActions.click(item + ":myMenuAddBtn");
		// The stored URL is '/sitemap', with its leading slash.
		assertEquals("/sitemap", ListTestSupport.query("select MEN_RURL from T_MYU where USR_CODE = 'US99990401'"));
		AjaxActions.click(FORM + ":returnButton:linkButton");
		tester.assertRenderedPage(MyMenuAddDelWebPage.class);
		// row() finds the menu edit list's row by its MEN_RURL value; a result means the entry is
		// listed.
		assertNotNull(ListTestSupport.row("contentPanel:myMenuAddDelForm:dataTable", "MEN_RURL", "/sitemap"));
	}

	@After
	public void removeUser() throws Exception {
		// Menu entries and memberships go before the user row they name.
		update("delete from T_MYU where USR_CODE = 'US99990401'");
		update("delete from T_GRF where USR_CODE = 'US99990401'");
		update("delete from T_USR where USR_CODE = 'US99990401'");
	}
}
