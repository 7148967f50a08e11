/*
 * Lets the base detail list helper obtain a new GroupUnderUserDetailListController, a
 * package-private class, each time it asks for one.
 */
package com.belnonex.pd.v4.controller.group;

import com.belnonex.pd.v4.controller.basic.AbstractDetailListControllerHelper;
import com.belnonex.pd.v4.model.key.IKey;

public class GroupUnderUserDetailListControllerHelper
extends AbstractDetailListControllerHelper<GroupUnderUserListBean, IKey, GroupUnderUserDetailListController> {

	private static final long serialVersionUID = 1L;

	@Override
	protected final GroupUnderUserDetailListController createDetailListController() {
		return new GroupUnderUserDetailListController();
	}

}
