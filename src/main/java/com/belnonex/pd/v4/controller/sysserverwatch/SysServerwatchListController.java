/*
 * List controller for server-watch rows that connects SvcServerwatchV4 to AbstractListController.
 * Service rows are wrapped as SysServerwatchListBean, and list beans are wrapped back into service
 * Beans. getSvc creates the service on first use and reuses the registered instance after that.
 */
package com.belnonex.pd.v4.controller.sysserverwatch;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.sysserverwatch.SvcServerwatchV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * このクラスは、リストデータコントローラーです。
 *
 */
public class SysServerwatchListController
	extends
		AbstractListController<
				SysServerwatchListBean,
				Void,
				SvcServerwatchV4,
				SvcAbstractListV4.Bean
		>
{

	/** serialVersionUID */
	private static final long serialVersionUID = 1L;

	/**
	 * ロガー
	 */
	private static final Logger LOGGER = LoggerFactory.getLogger(SysServerwatchListController.class);

	/**
	 * コンストラクタ。
	 * @param argSearchArgs 検索引数
	 */
	public SysServerwatchListController(
			final SearchArgs argSearchArgs
		)
	{
		// The search arguments are passed straight to the base class; this class keeps no copy of
		// its own.
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) LOGGER.trace("Construct.");
	}

	@Override
	protected final SysServerwatchListBean createListBeanImpl(
		final SvcAbstractListV4.Bean svcBean
		) {
		// The list service Bean exposes its row through getDbRowData, unlike the detail Beans,
		// which use getData.
		return new SysServerwatchListBean(svcBean.getDbRowData());
	}

	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(
		final SysServerwatchListBean bean
		) {
		return new com.belnonex.pd.svc.basic.SvcAbstractListV4.Bean(getRowData(bean));
	}

	@Override
	protected final SvcServerwatchV4 getSvc(
		) {
		// The lookup by class name returns the service registered on an earlier call, or null the
		// first time.
		SvcServerwatchV4 svc = (SvcServerwatchV4) getSvc(SvcServerwatchV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcServerwatchV4(getDocContext());
				registSvc(svc);
			}
			catch (Exception e) {
				// Construction and registration failures surface as the unchecked exception from
				// ExceptionConverter, so getSvc declares no checked exception.
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}
}
