/*
 * Runs two Wicket tester checks of the administration page. The administrator requests the "admin"
 * path and follows the first sub-entry of the first side-menu group to the user list. A user built
 * from inserted rows sees the register link but not the admin link, and gets the login page when
 * requesting "admin".
 */
package com.belnonex.pd.v4.view.internal.por.admin.blank;

import org.junit.After;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.view.entrance.log.login.LoginWebPage;
import com.belnonex.pd.v4.view.internal.mas.user.list.UserListWebPage;
import com.belnonex.pd.v4.view.internal.por.menu.mymenu.MyMenuWebPage;

/**
 * The administration page shows the administrator's side menu, whose entries open the admin pages; a standard
 * user, who has no admin page, gets no "Administration" link and is not let into the page.
 */
public class AdminBlankWebPageTest extends AbstractDocumalTest {

	@Test
	public void sideMenuOpensTheUserList() {
		login("admin", "admin");
		request("admin");
		tester.assertRenderedPage(AdminBlankWebPage.class);
		// Both list-view indexes are 0, so this path works only while "Users" is the first
		// sub-entry of the first side-menu group; the label check fails before the click if that
		// order changes.
		String users = "sideMenuPanel:leftmenu:leftMenuPanel:leftMenuListView:0:subMenuPanel:subMenuListView:0:linkBookmark";
		tester.assertLabel(users + ":lblBookmark", "Users");
		tester.clickLink(users);
		tester.assertRenderedPage(UserListWebPage.class);
	}

	@Test
	public void standardUserHasNoAdministrationLink() throws Exception {
		// Clears any rows a failed earlier run left for this user code, so the inserts start from
		// none.
		removeUser();
		// password "first"
		update("insert into T_USR (USR_CODE, USR_LGCD, USR_PASS, USR_NAMM, USR_NAMS, USR_LANG, USR_AUTH, MST_AUTH,"
			+ " USR_UFLG, USR_EFLG, USR_MTYP, DSP_ORDR, REC_USNM) values ('US99992801', 'adminlinktest',"
			+ " '8b04d5e3775d298e78455efc5ca404d5', 'Admin link test', 'Admin link test', 'en', '2', '0', '1', '1', '0',"
			+ " 99992801, 'test')");
		update("insert into T_GRF (GRP_CODE, USR_CODE, REC_USNM) values ('GR00000051', 'US99992801', 'test'),"
			+ " ('GR00000000', 'US99992801', 'test')");
		login("adminlinktest", "first");
		tester.assertRenderedPage(MyMenuWebPage.class);
		tester.assertVisible("globalMenuPanel:registLink");
		tester.assertInvisible("globalMenuPanel:adminLink");
		// For this user the request ends on the login page, not on the administration page.
		request("admin");
		tester.assertRenderedPage(LoginWebPage.class);
	}

	@After
	public void removeUser() throws Exception {
		// The group rows are deleted before the user row, the reverse of the insert order.
		update("delete from T_GRF where USR_CODE = 'US99992801'");
		update("delete from T_USR where USR_CODE = 'US99992801'");
	}
}
