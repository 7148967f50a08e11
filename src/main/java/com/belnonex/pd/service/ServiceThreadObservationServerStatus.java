/*
 * Runs the server-status observation service on every thread run, and at most once per configured
 * interval also calls its checkServer and deleteServer steps. The interval, in minutes, comes from
 * the /executiontime option, with a default of 10. The time of the last check is kept in a static
 * Calendar, so it is shared by all instances of this class in the JVM.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcServiceObservationServerStatus;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Obsever Server Status Loggingスレッドクラスです。<br>
 *
 */
public class ServiceThreadObservationServerStatus extends ServiceThreadDocContext {

	/**
	 * サービス名
	 */
	public static final String SERVICE_NAME = "ObservationServerStatus";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadObservationServerStatus.class);

	/**
	 * Null until the first run. After that it holds the time of the first run or of the latest
	 * checkServer/deleteServer pass.
	 */
	private static Calendar checkdate = null;

	private static final int TIME_INTERVAL_DEFAULT = 10;

	private int time = TIME_INTERVAL_DEFAULT;

	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();
		// The service is constructed outside the try block, so a constructor failure reaches the
		// base class's catch instead of being logged here.
		SvcServiceObservationServerStatus svc = new SvcServiceObservationServerStatus(getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
		try {
			svc.execute();
			// This needs an option property set. With none supplied, getOptionProperty() is null,
			// and this throws into the catch below after execute has already run.
			time = getOptionProperty().getInteger("/executiontime", TIME_INTERVAL_DEFAULT);
			Calendar now = Calendar.getInstance();
			now.add(Calendar.MINUTE, -time);
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss ");
			if (null != checkdate) {
				LOGGER.debug(new StringBuilder("checkdate = ").append(sdf1.format(checkdate.getTime())).toString());
				LOGGER.debug(new StringBuilder("now = ").append(sdf1.format(now.getTime())).toString());
			}
			// The first run only records the current time and skips the checks.
			if (null == checkdate) {
				LOGGER.debug("checkdateの初期化");
				now = Calendar.getInstance();
				checkdate = now;
			} else if (now.getTime().after(checkdate.getTime())) {
				LOGGER.debug("T_SVIテーブルチェック");
				now = Calendar.getInstance();
				checkdate = now;
				svc.checkServer();
				svc.deleteServer();
			}
		} catch (Exception e) {
			LOGGER.error("executeWatchService", e);
		} finally {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug(svc.getResultMessage().toString());
			}
			if (svc != null) {
				svc.destroy();
			}
		}
	}

}
