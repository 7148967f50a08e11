/*
 * Connects the system setting detail screen to SvcDetailPropertyV4, keyed by KeyProperty. getSvc
 * supplies the service for this controller's doc context. createDetailBean and createSvcBean
 * convert between the service bean's data and a SysSettingDetailBean in opposite directions.
 */
package com.belnonex.pd.v4.controller.syssetting;

import com.belnonex.pd.svc.property.SvcDetailPropertyV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyProperty;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Package-private, so only code in this package, such as its helper, can name or construct it.
 */
class SysSettingDetailController extends AbstractDetailController<SysSettingDetailBean, Void, KeyProperty, SvcDetailPropertyV4, SvcDetailPropertyV4.Bean>
{
	/** Serial version. */
	private static final long serialVersionUID = 1L;
	/** Logger. */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysSettingDetailController.class);

	/**
	 * Default Constructor.
	 */
	public SysSettingDetailController()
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
	protected final SvcDetailPropertyV4 getSvc()
	{
		// A service already found under this class name is reused. Otherwise one is built and
		// registered, and any exception is rethrown unchecked via ExceptionConverter.
		SvcDetailPropertyV4 svc = (SvcDetailPropertyV4) getSvc(SvcDetailPropertyV4.class.getName());
		if (svc == null)
		{
			try
			{
				svc = new SvcDetailPropertyV4(this.getDocContext());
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
	public final SysSettingDetailBean createDetailBean(SvcDetailPropertyV4.Bean argSvcBean)
	{
		return new SysSettingDetailBean(argSvcBean.getData());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final SvcDetailPropertyV4.Bean createSvcBean(SysSettingDetailBean argDetailBean)
	{
		return new SvcDetailPropertyV4.Bean(getRowData(argDetailBean));
	}
}
