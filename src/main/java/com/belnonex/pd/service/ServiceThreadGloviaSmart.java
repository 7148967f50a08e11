/*
 * Runs the service object imported here once per thread run. It passes the service the context,
 * options, multi-run flag and planned time held by the base class, then destroys it in finally.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceGloviaSmart;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * GLOVIA Smartクラスです。
 *
 */
public class ServiceThreadGloviaSmart extends ServiceThreadDocContext {

	/**
	 * サービス名
	 */
	public static final String SERVICE_NAME = "GloviaSmart";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadGloviaSmart.class);

	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();
		SvcService svc = null;
		try {
			// If construction fails, svc stays null, so neither the debug result nor destroy is
			// attempted.
			svc = new SvcServiceGloviaSmart(getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
			svc.execute();
		} catch (Exception e) {
			LOGGER.error("executeWatchService", e);
		} finally {
			if (LOGGER.isDebugEnabled() && svc != null) {
				LOGGER.debug(svc.getResultMessage().toString());
			}
			if (svc != null) {
				svc.destroy();
			}
		}
	}
}
