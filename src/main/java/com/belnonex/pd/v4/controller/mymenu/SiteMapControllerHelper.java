/*
 * Supplies a new SiteMapController to the detail-helper base class, creating a fresh instance on
 * each call.
 */
package com.belnonex.pd.v4.controller.mymenu;

import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.model.key.IKey;

public class SiteMapControllerHelper
extends
AbstractDetailControllerHelper<SiteMapBean, Void, IKey, SiteMapController> {
	private static final long serialVersionUID = 1L;

	@Override
	protected final SiteMapController createDetailController() {
		return new SiteMapController();
	}

}
