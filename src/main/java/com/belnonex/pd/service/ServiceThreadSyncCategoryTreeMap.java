/*
 * Runs the SyncCategoryTreeMap service once per executeMainFunction call. It passes
 * SvcServiceSyncCategoryTreeMap the context, option properties, multi-run check flag and planned
 * execution time, then destroys it in a finally block.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceSyncCategoryTreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * サービス実装(SyncCategoryTreeMap)。
 * 
 */
public class ServiceThreadSyncCategoryTreeMap extends ServiceThreadDocContext {

	/** サービス名称 */
	public static final String SERVICE_NAME = "SyncCategoryTreeMap";

	/** ロガー */
	private static final Logger LOGGER =
				LoggerFactory.getLogger(ServiceThreadSyncCategoryTreeMap.class);

	/**
	 * コンストラクタです。
	 * 
	 * @throws Exception 処理時例外
	 */
	public ServiceThreadSyncCategoryTreeMap()
			throws Exception {

		super();
	}

	/** {@inheritDoc} */
	@Override
    public final void executeMainFunction()
			throws Exception {

		// The inherited step must finish before the service is constructed, and a failure here is
		// not caught below.
		super.executeMainFunction();

		SvcService svc = null;
		try {
			svc = new SvcServiceSyncCategoryTreeMap(
					getContext(),
					getOptionProperty(),
					isNeedCheckMultiExetute(),
					getPlanExeDateTime());
			svc.execute();
		} catch (Exception e) {
			// The exception is logged under this class's name and not rethrown, so the scheduler
			// sees a normal return.
			LOGGER.error("ServiceThreadSyncCategoryTreeMap", e);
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
