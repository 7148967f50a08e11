/*
 * Runs the disk-usage logging service once per thread run. It gives the service the base class's
 * context, option properties, multi-run flag and planned time, executes it, and destroys it
 * afterwards whatever the outcome.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceDiskUsageLogging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Disk Usage Loggingスレッドクラスです。<br>
 *
 */
public class ServiceThreadDiskUsageLogging extends ServiceThreadDocContext {

	/**
	 * サービス名
	 */
	public static final String SERVICE_NAME = "DiskUsageLogging";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadDiskUsageLogging.class);

	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();
		SvcService svc = null;
		try {
			svc = new SvcServiceDiskUsageLogging(getContext(), getOptionProperty(),
					isNeedCheckMultiExetute(), getPlanExeDateTime());
			svc.execute();
		} catch (Exception e) {
			// Logged and swallowed, so the thread run ends normally and the base class's cleanup
			// still happens.
			LOGGER.error("executeDiskUsageLogging", e);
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
