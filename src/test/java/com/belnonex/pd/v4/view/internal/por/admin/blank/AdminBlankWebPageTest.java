package com.belnonex.pd.v4.view.internal.por.admin.blank;

import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.view.internal.mas.user.list.UserListWebPage;

/**
 * MYM-9: the administration page shows the administrator's side menu, whose entries open the admin pages.
 */
public class AdminBlankWebPageTest extends AbstractDocumalTest {

	@Test
	public void sideMenuOpensTheUserList() {
		login("admin", "admin");
		request("admin");
		tester.assertRenderedPage(AdminBlankWebPage.class);
		String users = "sideMenuPanel:leftmenu:leftMenuPanel:leftMenuListView:0:subMenuPanel:subMenuListView:0:linkBookmark";
		tester.assertLabel(users + ":lblBookmark", "Users");
		tester.clickLink(users);
		tester.assertRenderedPage(UserListWebPage.class);
	}
}
