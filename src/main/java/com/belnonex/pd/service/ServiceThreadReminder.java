/*
 * Runs the Reminder service once per executeMainFunction call. It builds SvcServiceReminder from
 * the context, option properties, multi-run check flag and planned execution time, executes it and
 * always releases it.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceReminder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービス実装(Reminder)。
 * 
 * 
 */
public class ServiceThreadReminder extends ServiceThreadDocContext {

	/** サービス名称 */
	public static final String SERVICE_NAME = "Reminder";

	/** ロガー */
	private static final Logger LOGGER =
				LoggerFactory.getLogger(ServiceThreadReminder.class);

	/**
	 * コンストラクタです。
	 * 
	 * @throws Exception 処理時例外
	 */
	@SuppressWarnings("deprecation")
	public ServiceThreadReminder()
			throws Exception {

		super();
	}
	
	/** {@inheritDoc} */
	@Override
    public final void executeMainFunction() 
			throws Exception {

		// The inherited step comes first and is not covered by the catch below.
		super.executeMainFunction();

		SvcService svc = null;
		try {
			svc = new SvcServiceReminder(
					getContext(),
					getOptionProperty(),
					isNeedCheckMultiExetute(),
					getPlanExeDateTime());
			svc.execute();
		} catch (Exception e) {
			// A failure is only logged, and the finally block still writes the debug result and
			// destroys the service.
			LOGGER.error("executeWatchService", e);
		} finally {
			if (svc != null && LOGGER.isDebugEnabled()) {
				LOGGER.debug(svc.getResultMessage().toString());
			}

			// サービス終了処理
			if (svc != null) {
				svc.destroy();
			}
		}
	}
}
