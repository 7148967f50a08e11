package com.belnonex.pd.v4;

import org.apache.wicket.Component;
import org.apache.wicket.extensions.ajax.markup.html.modal.ModalWindow;

import com.belnonex.pd.v4.controller.basic.TreeNode;

/**
 * Test helper: chooses a category in the category dialog of a category field (ParAbstractCategorySingleSelectHiddenField)
 * of the last rendered page, as the user does: open the dialog, click the category in its tree, back to the page.
 */
public final class SelectDialogs {

	private SelectDialogs() {
	}

	/** Chooses the category {@code catCode} for the category field at {@code fieldPath}. */
	public static void chooseCategory(String fieldPath, final String catCode) {
		AjaxActions.click(fieldPath + ":button:span:selectButton");
		ModalWindow window = AjaxActions.openDialog(fieldPath + ":button:categoryModalWindow");
		String node = categoryNode(catCode);
		if (node == null) {
			throw new IllegalStateException("category not in the dialog: " + catCode);
		}
		AjaxActions.click(node + ":nodeComponent:linkLeft:linkButton");
		AjaxActions.closed(window);
	}

	/**
	 * Path of the category {@code catCode}'s row in the open category dialog's tree (or of a group's in a group tree),
	 * or null.
	 */
	public static String categoryNode(final String catCode) {
		final String[] node = new String[1];
		AbstractDocumalTest.tester.getLastRenderedPage().visitChildren(new Component.IVisitor<Component>() {
			public Object component(Component component) {
				if (component.getPageRelativePath().matches(".*:tree:tree:i:\\d+")
						&& catCode.equals(((TreeNode<?>) component.getDefaultModelObject()).getKey())) {
					node[0] = component.getPageRelativePath();
					return STOP_TRAVERSAL;
				}
				return CONTINUE_TRAVERSAL;
			}
		});
		return node[0];
	}
}
