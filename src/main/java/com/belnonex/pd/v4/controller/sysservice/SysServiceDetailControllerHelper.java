/*
 * Helper whose createDetailController override returns a new SysServiceDetailController on each
 * call.
 */
package com.belnonex.pd.v4.controller.sysservice;

import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyService;

/**
 * 詳細データコントローラーのヘルパーです。
 *
 */
public class SysServiceDetailControllerHelper
	extends
		AbstractDetailControllerHelper<SysServiceDetailBean, Void, KeyService, SysServiceDetailController>
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	@Override
	protected final SysServiceDetailController createDetailController(
		)
	{
		// SysServiceDetailController is package-private, so it can only be constructed inside this
		// package, as it is here.
		return new SysServiceDetailController();
	}

}
