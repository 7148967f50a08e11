/*
 * Converts between site-map beans and the site-map service's bean, using a service instance
 * created on first use. Reading wraps the service bean's menu row in a SiteMapBean. Writing takes
 * the row back out of the detail bean and passes the bean's admin flag along with it.
 */
package com.belnonex.pd.v4.controller.mymenu;

import com.belnonex.pd.svc.mymenu.SvcSiteMapMenuV4;
import com.belnonex.pd.v4.controller.basic.AbstractDetailController;
import com.belnonex.pd.v4.controller.basic.utility.ExceptionConverter;
import com.belnonex.pd.v4.model.key.IKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SiteMapController
extends
AbstractDetailController<SiteMapBean, Void, IKey, SvcSiteMapMenuV4, SvcSiteMapMenuV4.Bean> {
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = LoggerFactory
			.getLogger(SiteMapController.class);

	public SiteMapController() {
		if (LOGGER.isTraceEnabled()) {
			LOGGER.trace("Construct.");
		}
	}

	@Override
	protected final SvcSiteMapMenuV4 getSvc() {
		// Looks up the service registered under its class name, and creates and registers one only
		// when none is found.
		SvcSiteMapMenuV4 _svc = (SvcSiteMapMenuV4) getSvc(SvcSiteMapMenuV4.class.getName());
		if (_svc == null) {
			try {
				_svc = new SvcSiteMapMenuV4(getDocContext());
				registSvc(_svc);
			} catch (Exception e) {
				throw ExceptionConverter.toDocumalRuntimeException(e);
			}
		}
		return _svc;
	}

	@Override
	public final SiteMapBean createDetailBean(SvcSiteMapMenuV4.Bean argSvcBean) {
		return new SiteMapBean(argSvcBean.getMyMenuData());
	}

	@Override
	public final SvcSiteMapMenuV4.Bean createSvcBean(SiteMapBean argDetailBean) {
		// The admin flag is kept outside the row data, so it is passed to the service bean as a
		// separate argument.
		return new SvcSiteMapMenuV4.Bean(getRowData(argDetailBean),argDetailBean.getAdminProcessingMode());
	}
}
