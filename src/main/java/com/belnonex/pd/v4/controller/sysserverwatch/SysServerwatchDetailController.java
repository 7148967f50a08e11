/*
 * Detail controller for server-watch records that ties AbstractDetailController to the property
 * service SvcDetailPropertyV4. getSvc creates that service lazily and registers it for reuse.
 * createDetailBean and createSvcBean move row data between the service's Bean and
 * SysServerwatchDetailBean in each direction.
 */
package com.belnonex.pd.v4.controller.sysserverwatch;

import com.belnonex.pd.svc.property.SvcDetailPropertyV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyProperty;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 詳細データコントローラーです。
 *
 */
class SysServerwatchDetailController
	extends
		AbstractDetailController<
				SysServerwatchDetailBean,
				Void,
				KeyProperty,
				com.belnonex.pd.svc.property.SvcDetailPropertyV4,
				com.belnonex.pd.svc.property.SvcDetailPropertyV4.Bean
		>
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysServerwatchDetailController.class);

	/**
	 * public SysServerwatchDetailControllerコンストラクタです。
	 */
	public SysServerwatchDetailController(
		)
	{
		if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
	}

	@Override
	protected final com.belnonex.pd.svc.property.SvcDetailPropertyV4 getSvc(
		) {
		// The service is looked up by its class name, so later calls reuse the instance registered
		// below instead of building a new one.
		com.belnonex.pd.svc.property.SvcDetailPropertyV4 svc = (com.belnonex.pd.svc.property.SvcDetailPropertyV4) getSvc(com.belnonex.pd.svc.property.SvcDetailPropertyV4.class.getName());
		if (svc == null) {
			try {
				svc = new com.belnonex.pd.svc.property.SvcDetailPropertyV4(getDocContext());
				// Registering stores the new service under the same class-name key that the lookup
				// above uses.
				registSvc(svc);
			}
			catch (Exception e) {
				// A failure in construction or registration, checked or not, is rethrown as the
				// unchecked exception from ExceptionConverter, so getSvc declares nothing.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	@Override
	public final SysServerwatchDetailBean createDetailBean(
		final com.belnonex.pd.svc.property.SvcDetailPropertyV4.Bean svcBean
		)
	{
		// The detail bean wraps the service Bean's row data through getData.
		return new SysServerwatchDetailBean(svcBean.getData());
	}

	@Override
	public final com.belnonex.pd.svc.property.SvcDetailPropertyV4.Bean createSvcBean(
		final SysServerwatchDetailBean bean
		)
	{
		// In the other direction, the detail bean's row data from getRowData is wrapped in a new
		// service Bean.
		return new com.belnonex.pd.svc.property.SvcDetailPropertyV4.Bean(getRowData(bean));
	}


}
