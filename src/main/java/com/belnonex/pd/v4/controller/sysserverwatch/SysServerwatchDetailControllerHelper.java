/*
 * Helper whose createDetailController override returns a new SysServerwatchDetailController on
 * each call.
 */
package com.belnonex.pd.v4.controller.sysserverwatch;

import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyProperty;

/**
 * 詳細データコントローラーのヘルパーです。
 *
 */
public class SysServerwatchDetailControllerHelper
	extends
		AbstractDetailControllerHelper<SysServerwatchDetailBean, Void, KeyProperty, SysServerwatchDetailController>
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	@Override
	protected final SysServerwatchDetailController createDetailController(
		)
	{
		// SysServerwatchDetailController is package-private, so it can only be constructed inside
		// this package, as it is here.
		return new SysServerwatchDetailController();
	}

}
