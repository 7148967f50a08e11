package com.belnonex.pd.v4.view.internal.sel.category;

import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;
import org.junit.Test;

import com.belnonex.pd.v4.AbstractDocumalTest;
import com.belnonex.pd.v4.AjaxActions;
import com.belnonex.pd.v4.ListTestSupport;
import com.belnonex.pd.v4.SharedFixture;
import com.belnonex.pd.v4.view.internal.dam.damsave.list.DamSaveFunctionListWebPage;

/**
 * The category picker's search lists the categories of the name with their paths, and the row's select link
 * hands the category to the field that opened the picker.
 */
public class SelectCategoryListPanelTest extends AbstractDocumalTest {

	private static final String FIELD = "contentPanel:damSaverForm:to";

	private static final String NAME = "SelectCategoryListPanelTest";

	@Test
	public void foundCategoryIsChosen() throws Exception {
		login("admin", "admin");
		String cat = SharedFixture.category(SharedFixture.getCatCode(), NAME);
		tester.startPage(DamSaveFunctionListWebPage.class);
		AjaxActions.click(FIELD + ":button:span:selectButton");
		ModalWindow window = AjaxActions.openDialog(FIELD + ":button:categoryModalWindow");
		ListTestSupport.search("contentPanel:selectForm:changePanel:tree:head:top:topRightFunctions:1", NAME);
		// the category's row (earlier runs may have left more of the name), with its name and path
		String row = ListTestSupport.row("contentPanel:selectForm:changePanel:dataTable", "CAT_CODE", cat);
		String path = "/Top/" + SharedFixture.CATEGORY_NAME + "/" + NAME;
		tester.assertLabel(row + ":cells:2:cell:submit:label", NAME);
		tester.assertLabel(row + ":cells:3:cell", path);
		AjaxActions.click(row + ":cells:1:cell:selectLinkButton:linkButton");
		AjaxActions.closed(window);
		tester.assertLabel(FIELD + ":labelField", path);
	}
}
