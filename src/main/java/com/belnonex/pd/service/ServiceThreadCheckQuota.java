/*
 * Runs the quota-check service once per thread run. It passes the service the context, option
 * properties, multi-run flag and planned execution time kept by the base class, then always
 * destroys it.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceCheckQuota;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *  Check Quotaスレッドクラス。<br>
 *
 */
public class ServiceThreadCheckQuota extends ServiceThreadDocContext {

	/**
	 * サービス名
	 */
	public static final String SERVICE_NAME = "CheckQuota";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadCheckQuota.class);

	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();
		SvcService svc = null;
		try {
			svc = new SvcServiceCheckQuota(getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
			svc.execute();
		} catch (Exception e) {
			LOGGER.error("executeWatchService", e);
		} finally {
			if (LOGGER.isDebugEnabled() && svc != null) {
				LOGGER.debug(svc.getResultMessage().toString());
			}
			// destroy runs here, before the base class closes the data source and context, so the
			// service can still release anything that depends on them.
			if (svc != null) {
				svc.destroy();
			}
		}
	}
}
