/*
 * Runs the duplicate-exclusion service once per thread run. It passes the service the context,
 * options, multi-run flag and planned time from the base class, executes it, and destroys it in
 * finally.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceDuplicateExclusion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Duplicate Exclusionスレッドクラスです。<br>
 *
 */
public class ServiceThreadDuplicateExclusion extends ServiceThreadDocContext {

	/**
	 * サービス名
	 */
	public static final String SERVICE_NAME = "DuplicateExclusion";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadDuplicateExclusion.class);

	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();
		SvcService svc = null;
		try {
			svc = new SvcServiceDuplicateExclusion(getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
			svc.execute();
		} catch (Exception e) {
			// Swallowed after logging, so the base class still clears the cache and closes the
			// data source and context.
			LOGGER.error("executeDuplicateExclusion", e);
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
