/*
 * Runs the HTML conversion service once per thread run. When the thread is stopped, it also tears
 * down the shared HTML conversion thread manager before the base stop logic runs. The service is
 * built from the base class's context, options, multi-run flag and planned time, and it is always
 * destroyed after execute.
 */
package com.belnonex.pd.service;

import com.belnonex.pd.svc.service.SvcService;
import com.belnonex.pd.svc.service.SvcServiceConvertHTML;
import com.belnonex.pd.svc.service.SvcServiceThreadManagerConvertHtml;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Convert HTMLスレッドクラスです。<br>
 *
 */
public class ServiceThreadConvertHTML extends ServiceThreadDocContext {

	/**
	 * サービス名
	 */
	public static final String SERVICE_NAME = "ConvertHTML";

	/** ロガー */
	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceThreadConvertHTML.class);

	@Override
	public final void executeMainFunction() throws Exception {
		super.executeMainFunction();
		SvcService svc = null;
		try {
			svc = new SvcServiceConvertHTML(
					getContext(), getOptionProperty(), isNeedCheckMultiExetute(), getPlanExeDateTime());
			svc.execute();
		} catch (Exception e) {
			// Exceptions are only logged here, so a failed conversion still lets the base class
			// clear the cache and close the context.
			LOGGER.error("executeConvertHTML", e);
		} finally {
			if (LOGGER.isDebugEnabled() && svc != null) {
				LOGGER.debug(svc.getResultMessage().toString());
			}
			if (svc != null) {
				svc.destroy();
			}
		}
	}

	/**
	 * The singleton manager is destroyed first and super.stoping() is called last. Setting tm to
	 * null only drops the local reference, not the singleton.
	 */
	@Override
	public final void stoping() {
		// ConvertHTMLスレッドマネージャーのクリア
		SvcServiceThreadManagerConvertHtml tm = SvcServiceThreadManagerConvertHtml.getInstance();
		if (tm != null) {
			tm.destory();
			tm = null;
		}
		// スーパークラスのメソッドをコール
		super.stoping();
	}
}
