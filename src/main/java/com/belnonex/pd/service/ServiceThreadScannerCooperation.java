/*
 * Runs SvcServiceScannerCooperation once per executeMainFunction call with the thread's context,
 * options, multi-run check flag and planned time, logging failures and always destroying the
 * created service. On stop it also tears down the scanner-cooperation thread manager singleton
 * before the inherited stop runs.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceScannerCooperation;
import com.belnonex.pd.svc.service.SvcServiceThreadManagerScannerCooperation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービス実装(SvcServiceScannerCooperation)。
 * 
 */
public class ServiceThreadScannerCooperation extends ServiceThreadDocContext {

	/** サービス名称 */
	public static final String SERVICE_NAME = "ScannerCooperation";

	/** ロガー */
	private static final Logger LOGGER =
				LoggerFactory.getLogger(ServiceThreadScannerCooperation.class);

	/**
	 * コンストラクタです。
	 * 
	 * @throws Exception 処理時例外
	 */
	@SuppressWarnings("deprecation")
	public ServiceThreadScannerCooperation()
			throws Exception {

		super();
	}

	/** {@inheritDoc} */
	@Override
    public final void executeMainFunction() 
			throws Exception {

		super.executeMainFunction();

		SvcService svc = null;
		try {
			svc = new SvcServiceScannerCooperation(
					getContext(),
					getOptionProperty(),
					isNeedCheckMultiExetute(),
					getPlanExeDateTime());
			svc.execute();
		} catch (Exception e) {
			LOGGER.error("executeScannerCooperation", e);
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

	/** 後処理(SvcServiceScannerCooperationのスレッドマネージャーを破棄) */
	@Override
	public final void stoping() {
		// Fetched through the singleton accessor, and a null result means there is nothing to tear
		// down.
		SvcServiceThreadManagerScannerCooperation tm =
				SvcServiceThreadManagerScannerCooperation.getInstance();
		if (tm != null) {
			tm.destory();
			tm = null;
		}
		// Called after the manager teardown, so the inherited stop runs whether or not a manager
		// existed.
		super.stoping();
	}
}
