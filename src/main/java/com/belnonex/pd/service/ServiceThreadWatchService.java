/*
 * Runs SvcServiceWatchService once per executeMainFunction call. Unlike the sibling threads, it
 * passes a first-run flag instead of a planned execution time. The flag starts true and is cleared
 * after the first run, whether or not that run succeeded.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceWatchService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービス実装(WatchService)。
 * 
 * 
 */
public class ServiceThreadWatchService extends ServiceThreadDocContext {

	/** サービス名称 */
	public static final String SERVICE_NAME = "WatchService";

	/** ロガー */
	private static final Logger LOGGER =
				LoggerFactory.getLogger(ServiceThreadWatchService.class);

	/** WatchServiceの実行インターバル */
	public static final int DEFAULT_INTERVAL_TIME = 60;

	/** サービス処理を始めるまでの待機時間 */
	public static final int DEFAULT_STARTING_WAIT = 30;

	/** 初回サービス実行フラグです。 */
	private boolean isFirstTime;

	/**
	 * コンストラクタです。
	 * 
	 * @throws Exception 処理時例外
	 */
	@SuppressWarnings("deprecation")
	public ServiceThreadWatchService()
			throws Exception {

		super();
		// Only the first executeMainFunction call that gets past the inherited step passes true to
		// the service.
		this.isFirstTime = true;
	}

	/** {@inheritDoc} */
	@Override
    public final void executeMainFunction() 
			throws Exception {

		super.executeMainFunction();

		SvcService svc = null;
		try {
			// Receives isFirstTime where the other service threads pass getPlanExeDateTime().
			svc = new SvcServiceWatchService(
					getContext(),
					getOptionProperty(),
					isNeedCheckMultiExetute(),
					isFirstTime);

			svc.execute();
		} catch (Exception e) {
			LOGGER.error("executeWatchService", e);
		} finally {
			if (this.isFirstTime) {
				// Cleared in finally, so even a first run whose service fails or throws makes
				// every later run pass false.
				this.isFirstTime = false;
			}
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
