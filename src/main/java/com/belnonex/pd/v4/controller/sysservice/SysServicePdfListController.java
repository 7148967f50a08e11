/*
 * Supplies PDF service list rows through SvcListServicePdfV4 and is built with the search
 * arguments, which it hands to the list base class. createListBeanImpl wraps each service bean's
 * row data in a SysServicePdfListBean. createSvcBeanImpl rebuilds a generic SvcAbstractListV4.Bean
 * from a list bean's row data, so the two conversions mirror each other.
 */
package com.belnonex.pd.v4.controller.sysservice;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.sysservice.SvcListServicePdfV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SysServicePdfListController extends AbstractListController<SysServicePdfListBean, Void, SvcListServicePdfV4, SvcAbstractListV4.Bean>
{
	/** Serial version. */
	private static final long serialVersionUID = 1L;
	/** Logger. */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysServicePdfListController.class);

	/**
	 * Constructor.
	 * 
	 * @param argSearchArgs SearchArgs
	 */
	public SysServicePdfListController(SearchArgs argSearchArgs)
	{
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled())
		{
			LOGGER.trace("Construct.");
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final SysServicePdfListBean createListBeanImpl(SvcAbstractListV4.Bean argSvcBean)
	{
		return new SysServicePdfListBean(argSvcBean.getDbRowData());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(SysServicePdfListBean argListBean)
	{
		return new SvcAbstractListV4.Bean(getRowData(argListBean));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final SvcListServicePdfV4 getSvc()
	{
		// A service already registered under this class name is reused; one bound to the doc
		// context is built and registered only when the lookup returns null.
		SvcListServicePdfV4 svc = (SvcListServicePdfV4) getSvc(SvcListServicePdfV4.class.getName());
		if (svc == null)
		{
			try
			{
				svc = new SvcListServicePdfV4(this.getDocContext());
				registSvc(svc);
			}
			catch (Exception e)
			{
				// Any exception from building or registering the service leaves getSvc as the
				// unchecked exception that ExceptionConverter returns, so callers declare nothing.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}
}
