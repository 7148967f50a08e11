/*
 * Runs the human-resources cooperation service once per thread run with the context, options,
 * multi-run flag and planned time from the base class. It always destroys the service afterwards,
 * while the context is still open.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceHumanResourcesCooperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 人事異動連携クラスです。
 *
 */
public class ServiceThreadHumanResourcesCooperation extends ServiceThreadDocContext {

	/**
	 * サービス名
	 */
	public static final String SERVICE_NAME = "HumanResourcesCooperation";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadHumanResourcesCooperation.class);

	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();
		SvcService svc = null;
		try {
			svc = new SvcServiceHumanResourcesCooperation(getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
			svc.execute();
		} catch (Exception e) {
			// Errors are logged and swallowed, so excecuteMain in the base class still releases
			// the context.
			LOGGER.error("executeMainFunction", e);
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
