/*
 * Connects the unreceived list to SvcListUnreceivedV4 and is created from a SearchArgs that goes
 * to the base class. It gets the service by class name on first use and converts between the
 * service's generic row beans and UnreceivedListBean in both directions. The class is
 * package-private, so it is built from inside this package, as UnreceivedListDataProvider does.
 */
package com.belnonex.pd.v4.controller.sup.unreceived;

import com.belnonex.pd.svc.basic.SvcAbstractListV4;
import com.belnonex.pd.svc.sup.unreceived.SvcListUnreceivedV4;
import com.belnonex.pd.v4.controller.basic.AbstractListController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.args.SearchArgs;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LISTCONTROLLER CLASS<br>
 *
 *
 */
class UnreceivedListController extends AbstractListController<UnreceivedListBean, Void, SvcListUnreceivedV4, SvcAbstractListV4.Bean> {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = LoggerFactory.getLogger(UnreceivedListController.class);

	/**
	 * Constructor.
	 * @param argSearchArgs SearchArgs
	 */
	public UnreceivedListController(SearchArgs argSearchArgs) {
		super(argSearchArgs);
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractController#getSvc()
	 */
	@Override
	protected final SvcListUnreceivedV4 getSvc() {
		// Returns the registered instance when present; otherwise it builds one from the document
		// context, registers it, and rethrows any construction failure as a runtime exception.
		SvcListUnreceivedV4 svc = (SvcListUnreceivedV4) getSvc(SvcListUnreceivedV4.class.getName());
		if (svc == null) {
			try {
				svc = new SvcListUnreceivedV4(getDocContext());
				registSvc(svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return svc;
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractGenericListController#createListBeanImpl(com.belnonex.pd.svc.basic.SvcAbstractListV4.Bean)
	 */
	@Override
	protected final UnreceivedListBean createListBeanImpl(SvcAbstractListV4.Bean bean) {
		// The list bean wraps the service bean's row data, so getters such as getUsrCode read
		// columns like USR_CODE straight from that row.
		return new UnreceivedListBean(bean.getDbRowData());
	}

	/* (非 Javadoc)
	 * @see com.belnonex.pd.v4.controller.basic.AbstractGenericListController#createSvcBeanImpl(com.belnonex.pd.v4.controller.basic.IBaseBean)
	 */
	@Override
	protected final SvcAbstractListV4.Bean createSvcBeanImpl(UnreceivedListBean bean) {
		// In the reverse direction, the row data taken from the list bean becomes a new
		// service-side bean.
		return new SvcAbstractListV4.Bean(getRowData(bean));
	}

}
