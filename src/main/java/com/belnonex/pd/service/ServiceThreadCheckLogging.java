/*
 * Runs the check-logging service once per thread run. It builds the service from the context,
 * options, multi-run flag and planned time held by ServiceThreadDocContext, executes it, and
 * always destroys it before the base class closes the context.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceCheckLogging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Check Loggingスレッドクラスです。<br>
 *
 */
public class ServiceThreadCheckLogging extends ServiceThreadDocContext {

	/**
	 * サービス名
	 */
	public static final String SERVICE_NAME = "CheckLogging";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadCheckLogging.class);

	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();
		SvcService svc = null;
		try {
			svc = new SvcServiceCheckLogging(getContext(), getOptionProperty(),
					isNeedCheckMultiExetute(), getPlanExeDateTime());
			svc.execute();
		} catch (Exception e) {
			// Failures are logged and not rethrown, so the base class's excecuteMain still
			// finishes and still releases the context.
			LOGGER.error(SERVICE_NAME, e);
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
