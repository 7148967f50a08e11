/*
 * Detail controller for service-control records, keyed by KeyService and backed by
 * SvcDetailServiceV4. getSvc creates that service lazily and registers it for reuse. The two
 * converters move row data between the service's Bean and SysServiceDetailBean.
 */
package com.belnonex.pd.v4.controller.sysservice;

import com.belnonex.pd.svc.sysservice.SvcDetailServiceV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.KeyService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * このクラスは、詳細データコントローラーです。
 *
 */
class SysServiceDetailController
	extends
		AbstractDetailController<
				SysServiceDetailBean,
				Void,
				KeyService,
				SvcDetailServiceV4,
				SvcDetailServiceV4.Bean
		>
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysServiceDetailController.class);

	/**
	 * public SysServiceDetailControllerコンストラクタです。
	 */
	public SysServiceDetailController(
		)
	{
		if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
	}

	@Override
	protected final SvcDetailServiceV4 getSvc(
		) {
		// The service is looked up by its class name, so later calls get the instance registered
		// below.
		SvcDetailServiceV4 svc = (SvcDetailServiceV4) getSvc(SvcDetailServiceV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcDetailServiceV4(getDocContext());
				// Registering stores the new service under the key that the lookup above reads.
				registSvc(svc);
			}
			catch (Exception e) {
				// Any failure while creating or registering the service is rethrown unchecked by
				// ExceptionConverter.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	@Override
	public final SysServiceDetailBean createDetailBean(
		final com.belnonex.pd.svc.sysservice.SvcDetailServiceV4.Bean svcBean
		)
	{
		// The detail bean wraps the service Bean's data, so its getters read the SSC, EXE and MUL
		// columns of that row.
		return new SysServiceDetailBean(svcBean.getData());
	}

	@Override
	public final com.belnonex.pd.svc.sysservice.SvcDetailServiceV4.Bean createSvcBean(
		final SysServiceDetailBean bean
		)
	{
		// The bean's row data from getRowData is wrapped in a new service Bean for the service to
		// use.
		return new SvcDetailServiceV4.Bean(getRowData(bean));
	}


}
