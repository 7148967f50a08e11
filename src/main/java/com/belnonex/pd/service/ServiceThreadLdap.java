/*
 * Runs the LDAP service once per thread run. It builds the service from the base class's context,
 * options, multi-run flag and planned time, sets its reason text before executing it, and always
 * destroys it afterwards.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceLdap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ldapスレッドクラスです。<br>
 *
 */
public class ServiceThreadLdap extends ServiceThreadDocContext {

	/**
	 * サービス名
	 */
	public static final String SERVICE_NAME = "Ldap";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadLdap.class);

	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();
		SvcService svc = null;
		try {
			svc = new SvcServiceLdap(getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
			((SvcServiceLdap) svc).setMmReason("LDAP Service");
			// setMmReason is called on the same object before execute, so the value is in place
			// for this run.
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
