/*
 * Runs the file-compression service once per thread run. The service is constructed from the base
 * class's context, option properties, multi-run flag and planned time, executed, and then
 * destroyed whether or not it succeeded.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceFileCompression;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FileCompressionスレッドクラスです。<br>
 *
 */
public class ServiceThreadFileCompression extends ServiceThreadDocContext {

	/**
	 * サービス名
	 */
	public static final String SERVICE_NAME = "FileCompression";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadFileCompression.class);

	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();
		SvcService svc = null;
		try {
			svc = new SvcServiceFileCompression(getContext(), getOptionProperty(),
					isNeedCheckMultiExetute(), getPlanExeDateTime());
			svc.execute();
		} catch (Exception e) {
			// Logged and not rethrown, so the thread run completes and the base class cleanup
			// still runs.
			LOGGER.error("executeFileCompression", e);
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
