/*
 * The administrator opens the default menu page from the home page, opens the category picker and
 * clicks the tree item of the shared fixture category. The test then expects a T_MYA row with the
 * category's name, logs in as a user that addUser creates, and looks for that name on the user's
 * page. node() finds the item's component path by visiting the rendered page's components instead
 * of using a fixed tree index.
 */
package com.belnonex.pd.v4.view.internal.por.menu.mymenuupd;

import static org.junit.Assert.assertEquals;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.controller.basic.TreeNode;
import com.belnonex.pd.v4.controller.category.ICategoryNodeBean;

/**
 * A category that the administrator chooses in the category picker and adds to the default menu of all users is on
 * the home page of a user.
 */
public class MyMenuAdminAddDelWebPageTest extends AbstractDocumalTest {

	@Before
	public void addUser() throws Exception {
		removeRows();
		// password "first"
		update("insert into T_USR (USR_CODE, USR_LGCD, USR_PASS, USR_NAMM, USR_NAMS, USR_LANG, USR_AUTH, MST_AUTH,"
			+ " USR_UFLG, USR_EFLG, USR_MTYP, DSP_ORDR, REC_USNM) values ('US99990301', 'adminmenutest',"
			+ " '8b04d5e3775d298e78455efc5ca404d5', 'Admin menu test', 'Admin menu test', 'en', '2', '0', '1', '1',"
			+ " '0', 99990301, 'test')");
		update("insert into T_GRF (GRP_CODE, USR_CODE, REC_USNM) values ('GR00000051', 'US99990301', 'test'),"
			+ " ('GR00000000', 'US99990301', 'test')");
	}

	@Test
	public void defaultMenuCategoryIsOnTheHomePage() throws Exception {
		// The fixture's category code serves both to find the tree item and to query T_MYA.
		String catCode = SharedFixture.getCatCode();
		login("admin", "admin");
		tester.clickLink("contentPanel:adminAddDelButton");
		tester.assertRenderedPage(MyMenuAdminAddDelWebPage.class);
		AjaxActions.click("contentPanel:selCatBtn");
		ModalWindow picker = AjaxActions.openDialog("contentPanel:selCatModalWindow");
		// Clicking the item's link button chooses the category, and the picker is then expected to
		// be closed.
		AjaxActions.click(node(catCode) + ":nodeComponent:linkLeft:linkButton");
		AjaxActions.closed(picker);
		assertEquals(SharedFixture.CATEGORY_NAME, ListTestSupport.query("select MYM_NAMM from T_MYA where CAT_CODE = ?",
			catCode));

		login("adminmenutest", "first");
		tester.assertContains(SharedFixture.CATEGORY_NAME);
	}

	/** Path of the tree item of the category in the category picker. */
	private static String node(final String catCode) {
		// A one-element array, because the anonymous visitor can only read final locals but can
		// write into the array it shares with this method.
		final String[] path = new String[1];
		tester.getLastRenderedPage().visitChildren(Component.class, new Component.IVisitor<Component>() {
			@SuppressWarnings("unchecked")
			public Object component(Component component) {
				Object node = component.getDefaultModelObject();
				// The instanceof test skips components whose model is not a TreeNode, including
				// null models; the cast to a category node bean is unchecked.
				if (node instanceof TreeNode
					&& catCode.equals(((TreeNode<ICategoryNodeBean>) node).getBean().getCatCode())) {
					path[0] = component.getPageRelativePath();
					// Stops at the first match; when no item has the code, path[0] stays null and
					// null is returned.
					return STOP_TRAVERSAL;
				}
				return CONTINUE_TRAVERSAL;
			}
		});
		return path[0];
	}

	@After
	public void removeRows() throws Exception {
		// Deletes the default-menu rows that have the fixture category's name and ENT_CODE
		// 'US00000001', then the test user, both before and after each test.
		update("delete from T_MYA where MYM_NAMM = '" + SharedFixture.CATEGORY_NAME + "' and ENT_CODE = 'US00000001'");
		update("delete from T_GRF where USR_CODE = 'US99990301'");
		update("delete from T_USR where USR_CODE = 'US99990301'");
	}
}
