/*
 * Executes the clean-up service once per thread run with the base class's context, options,
 * multi-run flag and planned time. Errors are logged, not rethrown.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceCleanUp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CleanUpスレッドクラスです。<br>
 *
 */
public class ServiceThreadCleanUp extends ServiceThreadDocContext {

	/**
	 * サービス名
	 */
	public static final String SERVICE_NAME = "CleanUp";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadCleanUp.class);

	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();
		SvcService svc = null;
		try {
			// If this constructor throws, svc stays null and the finally block skips both the
			// debug result and destroy.
			svc = new SvcServiceCleanUp(getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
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
