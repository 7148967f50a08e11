/*
 * Gives the detail-helper base class its controller by creating a new package-private
 * SysServicePdfDetailController on each createDetailController call, for records keyed by
 * KeyServicePdf.
 */
package com.belnonex.pd.v4.controller.sysservice;

import com.belnonex.pd.v4.controller.basic.AbstractDetailControllerHelper;
import com.belnonex.pd.v4.model.key.KeyServicePdf;

public class SysServicePdfDetailControllerHelper extends AbstractDetailControllerHelper<SysServicePdfDetailBean, Void, KeyServicePdf, SysServicePdfDetailController>
{
	/** Serial version. */
	private static final long serialVersionUID = 1L;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final SysServicePdfDetailController createDetailController()
	{
		return new SysServicePdfDetailController();
	}
}
