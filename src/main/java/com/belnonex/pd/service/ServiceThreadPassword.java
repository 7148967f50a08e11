/*
 * Runs SvcServicePassword once per executeMainFunction call with the thread's context, option
 * properties, multi-run check flag and planned execution time, and destroys it afterwards.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServicePassword;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービス実装(Password)。
 * 
 */
public class ServiceThreadPassword extends ServiceThreadDocContext {

	/** サービス名称 */
	public static final String SERVICE_NAME = "Password";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadPassword.class);

	/**
	 * コンストラクタです。
	 *
	 * @throws Exception 処理時例外
	 */
	public ServiceThreadPassword()
			throws Exception {
		super();
	}

	/** {@inheritDoc} */
	@Override
    public final void executeMainFunction()
			throws Exception { 

		super.executeMainFunction();

		// Declared outside the try so the finally block can reach it. It stays null if the
		// constructor throws, which skips both the debug log and destroy.
		SvcService svc = null;
		try {
			svc = new SvcServicePassword(
					getContext(),
					getOptionProperty(),
					isNeedCheckMultiExetute(),
					getPlanExeDateTime());

			svc.execute();

		} catch (Exception e) {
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
