package com.belnonex.pd.v4.view.internal.por.menu.mymenu;

import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.view.internal.oth.sitemap.SiteMapWebPage;

/**
 * My menu after login, with the global menu, the quick search, the approval counts and a menu URL of the
 * user's own menu (a row of this test, removed afterwards).
 */
public class MyMenuWebPageTest extends AbstractDocumalTest {

	private static final String DELETE_ROW = "delete from T_MYU where USR_CODE = 'US00000001' and MYM_NUMB = 9901";

	@Test
	public void myMenuShowsMenusCountsAndOwnEntries() throws Exception {
		update(DELETE_ROW);
		update("insert into T_MYU (USR_CODE, MYM_NUMB, MYM_NAMM, MYM_CLAS, MEN_RURL, DSP_ORDR, REC_USNM)"
			+ " values ('US00000001', 9901, 'Test site map', '2', '/sitemap', 9901, 'test')");
		login("admin", "admin");
		tester.assertRenderedPage(MyMenuWebPage.class);
		tester.assertLabel("globalMenuPanel:homeLink:menu:menuLink:menuLabel", "Home");
		tester.assertLabel("globalMenuPanel:adminLink:menu:menuLink:menuLabel", "Administration");
		tester.assertComponent("contentPanel:searchPanel", com.belnonex.pd.v4.view.basic.parts.mymenu.ParSearch.class);
		tester.assertContains("Awaiting my approval");
		tester.assertLabel("contentPanel:mymenu:myMenuListView:0:linkBookmark:lblBookmark", "Test site map");
		tester.clickLink("contentPanel:mymenu:myMenuListView:0:linkBookmark");
		tester.assertRenderedPage(SiteMapWebPage.class);
	}

	@After
	public void removeRow() throws Exception {
		update(DELETE_ROW);
	}
}
