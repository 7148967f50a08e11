/*
 * Connects the PDF service detail screen to SvcDetailServicePdfV4, keyed by KeyServicePdf. getSvc
 * supplies the service for this controller's doc context. createDetailBean wraps a service bean's
 * data in a SysServicePdfDetailBean, and createSvcBean rebuilds a service bean from a detail
 * bean's row data, so the two conversions run in opposite directions.
 */
package com.belnonex.pd.v4.controller.sysservice;

import com.belnonex.pd.svc.sysservice.SvcDetailServicePdfV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyServicePdf;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Package-private, so only code in this package, such as its helper, can name or construct it.
 */
class SysServicePdfDetailController extends AbstractDetailController<SysServicePdfDetailBean, Void, KeyServicePdf, SvcDetailServicePdfV4, SvcDetailServicePdfV4.Bean>
{
	/** Serial version. */
	private static final long serialVersionUID = 1L;
	/** Logger. */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysServicePdfDetailController.class);

	/**
	 * Default Constructor.
	 */
	public SysServicePdfDetailController()
	{
		super();
		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final SvcDetailServicePdfV4 getSvc()
	{
		// The service is looked up by its class name first. Only when that lookup returns null is
		// a new one built and registered, and any exception from those two steps is rethrown
		// unchecked through ExceptionConverter.
		SvcDetailServicePdfV4 svc = (SvcDetailServicePdfV4) getSvc(SvcDetailServicePdfV4.class.getName());
		if (svc == null)
		{
			try
			{
				svc = new SvcDetailServicePdfV4(this.getDocContext());
				registSvc(svc);
			}
			catch (Exception e)
			{
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final SysServicePdfDetailBean createDetailBean(SvcDetailServicePdfV4.Bean argSvcBean)
	{
		return new SysServicePdfDetailBean(argSvcBean.getData());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final SvcDetailServicePdfV4.Bean createSvcBean(SysServicePdfDetailBean argDetailBean)
	{
		return new SvcDetailServicePdfV4.Bean(getRowData(argDetailBean));
	}
}
