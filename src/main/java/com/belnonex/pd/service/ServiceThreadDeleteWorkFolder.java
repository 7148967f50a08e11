/*
 * Runs the work-folder deletion service once per thread run with the context, options, multi-run
 * flag and planned time supplied by the base class. It always destroys the service while the
 * context is still open.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceDeleteWorkFolder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Delete Work Folderスレッドクラスです。<br>
 *
 */
public class ServiceThreadDeleteWorkFolder extends ServiceThreadDocContext {

	/**
	 * サービス名
	 */
	public static final String SERVICE_NAME = "deleteworkfolder";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadDeleteWorkFolder.class);

	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();
		SvcService svc = null;
		try {
			// A constructor failure leaves svc null, so the finally block logs no result and calls
			// no destroy.
			svc = new SvcServiceDeleteWorkFolder(getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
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
