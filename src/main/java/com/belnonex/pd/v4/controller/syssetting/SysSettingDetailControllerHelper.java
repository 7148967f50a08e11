/*
 * Gives the detail-helper base class its controller for system setting records keyed by
 * KeyProperty by creating a new package-private SysSettingDetailController on each call.
 */
package com.belnonex.pd.v4.controller.syssetting;

import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyProperty;

public class SysSettingDetailControllerHelper extends AbstractDetailControllerHelper<SysSettingDetailBean, Void, KeyProperty, SysSettingDetailController>
{
	/** Serial version. */
	private static final long serialVersionUID = 1L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final SysSettingDetailController createDetailController()
	{
		return new SysSettingDetailController();
	}
}
