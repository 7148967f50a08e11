/*
 * Runs the expired-password service once per thread run. It builds the service from the base
 * class's context, options, multi-run flag and planned time, and always destroys it before the
 * context is closed.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceExpiredPassword;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 有効期限切れパスワード稼働管理クラス
 *
 */
public class ServiceThreadExpiredPassword extends ServiceThreadDocContext {

	/**
	 * サービス名
	 */
	public static final String SERVICE_NAME = "ExpiredPassword";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadExpiredPassword.class);

	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();
		SvcService svc = null;
		try {
			svc = new SvcServiceExpiredPassword(getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
			svc.execute();
		} catch (Exception e) {
			// Exceptions from construction or execute are logged here and go no further.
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
