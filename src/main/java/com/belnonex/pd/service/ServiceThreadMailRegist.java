/*
 * Runs the mail receive-and-register service once per thread run. It uses the base class's
 * context, options, multi-run flag and planned time, and destroys the service in finally whatever
 * the outcome.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceMailRegist;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * メール受信・登録サービスクラスです。<br>
 *
 */
public class ServiceThreadMailRegist extends ServiceThreadDocContext {

	/**
	 * サービス名
	 */
	public static final String SERVICE_NAME = "MailRegist";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadMailRegist.class);

	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();
		SvcService svc = null;
		try {
			svc = new SvcServiceMailRegist(getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
			svc.execute();
		} catch (Exception e) {
			// Exceptions end here after logging, so the base class still clears the cache and
			// closes the context.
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
