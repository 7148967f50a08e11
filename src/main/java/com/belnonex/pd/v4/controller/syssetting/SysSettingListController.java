/*
 * Supplies system setting list rows through SvcListPropertyV4 and is built with search arguments
 * that it passes to the list base class. createListBeanImpl wraps each service bean's row data in
 * a SysSettingListBean. createSvcBeanImpl rebuilds a generic SvcAbstractListV4.Bean from a list
 * bean's row data, so each conversion undoes the other.
 */
package com.belnonex.pd.v4.controller.syssetting;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.property.SvcListPropertyV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SysSettingListController extends AbstractListController<SysSettingListBean, Void, SvcListPropertyV4, SvcAbstractListV4.Bean>
{
	/** Serial version. */
	private static final long serialVersionUID = 1L;
	/** Logger. */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysSettingListController.class);

	/**
	 * Constructor.
	 * 
	 * @param argSearchArgs SearchArgs
	 */
	public SysSettingListController(SearchArgs argSearchArgs)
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
	protected final SvcListPropertyV4 getSvc()
	{
		// The lookup uses the service class name. A new service bound to the doc context is built
		// and registered only when nothing is found.
		SvcListPropertyV4 svc = (SvcListPropertyV4) getSvc(SvcListPropertyV4.class.getName());
		if (svc == null)
		{
			try
			{
				svc = new SvcListPropertyV4(this.getDocContext());
				registSvc(svc);
			}
			catch (Exception e)
			{
				// Construction or registration failures surface as the unchecked exception
				// produced by ExceptionConverter.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final SysSettingListBean createListBeanImpl(SvcAbstractListV4.Bean argSvcBean)
	{
		return new SysSettingListBean(argSvcBean.getDbRowData());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(SysSettingListBean argListBean)
	{
		return new SvcAbstractListV4.Bean(getRowData(argListBean));
	}
}
