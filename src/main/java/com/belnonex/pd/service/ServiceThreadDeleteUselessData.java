/*
 * Runs the useless-data deletion service once per thread run. It builds the service from the base
 * class's context, options, multi-run flag and planned time, executes it, and destroys it in
 * finally.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceDeleteUselessData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Delete Useless Dataスレッドクラスです。<br>
 *
 */
public class ServiceThreadDeleteUselessData extends ServiceThreadDocContext {

	/**
	 * サービス名
	 */
	public static final String SERVICE_NAME = "DeleteUselessData";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadDeleteUselessData.class);

	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();
		SvcService svc = null;
		try {
			svc = new SvcServiceDeleteUselessData(getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
			svc.execute();
		} catch (Exception e) {
			// Exceptions from construction or execute end here. The thread run still completes,
			// and the base class still clears the cache and closes the context.
			LOGGER.error("executeAutoAbolitionDelete", e);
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
