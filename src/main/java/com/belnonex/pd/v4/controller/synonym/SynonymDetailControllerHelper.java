/*
 * Links the synonym detail types to the generic detail helper by supplying a
 * SynonymDetailController whenever the base class calls createDetailController.
 */
package com.belnonex.pd.v4.controller.synonym;

import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.model.key.IKey;

public class SynonymDetailControllerHelper
		extends AbstractDetailControllerHelper<AbstractSynonymDetailBean, Void, IKey, SynonymDetailController> {

	private static final long serialVersionUID = 1L;

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractGenericDetailControllerHelper#createDetailController()
	 */
	@Override
	protected final SynonymDetailController createDetailController() {
		// Builds a new controller on each call, with no arguments.
		return new SynonymDetailController();
	}


}
